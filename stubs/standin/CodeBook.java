// Stand-in helper: the verification codes a real server would text to a phone (stand-in for the SMS gateway).
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Verification codes by key (the phone number on the shop, "BUSINESSTYPE:phone" on the 12345 server). Each
 * issued code is printed to System.out and can be read back by tests with {@link #latest(String)}.
 */
public class CodeBook {

	private final String who;
	private final Map<String, String> codes = new HashMap<String, String>();
	/** key → time (ms) after which its code no longer checks. */
	private final Map<String, Long> expiry = new HashMap<String, Long>();
	private final SecureRandom random = new SecureRandom();

	CodeBook(String who) {
		this.who = who;
	}

	/** Makes a new 6-digit code for the key (replacing an older one), valid for the minutes given; prints and returns it. */
	public synchronized String issue(String key, int validMinutes) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key, code);
		expiry.put(key, System.currentTimeMillis() + validMinutes * 60000L);
		System.out.println("[standin " + who + "] 验证码 " + key + ": " + code + " (" + validMinutes + "分钟内有效)");
		return code;
	}

	/** The code last issued for the key, or null. */
	public synchronized String latest(String key) {
		return codes.get(key);
	}

	/** True when the code is the one last issued for the key and has not expired. */
	public synchronized boolean check(String key, String code) {
		return code != null && code.equals(codes.get(key)) && System.currentTimeMillis() < expiry.get(key);
	}

	/** The key starting with the prefix whose live code is this one, or null (for calls that send no phone). */
	public synchronized String keyOf(String prefix, String code) {
		for (String key : codes.keySet()) {
			if (key.startsWith(prefix) && check(key, code)) {
				return key;
			}
		}
		return null;
	}

	/** Forgets the key's code (after it has been used). */
	public synchronized void remove(String key) {
		codes.remove(key);
		expiry.remove(key);
	}
}
