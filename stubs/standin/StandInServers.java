// Stand-in for the app's two servers (the shop and the 12345 protocol server), which can't be had here:
// starts both on 127.0.0.1 with free ports and points the app's settings (System properties) at them.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the stand-in shop and protocol servers and sets the System properties the app reads its hosts from:
 * {@code sshmt.shop.host}, {@code sshmt.server.host}, {@code sshmt.server.host2} and {@code sshmt.checkapk.url}.
 * The properties are read when the app's constant classes load, so start the servers before that.
 * <p>
 * Seeded data: see {@link ShopServer} (customers 13800000001 / 123456 bound to 12345 account zhangsan, and
 * 13800000002 / 123456 not bound) and {@link ProtocolServer} (zhangsan / zs123456 phone 13800000001, lisi /
 * ls123456 phone 13800000002 holding card 3205820000000001, inactive wangwu / ww123456 phone 13800000003; free
 * citizen cards 3205820000000002 赵六 13800000006, 3205820000000003 孙七 13800000007, 3205820000000004 周八 with
 * no phone).
 */
public class StandInServers {

	private ShopServer shop;
	private ProtocolServer protocol;
	/** Property values before start(), restored by stop() (null = was unset). */
	private final Map<String, String> saved = new LinkedHashMap<String, String>();

	/** Starts both servers (once) with fresh seeded data and sets the properties; returns this. */
	public synchronized StandInServers start() {
		if (shop != null) {
			return this;
		}
		ShopServer s = new ShopServer();
		ProtocolServer p = new ProtocolServer();
		try {
			s.start();
			p.start();
		} catch (IOException e) {
			s.stop();
			p.stop();
			throw new UncheckedIOException(e);
		}
		shop = s;
		protocol = p;
		set("sshmt.shop.host", getShopUrl());
		set("sshmt.server.host", getServerUrl());
		set("sshmt.server.host2", getServerUrl());
		set("sshmt.checkapk.url", getCheckApkUrl());
		System.out.println("[standin] shop " + getShopUrl() + ", 12345 " + getServerUrl());
		return this;
	}

	/** Stops both servers and restores the properties. */
	public synchronized void stop() {
		if (shop == null) {
			return;
		}
		shop.stop();
		protocol.stop();
		shop = null;
		protocol = null;
		for (Map.Entry<String, String> e : saved.entrySet()) {
			if (e.getValue() == null) {
				System.clearProperty(e.getKey());
			} else {
				System.setProperty(e.getKey(), e.getValue());
			}
		}
		saved.clear();
	}

	private void set(String key, String value) {
		saved.put(key, System.getProperty(key));
		System.setProperty(key, value);
	}

	/** Shop base, e.g. http://127.0.0.1:PORT (the app adds /oc-pro/index.php?route=...). */
	public synchronized String getShopUrl() {
		return shop == null ? null : shop.getBaseUrl();
	}

	/** Protocol server base, e.g. http://127.0.0.1:PORT (the app adds /COMMAND); also used for SERVER_HOST2. */
	public synchronized String getServerUrl() {
		return protocol == null ? null : protocol.getBaseUrl();
	}

	/** Update-check URL (answered by the protocol server from its {@code release}). */
	public synchronized String getCheckApkUrl() {
		return protocol == null ? null : protocol.getBaseUrl() + "/checkapk";
	}

	public synchronized ShopServer shop() {
		return shop;
	}

	public synchronized ProtocolServer protocol() {
		return protocol;
	}

	/** The code the shop last "texted" to the phone, or null. */
	public String shopCode(String phone) {
		return shop().codes().latest(phone);
	}

	/** The code the 12345 server last "texted" for the key "BUSINESSTYPE:phone" (e.g. "03:13900000000"), or null. */
	public String protocolCode(String key) {
		return protocol().codes().latest(key);
	}
}
