// Stand-in for the 12345 protocol server (Contants.SERVER_HOST / SERVER_HOST2, head/body JSON), which can't be
// had here: real logic over in-memory data, seeded at start.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * The protocol server. Requests: POST {@code <base>/<COMMAND>} with
 * {@code {"head":{"appid","sign","version","accessTicket"?},"body":{...}}}; the sign must be
 * {@code AlgorithmUtil.signRequest(appid, body, appKey)}. Answers {@code {"head":{"rtnCode","rtnMsg"},"body":..}},
 * head and body always present; rtnCode "000000" = success.
 * <p>
 * To add a command: one {@code on(COMMAND, handler)} line in {@link #commands()} and a handler method that
 * returns the answer body (a Map, List or Boolean; null = {}) or throws {@link Fail}. {@link Call#user()} gives the
 * user of the head's access ticket (or answers "登录已失效"), {@link Call#need(String)} a required body value.
 * <p>
 * Verification codes are kept per "BUSINESSTYPE:MOBILENUM" (e.g. "03:13900000000"), readable through {@link #codes()}.
 */
public class ProtocolServer {

	public static final String OK = "000000";
	/** appid → app key (the key the app signs with). */
	private static final Map<String, String> APP_KEYS = new HashMap<String, String>();

	static {
		APP_KEYS.put("YOUR_APP_ID", "YOUR_APP_KEY");
	}

	/** Handles one command; returns the answer body or throws {@link Fail}. */
	public interface Handler {
		Object handle(Call call);
	}

	/** A refused command: answered with its rtnCode, rtnMsg and (usually empty) body. */
	public static final class Fail extends RuntimeException {
		final String rtnCode;
		final Object body;

		public Fail(String rtnCode, String rtnMsg) {
			this(rtnCode, rtnMsg, null);
		}

		public Fail(String rtnCode, String rtnMsg, Object body) {
			super(rtnMsg);
			this.rtnCode = rtnCode;
			this.body = body;
		}
	}

	/** One request: command, head (strings) and body (primitives as strings, objects/lists as Gson maps/lists). */
	public final class Call {
		public final String command;
		public final Map<String, String> head;
		public final Map<String, Object> body;

		Call(String command, Map<String, String> head, Map<String, Object> body) {
			this.command = command;
			this.head = head;
			this.body = body;
		}

		/** A body value as a trimmed string, "" when absent. */
		public String str(String key) {
			Object v = body.get(key);
			return v == null ? "" : v.toString().trim();
		}

		/** A body value that must be given; answers "000003 缺少参数KEY" when it is empty. */
		public String need(String key) {
			String v = str(key);
			if (v.isEmpty()) {
				throw new Fail("000003", "缺少参数" + key);
			}
			return v;
		}

		public String ticket() {
			return Http.getIgnoreCase(head, "accessTicket");
		}

		/** The user of the head's access ticket; answers "登录已失效，请重新登录" when there is none. */
		public User user() {
			String t = ticket();
			User u = t == null ? null : users.get(tickets.get(t));
			if (u == null) {
				throw new Fail("000004", "登录已失效，请重新登录");
			}
			return u;
		}
	}

	/** A 12345 user. */
	public static final class User {
		public final String userid;
		public final String login;
		public String passwordSha1;
		public String name;
		public String mobile;
		public String email = "";
		public String idcard;
		public String card;
		/** "01" ordinary, "0201" under review, "02" real-name, "03" advanced. */
		public String level;
		public String pwdstrength;
		public String headphotourl = "";
		public boolean active;

		User(String userid, String login) {
			this.userid = userid;
			this.login = login;
		}

		Map<String, String> basic() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("userid", userid);
			m.put("login", login);
			m.put("name", name);
			m.put("level", level);
			m.put("headphotourl", headphotourl);
			return m;
		}

		Map<String, String> auth() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("userid", userid);
			m.put("login", login);
			m.put("mobilenum", mobile);
			m.put("email", email);
			m.put("idcardcode", idcard);
			m.put("cardnum", card);
			m.put("pwdstrength", pwdstrength);
			return m;
		}

		Map<String, String> local() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("userid", userid);
			m.put("login", login);
			m.put("siteid", "CHXX0521");
			return m;
		}
	}

	/** A citizen card as the card centre holds it. */
	public static final class Card {
		public final String cardnum;
		public final String name;
		public final String idcard;
		public final String mobile;

		Card(String cardnum, String name, String idcard, String mobile) {
			this.cardnum = cardnum;
			this.name = name;
			this.idcard = idcard;
			this.mobile = mobile;
		}
	}

	/** BUSINESSTYPE of the codes: 03 register, 04 reset password, 05 register with a citizen card, 06 bind a card. */
	private static final List<String> BUSINESS_TYPES = Arrays.asList("03", "04", "05", "06");

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** The bus-ticket commands and their data (areas, timetables, passengers, orders). */
	public BusDesk bus;
	/** The personal-centre commands (account changes, real-name authentication, messages). */
	public PersonalDesk personal;
	/** The hospital-appointment commands and their data (hospitals, doctors, slots, patients, bookings). */
	public HospitalDesk hospital;
	/** The homemaking and taxi commands and their data (categories, contacts, orders, taxis). */
	public HomeTaxiDesk homeTaxi;
	/** card number → card. */
	private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	/** userid → user, in the order added. */
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** access ticket → userid. */
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final CodeBook codes = new CodeBook("12345");
	private final Gson gson = new Gson();
	private int nextUserId = 1001;
	private HttpServer server;
	private final ExecutorService[] executor = new ExecutorService[1];
	/** Help posts, news and the knowledge base (MO_*, KNOWLEDGE_BASE*). */
	private SocietyBoard society;
	/** Uploaded pictures (help posts, head photos): file name → bytes, served at {@link #pictureUrl}. */
	final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();

	public ProtocolServer() {
		commands();
		seed();
	}

	// ------------------------------------------------------------------ commands

	private void commands() {
		on("LOGIN", this::login);
		on("GET_USER_INFO", this::getUserInfo);
		on("LOGOUT", this::logout);
		on("GET_CODE", this::sendCode);
		on("CITY_CARD_BIND_SEND_VERIFY_CODE", this::sendCode);
		on("IDENTIFY_CODE", this::identifyCode);
		on("IDENTIFY_MOBILE_PHONE", this::mobileFree);
		on("IDENTIFY_USER_NAME", this::loginFree);
		on("REGISTER_USER", this::registerUser);
		on("IDENTIFY_CITIZEN_CARD_USED", this::cardFree);
		on("CITY_CARD_NO_IS_USED", this::cardFree);
		on("GET_CITIZEN_CARD_INF", this::cardInfo);
		on("REGISTER_CITIZEN_USER", this::registerCitizenUser);
		on("FORGOT_PASSWORD_RESET", this::resetPassword);
		on("ACTIVE_USER", this::activate);
		society = new SocietyBoard(this);
		bus = BusDesk.install(this);
		personal = PersonalDesk.install(this);
		hospital = HospitalDesk.install(this);
		homeTaxi = HomeTaxiDesk.install(this);
	}

	/** LOGIN {username, password (SHA1 hex)} → {accessTicket}; an inactive account → "002002" with the ticket. */
	private Object login(Call c) {
		User u = byLogin(c.str("username"));
		if (u == null) {
			throw new Fail("001001", "用户不存在");
		}
		if (!u.passwordSha1.equalsIgnoreCase(c.str("password"))) {
			throw new Fail("001002", "用户名或密码错误");
		}
		String ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(ticket, u.userid);
		Map<String, String> body = new LinkedHashMap<String, String>();
		body.put("accessTicket", ticket);
		if (!u.active) {
			throw new Fail("002002", "帐号尚未激活", body);
		}
		return body;
	}

	/** GET_USER_INFO (ticket) → {USERBASIC, USERAUTH, LOCALUSER}. */
	private Object getUserInfo(Call c) {
		User u = c.user();
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("USERBASIC", u.basic());
		body.put("USERAUTH", u.auth());
		body.put("LOCALUSER", u.local());
		return body;
	}

	/** LOGOUT {accessTicket} → ends that ticket. */
	private Object logout(Call c) {
		String t = c.str("accessTicket");
		if (t.isEmpty()) {
			t = c.ticket() == null ? "" : c.ticket();
		}
		if (tickets.remove(t) == null) {
			throw new Fail("000004", "登录已失效，请重新登录");
		}
		return new LinkedHashMap<String, Object>();
	}

	/**
	 * GET_CODE / CITY_CARD_BIND_SEND_VERIFY_CODE {BUSINESSTYPE, MOBILENUM, VALID (minutes, default 15)} → {}:
	 * "texts" a code for "BUSINESSTYPE:MOBILENUM". "04" needs a registered phone, "06" a login.
	 */
	private Object sendCode(Call c) {
		String type = c.need("BUSINESSTYPE");
		String mobile = c.need("MOBILENUM");
		if (!BUSINESS_TYPES.contains(type)) {
			throw new Fail("000003", "业务类型错误");
		}
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("001014", "手机号码格式不正确");
		}
		if (type.equals("04")) {
			userOfMobile(mobile);
		} else if (type.equals("06")) {
			c.user();
		}
		int minutes = c.str("VALID").matches("\\d{1,4}") ? Integer.parseInt(c.str("VALID")) : 15;
		codes.issue(type + ":" + mobile, minutes);
		return null;
	}

	/** IDENTIFY_CODE {BUSINESSTYPE, MOBILENUM, VCODE} → true when the code is right (it stays valid). */
	private Object identifyCode(Call c) {
		return codes.check(c.need("BUSINESSTYPE") + ":" + c.need("MOBILENUM"), c.str("VCODE"));
	}

	/** IDENTIFY_MOBILE_PHONE {MOBILENUM} → true when no user has the phone. */
	private Object mobileFree(Call c) {
		return byMobile(c.need("MOBILENUM")) == null;
	}

	/** IDENTIFY_USER_NAME {LOGIN} → true when the login is free. */
	private Object loginFree(Call c) {
		return byLogin(c.need("LOGIN")) == null;
	}

	/**
	 * REGISTER_USER {LOGIN, PASSWORD (SHA1), MOBILENUM, SITEID, CODE (GET_CODE "03"), PWDSTRENGTH} → {userid}.
	 * Checked in this order: phone taken "001012 手机号码重复" (the app probes with a blank CODE and looks for
	 * "重复"), code "001013 验证码错误…", login taken "001011".
	 */
	private Object registerUser(Call c) {
		String mobile = c.need("MOBILENUM");
		if (byMobile(mobile) != null) {
			throw new Fail("001012", "手机号码重复，该手机号已注册");
		}
		checkCode("03:" + mobile, c.str("CODE"));
		return register(c, "03:" + mobile, mobile, "", "", "", "01");
	}

	/** IDENTIFY_CITIZEN_CARD_USED / CITY_CARD_NO_IS_USED {CARDNUM} → true when no user holds the card. */
	private Object cardFree(Call c) {
		return byCard(c.need("CARDNUM")) == null;
	}

	/** GET_CITIZEN_CARD_INF {CARDNUM} → {cardnum, name, mobile}, or {} for an unknown card. */
	private Object cardInfo(Call c) {
		Card card = cards.get(c.need("CARDNUM"));
		Map<String, String> body = new LinkedHashMap<String, String>();
		if (card != null) {
			body.put("cardnum", card.cardnum);
			body.put("name", card.name);
			body.put("mobile", card.mobile);
		}
		return body;
	}

	/**
	 * REGISTER_CITIZEN_USER {LOGIN, PASSWORD (SHA1), CARDNUM, CODE, PWDSTRENGTH} → {userid}: a real-name ("02")
	 * user with the card's owner and id card, and the phone the "05" code was sent to (no phone is sent).
	 */
	private Object registerCitizenUser(Call c) {
		Card card = cards.get(c.need("CARDNUM"));
		if (card == null) {
			throw new Fail("001016", "市民卡号不存在");
		}
		if (byCard(card.cardnum) != null) {
			throw new Fail("001017", "市民卡号已被注册");
		}
		String key = codes.keyOf("05:", c.str("CODE"));
		if (key == null) {
			throw new Fail("001013", "验证码错误或已失效");
		}
		String mobile = key.substring(3);
		if (byMobile(mobile) != null) {
			throw new Fail("001012", "手机号码重复，该手机号已注册");
		}
		return register(c, key, mobile, card.name, card.idcard, card.cardnum, "02");
	}

	/** Adds the active user of a REGISTER_* call (login taken → "001011 用户名已存在") and uses up its code. */
	private Object register(Call c, String codeKey, String mobile, String name, String idcard, String card,
			String level) {
		String login = c.need("LOGIN");
		String password = c.need("PASSWORD");
		if (byLogin(login) != null) {
			throw new Fail("001011", "用户名已存在");
		}
		User u = newUser(login, password, name, mobile, idcard, card, level, true);
		u.pwdstrength = c.str("PWDSTRENGTH").isEmpty() ? u.pwdstrength : c.str("PWDSTRENGTH");
		codes.remove(codeKey);
		Map<String, String> body = new LinkedHashMap<String, String>();
		body.put("userid", u.userid);
		return body;
	}

	/**
	 * FORGOT_PASSWORD_RESET {LOGIN, CODE ("04" code of the user's phone), PASSWORD (SHA1), FINDTYPE ("mobile": LOGIN
	 * is the phone, else the login), CODEKEY, PWDSTRENGTH} → {}.
	 */
	private Object resetPassword(Call c) {
		String login = c.need("LOGIN");
		User u = c.str("FINDTYPE").equals("mobile") ? userOfMobile(login) : byLogin(login);
		if (u == null) {
			throw new Fail("001001", "用户不存在");
		}
		checkCode("04:" + u.mobile, c.str("CODE"));
		u.passwordSha1 = c.need("PASSWORD");
		u.pwdstrength = c.str("PWDSTRENGTH").isEmpty() ? u.pwdstrength : c.str("PWDSTRENGTH");
		codes.remove("04:" + u.mobile);
		return null;
	}

	/** ACTIVE_USER {login, oldPwd (SHA1), password (SHA1), pwdstrength} → {}: sets the password of an inactive user and activates it. */
	private Object activate(Call c) {
		User u = byLogin(c.need("login"));
		if (u == null) {
			throw new Fail("001001", "用户不存在");
		}
		if (u.active) {
			throw new Fail("001018", "帐号已激活，请直接登录");
		}
		if (!u.passwordSha1.equalsIgnoreCase(c.need("oldPwd"))) {
			throw new Fail("001002", "原始密码错误");
		}
		u.passwordSha1 = c.need("password");
		u.pwdstrength = c.str("pwdstrength").isEmpty() ? u.pwdstrength : c.str("pwdstrength");
		u.active = true;
		return null;
	}

	/** Answers "001013 验证码错误或已失效" unless the code is the live one for the key. */
	private void checkCode(String key, String code) {
		if (!codes.check(key, code)) {
			throw new Fail("001013", "验证码错误或已失效");
		}
	}

	// ------------------------------------------------------------------ data

	private void seed() {
		addCard("3205820000000001", "李四", "320582198505054323", "13800000002");
		addCard("3205820000000002", "赵六", "320582199001011236", "13800000006");
		addCard("3205820000000003", "孙七", "320582197803153317", "13800000007");
		addCard("3205820000000004", "周八", "320582196612120024", "");
		addUser("zhangsan", "zs123456", "张三", "13800000001", "", "", "01", true);
		addUser("lisi", "ls123456", "李四", "13800000002", "320582198505054323", "3205820000000001", "02", true);
		addUser("wangwu", "ww123456", "王五", "13800000003", "", "", "01", false);
	}

	/** Adds a user (plain password, stored as SHA1 hex) and returns its userid. */
	public synchronized String addUser(String login, String password, String name, String mobile, String idcard,
			String card, String level, boolean active) {
		return newUser(login, Http.sha1Hex(password), name, mobile, idcard, card, level, active).userid;
	}

	private User newUser(String login, String passwordSha1, String name, String mobile, String idcard, String card,
			String level, boolean active) {
		User u = new User(String.valueOf(nextUserId++), login);
		u.passwordSha1 = passwordSha1;
		u.name = name;
		u.mobile = mobile;
		u.idcard = idcard;
		u.card = card;
		u.level = level;
		u.pwdstrength = "2";
		u.active = active;
		users.put(u.userid, u);
		return u;
	}

	/** Adds a citizen card (mobile "" = none on file). */
	public synchronized void addCard(String cardnum, String name, String idcard, String mobile) {
		cards.put(cardnum, new Card(cardnum, name, idcard, mobile));
	}

	User byLogin(String login) {
		for (User u : users.values()) {
			if (u.login.equals(login)) {
				return u;
			}
		}
		return null;
	}

	User byMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The user of the phone; answers "001015 该手机号尚未注册" when there is none. */
	User userOfMobile(String mobile) {
		User u = byMobile(mobile);
		if (u == null) {
			throw new Fail("001015", "该手机号尚未注册");
		}
		return u;
	}

	/** The citizen card of the number, or null. */
	synchronized Card card(String cardnum) {
		return cards.get(cardnum);
	}

	User byCard(String cardnum) {
		for (User u : users.values()) {
			if (cardnum.equals(u.card)) {
				return u;
			}
		}
		return null;
	}

	/** What the server holds for the login: USERBASIC + USERAUTH fields plus "password" (SHA1) and "active", or null. */
	public synchronized Map<String, String> user(String login) {
		User u = byLogin(login);
		if (u == null) {
			return null;
		}
		Map<String, String> m = new LinkedHashMap<String, String>(u.basic());
		m.putAll(u.auth());
		m.put("password", u.passwordSha1);
		m.put("active", String.valueOf(u.active));
		return m;
	}

	/** The login the ticket belongs to, or null once it is ended (or never issued). */
	public synchronized String loginOfTicket(String ticket) {
		User u = users.get(tickets.get(ticket));
		return u == null ? null : u.login;
	}

	/** The verification codes this server has "texted". */
	public CodeBook codes() {
		return codes;
	}

	/** The help posts, news and knowledge base. */
	public SocietyBoard society() {
		return society;
	}

	// ------------------------------------------------------------------ framework

	public synchronized void on(String command, Handler handler) {
		handlers.put(command, handler);
	}

	synchronized void start() throws IOException {
		if (server == null) {
			server = Http.start("12345", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					exchange(ex);
				}
			}, executor);
			release.put("updateurl", getBaseUrl() + "/apk/" + release.get("filename"));
		}
	}

	synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor[0].shutdownNow();
			server = null;
		}
	}

	/** e.g. http://127.0.0.1:PORT */
	public synchronized String getBaseUrl() {
		return server == null ? null : Http.baseUrl(server);
	}

	/** Keeps an uploaded picture under a new name (PREFIX + number + ".jpg") and returns the name. */
	String addPicture(String prefix, byte[] bytes) {
		String name = prefix + (pictures.size() + 1) + ".jpg";
		pictures.put(name, bytes);
		return name;
	}

	/** Where an uploaded picture is served: {@code <base>/pictures/NAME}. */
	String pictureUrl(String name) {
		String base = getBaseUrl();
		return (base == null ? "" : base) + "/pictures/" + name;
	}

	/**
	 * The newest published build the update check (U1, POST /checkapk) answers with; seeded with the app's own (or
	 * standin.release). Its updateurl, {@code <base>/apk/FILENAME}, serves the build: a file of a few bytes.
	 */
	public final Map<String, String> release = new LinkedHashMap<String, String>();

	{
		release.put("id", "1");
		release.put("appid", "YOUR_APP_ID");
		release.put("appname", "市民服务");
		release.put("filename", "sshmt.apk");
		release.put("baseversion", "194");
		release.put("baseversionname", "1.9.4");
		release.put("baseforceversion", "0");
		release.put("baseforceversionname", "");
		release.put("updateurl", "");
		release.put("comment", "");
		release.put("createtime", "2016-06-01");
		release.put("ROWNUM", "1");
		// -Dstandin.release=CODE publishes a newer build of that version code (e.g. 195, named 1.9.5) instead.
		String newer = System.getProperty("standin.release");
		if (newer != null) {
			release.put("id", "2");
			release.put("baseversion", newer);
			release.put("baseversionname", newer.replaceAll("(?<=.)(?=.)", "."));
			release.put("comment", "修复已知问题，提升稳定性");
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String command = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/apk/")) {
				synchronized (this) {
					boolean published = command.equals(release.get("filename"));
					System.out.println("[standin 12345] download " + command + (published ? "" : ": no such build"));
					Http.sendBytes(ex, published ? (release.get("appname") + " " + release.get("baseversionname"))
							.getBytes(StandardCharsets.UTF_8) : null, "application/vnd.android.package-archive");
				}
				return;
			}
			if (path.startsWith("/pictures/")) {
				synchronized (this) {
					Http.sendBytes(ex, pictures.get(command), "image/jpeg");
				}
				return;
			}
			String text = Http.readBody(ex);
			if (command.equals("checkapk")) {
				Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("status", "0");
				synchronized (this) {
					answer.put("version", new LinkedHashMap<String, String>(release));
				}
				Http.send(ex, 200, gson.toJson(answer));
				return;
			}
			String answer = dispatch(command, text);
			if (answer == null) {
				Http.send(ex, 404, "");
				return;
			}
			Http.send(ex, 200, answer);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Http.send(ex, 500, "");
		}
	}

	/** The answer text, or null when no handler takes the command. */
	private synchronized String dispatch(String command, String text) {
		Handler h = handlers.get(command);
		if (h == null) {
			System.out.println("[standin 12345] no handler for " + command);
			return null;
		}
		String rtnCode = OK;
		String rtnMsg = "成功";
		Object body;
		try {
			body = h.handle(parse(command, text));
		} catch (Fail f) {
			rtnCode = f.rtnCode;
			rtnMsg = f.getMessage();
			body = f.body;
		}
		System.out.println("[standin 12345] " + command + " -> " + rtnCode + " " + rtnMsg);
		Map<String, Object> head = new LinkedHashMap<String, Object>();
		head.put("rtnCode", rtnCode);
		head.put("rtnMsg", rtnMsg);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("head", head);
		out.put("body", body == null ? new LinkedHashMap<String, Object>() : body);
		return gson.toJson(out);
	}

	/** Reads head and body and checks appid and sign. */
	private Call parse(String command, String text) {
		JsonObject json = Http.parseObject(text);
		if (json == null) {
			throw new Fail("000009", "请求格式错误");
		}
		Map<String, String> head = new LinkedHashMap<String, String>();
		JsonElement h = json.get("head");
		if (h != null && h.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : h.getAsJsonObject().entrySet()) {
				head.put(e.getKey(), Http.text(e.getValue()));
			}
		}
		// Kept in the order sent: the sign is computed over the body as the app built it, strings as they
		// are and other values as their JSON text (so those are signed as the JSON elements themselves).
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		Map<String, Object> signed = new LinkedHashMap<String, Object>();
		JsonElement b = json.get("body");
		if (b != null && b.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet()) {
				JsonElement v = e.getValue();
				boolean string = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString();
				body.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : gson.fromJson(v, Object.class));
				signed.put(e.getKey(), string ? v.getAsString() : v);
			}
		}
		String appid = head.get("appid");
		String key = appid == null ? null : APP_KEYS.get(appid);
		if (key == null) {
			throw new Fail("000001", "appid无效");
		}
		String sign;
		try {
			sign = AlgorithmUtil.signRequest(appid, signed, key);
		} catch (Exception e) {
			sign = null;
		}
		if (sign == null || !sign.equals(head.get("sign"))) {
			throw new Fail("000002", "签名错误");
		}
		return new Call(command, head, body);
	}
}
