// Stand-in for the personal-centre part of the 12345 protocol server (account changes, real-name authentication,
// the user's messages), which can't be had here: real logic over the protocol server's users and cards.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal-centre commands of {@link ProtocolServer}. Every change of an account is also written to the
 * user's messages (MYMESSAGE), newest first.
 */
public class PersonalDesk {

	private final ProtocolServer server;
	/** userid → messages, oldest first. */
	private final Map<String, List<Map<String, Object>>> messages = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** userid → the ID-card photos under review (front, back). */
	private final Map<String, String[]> idCardPhotos = new LinkedHashMap<String, String[]>();

	/** Adds the personal-centre commands to the protocol server. */
	public static PersonalDesk install(ProtocolServer server) {
		PersonalDesk desk = new PersonalDesk(server);
		server.on("USER_UPDATE_NAME", desk::rename);
		server.on("USER_UPDATE_AVATAR", desk::avatar);
		server.on("FORGOT_PASSWORD_ORIGINAL_IS_RIGHT", desk::passwordIsRight);
		server.on("FORGOT_PASSWORD_UPDATE", desk::changePassword);
		server.on("MYMESSAGE", desk::myMessages);
		server.on("CITY_CARD_INFO_REQUEST", desk::cardInfo);
		server.on("CITY_CARD_BIND_SUBMIT", desk::bindCard);
		server.on("ID_CARD_AUTH", desk::idCardAuth);
		return desk;
	}

	PersonalDesk(ProtocolServer server) {
		this.server = server;
	}

	/** Adds a message for the user (formtype "01" = account notice). */
	public synchronized void tell(String userid, String title, String content) {
		List<Map<String, Object>> list = messages.get(userid);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			messages.put(userid, list);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		m.put("content", content);
		m.put("formtype", "01");
		m.put("title", title);
		list.add(m);
	}

	/** USER_UPDATE_NAME {NAME} (ticket) → {}: only an ordinary ("01") user, 2-4 Chinese characters. */
	private synchronized Object rename(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		String name = c.need("NAME");
		if (!"01".equals(u.level)) {
			throw new ProtocolServer.Fail("001020", "只有普通用户可以修改姓名");
		}
		if (!name.matches("^[\\u4e00-\\u9fa5]{2,4}$")) {
			throw new ProtocolServer.Fail("001021", "姓名仅限2~4个汉字");
		}
		u.name = name;
		tell(u.userid, "姓名已修改", "您的姓名已修改为" + name + "。");
		return null;
	}

	/** USER_UPDATE_AVATAR {HEADPHOTO (Base64 image)} (ticket) → {}: the user's headphotourl becomes the served picture. */
	private synchronized Object avatar(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		String photo = c.need("HEADPHOTO").replaceAll("\\s", "");
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(photo);
		} catch (IllegalArgumentException e) {
			throw new ProtocolServer.Fail("001022", "头像数据错误");
		}
		u.headphotourl = server.pictureUrl(server.addPicture("head", bytes));
		return null;
	}

	/** FORGOT_PASSWORD_ORIGINAL_IS_RIGHT {USER_ID, PASSWORD (SHA1)} (ticket) → {} when it is the user's password. */
	private synchronized Object passwordIsRight(ProtocolServer.Call c) {
		ProtocolServer.User u = own(c, "USER_ID");
		if (!u.passwordSha1.equalsIgnoreCase(c.need("PASSWORD"))) {
			throw new ProtocolServer.Fail("001002", "原密码错误");
		}
		return null;
	}

	/** FORGOT_PASSWORD_UPDATE {USERID, OLDPWD, NEWPWD (SHA1), PWDSTRENGTH} (ticket) → {}. */
	private synchronized Object changePassword(ProtocolServer.Call c) {
		ProtocolServer.User u = own(c, "USERID");
		if (!u.passwordSha1.equalsIgnoreCase(c.need("OLDPWD"))) {
			throw new ProtocolServer.Fail("001002", "原密码错误");
		}
		u.passwordSha1 = c.need("NEWPWD");
		u.pwdstrength = c.str("PWDSTRENGTH").isEmpty() ? u.pwdstrength : c.str("PWDSTRENGTH");
		tell(u.userid, "密码已修改", "您的登录密码已修改，如非本人操作请及时找回密码。");
		return null;
	}

	/** MYMESSAGE {pageIndex (from 1), pageSize (default 5)} (ticket) → that page of the user's messages, newest first. */
	private synchronized Object myMessages(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		int index = Math.max(1, number(c.str("pageIndex"), 1));
		int size = Math.max(1, number(c.str("pageSize"), 5));
		List<Map<String, Object>> all = messages.get(u.userid);
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (int i = (index - 1) * size; all != null && i < all.size() && i < index * size; i++) {
			page.add(all.get(all.size() - 1 - i));
		}
		return page;
	}

	/** CITY_CARD_INFO_REQUEST {cardNo} (ticket) → {cardnum, name, mobile, idcardcode}, or {} for an unknown card. */
	private synchronized Object cardInfo(ProtocolServer.Call c) {
		c.user();
		ProtocolServer.Card card = server.card(c.need("cardNo"));
		Map<String, String> body = new LinkedHashMap<String, String>();
		if (card != null) {
			body.put("cardnum", card.cardnum);
			body.put("name", card.name);
			body.put("mobile", card.mobile);
			body.put("idcardcode", card.idcard);
		}
		return body;
	}

	/**
	 * CITY_CARD_BIND_SUBMIT {CARDNUM, MOBILENUM, IDCARDCODE, NAME, CODE ("06" code of the phone)} (ticket) → {}:
	 * the card must be free and its owner's; the user becomes a real-name ("02") user holding the card.
	 */
	private synchronized Object bindCard(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		ProtocolServer.Card card = server.card(c.need("CARDNUM"));
		if (card == null) {
			throw new ProtocolServer.Fail("001016", "市民卡号不存在");
		}
		if (server.byCard(card.cardnum) != null) {
			throw new ProtocolServer.Fail("001017", "市民卡已被占用");
		}
		if (!card.name.equals(c.str("NAME")) || !card.idcard.equalsIgnoreCase(c.str("IDCARDCODE"))) {
			throw new ProtocolServer.Fail("001023", "市民卡信息与持卡人不符");
		}
		String key = "06:" + c.need("MOBILENUM");
		if (!server.codes().check(key, c.str("CODE"))) {
			throw new ProtocolServer.Fail("001013", "验证码错误或已失效");
		}
		server.codes().remove(key);
		u.card = card.cardnum;
		u.idcard = card.idcard;
		u.name = card.name;
		u.level = "02";
		tell(u.userid, "市民卡认证成功", "您已绑定市民卡" + card.cardnum + "，成为普通实名认证用户。");
		return null;
	}

	/** ID_CARD_AUTH {NAME, IDCARDCODE, FPICTURE, BPICTURE} (ticket) → {}: the user's real-name check goes under review ("0201"). */
	private synchronized Object idCardAuth(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		String name = c.need("NAME");
		String idcard = c.need("IDCARDCODE");
		String front = c.need("FPICTURE");
		String back = c.need("BPICTURE");
		if ("0201".equals(u.level)) {
			throw new ProtocolServer.Fail("001024", "实名认证正在审核中");
		}
		if (!idcard.matches("\\d{17}[\\dXx]")) {
			throw new ProtocolServer.Fail("001025", "身份证格式不正确");
		}
		idCardPhotos.put(u.userid, new String[] {front, back});
		u.name = name;
		u.idcard = idcard;
		u.level = "0201";
		tell(u.userid, "实名认证已提交", "您的身份证认证信息已提交，请等待审核。");
		return null;
	}

	/** The ticket's user, which must be the one the key names. */
	private static ProtocolServer.User own(ProtocolServer.Call c, String key) {
		ProtocolServer.User u = c.user();
		if (!u.userid.equals(c.need(key))) {
			throw new ProtocolServer.Fail("000005", "无权操作该用户");
		}
		return u;
	}

	private static int number(String s, int fallback) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
