// Stand-in for the shop server (OpenCart-like API at /oc-pro/index.php?route=api/...), which can't be had here:
// real logic over in-memory data, seeded at start.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * The shop server. Requests: GET or POST {@code /oc-pro/index.php?route=api/<name>[&k=v...]}; a POST body is
 * {@code {"head":{"timestamp":..,"sign"?,"accessTicket"?},"body":{"method":"<m>","params":{k:v}}}}; a GET carries
 * {@code head[k]=v}, {@code body[k]=v} or plain {@code k=v} in the query. Answers
 * {@code {"head":{"timestamp":<seconds>},"body":{"code":1|other,"message":"..","data":..}}}.
 * GET {@code /oc-pro/image/catalog/<name>.png} answers the picture of a product or sort (a plain square).
 * <p>
 * To add a call: one {@code on(route, method, handler)} line in {@link #routes()} and a handler method that
 * returns {@link #ok(Object)} or throws {@link Fail}. {@link Call#user()} gives the customer of the request's
 * access ticket (or answers "请先登录"), {@link Call#owner()} that customer when it is the params' customer_id.
 * <p>
 * Verification codes (api/sms/send) are kept per phone, readable through {@link #codes()}.
 */
public class ShopServer {

	/** Handles one call; returns the answer (see {@link #ok}) or throws {@link Fail}. */
	public interface Handler {
		Reply handle(Call call);
	}

	/** An answer body: code, message, data. */
	public static final class Reply {
		final int code;
		final String message;
		final Object data;
		/** More body keys next to code/message/data (e.g. a list's "total"), or null. */
		Map<String, Object> extra;

		Reply(int code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	/** A refused call: answered with its code and message (HTTP 200). */
	public static final class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: route, method, head and params (all values as strings). */
	public final class Call {
		public final String route;
		public final String method;
		public final Map<String, String> head;
		public final Map<String, String> params;

		Call(String route, String method, Map<String, String> head, Map<String, String> params) {
			this.route = route;
			this.method = method;
			this.head = head;
			this.params = params;
		}

		/** A param as sent, "" when absent. */
		public String param(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public String ticket() {
			return Http.getIgnoreCase(head, "accessTicket");
		}

		/** The customer the access ticket was issued to; answers code 0 "请先登录" when there is none. */
		public Customer user() {
			String t = ticket();
			Customer c = t == null ? null : customers.get(tickets.get(t));
			if (c == null) {
				throw new Fail(0, "请先登录");
			}
			return c;
		}

		/** The logged-in customer, who must be the params' customer_id; answers code 0 otherwise. */
		public Customer owner() {
			Customer c = user();
			if (!c.customerId.equals(param("customer_id"))) {
				throw new Fail(0, "无权操作该用户");
			}
			return c;
		}
	}

	/** A shop customer. */
	public static final class Customer {
		public final String customerId;
		public String telephone;
		public String password;
		public String firstname;
		public String email = "";
		public String shiminAccount = "";
		public String shiminPassword = "";
		public final String dateAdded;

		Customer(String customerId, String telephone, String password, String firstname) {
			this.customerId = customerId;
			this.telephone = telephone;
			this.password = password;
			this.firstname = firstname;
			this.dateAdded = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}

		/** The record as the app reads it (no password). */
		Map<String, String> toData() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("customer_id", customerId);
			m.put("customer_group_id", "1");
			m.put("store_id", "0");
			m.put("firstname", firstname);
			m.put("lastname", "");
			m.put("email", email);
			m.put("telephone", telephone);
			m.put("status", "1");
			m.put("approved", "1");
			m.put("date_added", dateAdded);
			m.put("shimin_account", shiminAccount);
			m.put("shimin_password", shiminPassword);
			return m;
		}
	}

	public static final String PATH = "/oc-pro/index.php";
	/** Where the goods and sort pictures are (ShopMall.image, the sorts' thumb). */
	static final String IMAGES = "/oc-pro/image/catalog/";

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** customer_id → customer, in the order added. */
	private final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	/** access ticket → customer_id. */
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final CodeBook codes = new CodeBook("shop");
	/** Codes a phone may be sent per day. */
	static final int SMS_PER_DAY = 10;
	/** "yyyyMMdd:phone" → codes sent that day. */
	private final Map<String, Integer> smsSent = new HashMap<String, Integer>();
	/** phone → time (ms) until which its sms/verify counts for register/resetPassword. */
	private final Map<String, Long> verified = new HashMap<String, Long>();
	/** Main sort name → its sub-sorts {category_id, name}, in display order. */
	private final Map<String, List<String[]>> sorts = new LinkedHashMap<String, List<String[]>>();
	private final Gson gson = new Gson();
	/** Goods, cart, orders, pay and addresses (their routes are added by {@link ShopMall#routes()}). */
	public final ShopMall mall = new ShopMall(this);
	private int nextCustomerId = 1;
	private HttpServer server;
	private final ExecutorService[] executor = new ExecutorService[1];

	public ShopServer() {
		routes();
		seed();
	}

	// ------------------------------------------------------------------ routes

	private void routes() {
		on("api/account", "login", this::login);
		on("api/account", "getCustomerInfo", this::getCustomerInfo);
		on("api/sms/send", "", this::smsSend);
		on("api/sms/verify", "", this::smsVerify);
		on("api/account", "checkPhone", this::checkPhone);
		on("api/account", "register", this::register);
		on("api/account", "resetPassword", this::resetPassword);
		on("api/account", "bind", this::bind);
		on("api/account", "getBindInfo", this::getBindInfo);
		on("api/category", "", this::categories);
		mall.routes();
	}

	/** GET api/category → data = the main sorts in order, each {name, children [{category_id, name, thumb}]}. */
	private Reply categories(Call c) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<String[]>> e : sorts.entrySet()) {
			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			for (String[] sub : e.getValue()) {
				Map<String, String> child = new LinkedHashMap<String, String>();
				child.put("category_id", sub[0]);
				child.put("name", sub[1]);
				child.put("thumb", getBaseUrl() + IMAGES + sub[0] + ".png");
				children.add(child);
			}
			Map<String, Object> main = new LinkedHashMap<String, Object>();
			main.put("name", e.getKey());
			main.put("children", children);
			data.add(main);
		}
		return ok(data);
	}

	/** api/account login {telephone, password (plain)} → data {accessTicket, customer_id}. */
	private Reply login(Call c) {
		String phone = c.param("telephone");
		String password = c.params.get("password");
		if (phone.isEmpty() || password == null || password.isEmpty()) {
			throw new Fail(0, "请输入手机号和密码");
		}
		Customer cu = byPhone(phone);
		if (cu == null) {
			throw new Fail(0, "该手机号尚未注册");
		}
		if (!cu.password.equals(password)) {
			throw new Fail(0, "手机号或密码错误");
		}
		String ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(ticket, cu.customerId);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("accessTicket", ticket);
		data.put("customer_id", cu.customerId);
		return ok(data, "登录成功");
	}

	/** api/account getCustomerInfo {customer_id}, logged in as that customer → data = the customer record. */
	private Reply getCustomerInfo(Call c) {
		return ok(c.owner().toData());
	}

	/**
	 * GET api/sms/send&phone=P → code 1: a code (valid 10 minutes) is "texted" to P. 2001 "电话号码不存在" for a
	 * malformed number, 2002 after {@link #SMS_PER_DAY} codes to the phone that day.
	 */
	private Reply smsSend(Call c) {
		String phone = c.param("phone");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(2001, "电话号码不存在");
		}
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ":" + phone;
		Integer n = smsSent.get(day);
		if (n != null && n >= SMS_PER_DAY) {
			throw new Fail(2002, "此号码今天获取验证码次数过多，请明天再试");
		}
		smsSent.put(day, n == null ? 1 : n + 1);
		codes.issue(phone, 10);
		return ok(null, "验证码已发送");
	}

	/** GET api/sms/verify&phone=P&code=C → code 1 when C is P's live code; the phone then counts as verified for 30 minutes. */
	private Reply smsVerify(Call c) {
		String phone = c.param("phone");
		if (!codes.check(phone, c.param("code"))) {
			throw new Fail(0, "验证码错误或已失效");
		}
		verified.put(phone, System.currentTimeMillis() + 30 * 60000L);
		return ok(null, "验证成功");
	}

	/** api/account checkPhone {telephone} → code 0 "手机号已被注册" or 1 (free); 2 for a malformed number. */
	private Reply checkPhone(Call c) {
		String phone = c.param("telephone");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(2, "手机号码格式不正确");
		}
		if (byPhone(phone) != null) {
			throw new Fail(0, "手机号已被注册");
		}
		return ok(null, "手机号可以注册");
	}

	/** api/account register {telephone (verified), password, confirm, firstname} → code 1, a new customer. */
	private Reply register(Call c) {
		String phone = c.param("telephone");
		if (byPhone(phone) != null) {
			throw new Fail(0, "手机号已被注册");
		}
		String password = newPassword(c, phone);
		if (c.param("firstname").isEmpty()) {
			throw new Fail(0, "请输入用户名");
		}
		addCustomer(phone, password, c.param("firstname"), "", "");
		verified.remove(phone);
		codes.remove(phone);
		return ok(null, "注册成功");
	}

	/** api/account resetPassword {telephone (registered, verified), password, confirm} → code 1. */
	private Reply resetPassword(Call c) {
		String phone = c.param("telephone");
		Customer cu = byPhone(phone);
		if (cu == null) {
			throw new Fail(0, "此号码尚未注册");
		}
		cu.password = newPassword(c, phone);
		verified.remove(phone);
		codes.remove(phone);
		return ok(null, "密码修改成功");
	}

	/** The password of a register/resetPassword call: the phone must be verified, 6-20 characters, equal to confirm. */
	private String newPassword(Call c, String phone) {
		Long until = verified.get(phone);
		if (until == null || until < System.currentTimeMillis()) {
			throw new Fail(0, "请先验证手机号");
		}
		String password = c.param("password");
		if (password.length() < 6 || password.length() > 20) {
			throw new Fail(0, "密码长度应为6-20位");
		}
		if (!password.equals(c.param("confirm"))) {
			throw new Fail(0, "两次输入的密码不一致");
		}
		return password;
	}

	/**
	 * api/account bind {type "citizenCard", customer_id (logged in), account, password (SHA1)} → code 1: the 12345
	 * account (checked by the app on the 12345 server) is stored as shimin_account/shimin_password.
	 */
	private Reply bind(Call c) {
		Customer me = c.owner();
		if (!c.param("type").equals("citizenCard")) {
			throw new Fail(0, "不支持的绑定类型");
		}
		if (c.param("account").isEmpty() || c.param("password").isEmpty()) {
			throw new Fail(0, "请输入12345账户和密码");
		}
		me.shiminAccount = c.param("account");
		me.shiminPassword = c.param("password");
		return ok(null, "绑定成功");
	}

	/** api/account getBindInfo {customer_id (logged in)} → data [{type, isBind}] for "citizenCard" and "wechat". */
	private Reply getBindInfo(Call c) {
		Customer me = c.owner();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		data.add(binding("citizenCard", !me.shiminAccount.isEmpty()));
		// The shop has no call that binds WeChat, so it is never bound.
		data.add(binding("wechat", false));
		return ok(data);
	}

	private static Map<String, Object> binding(String type, boolean isBind) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", type);
		m.put("isBind", isBind);
		return m;
	}

	// ------------------------------------------------------------------ data

	private void seed() {
		addCustomer("13800000001", "123456", "张三", "zhangsan", Http.sha1Hex("zs123456"));
		addCustomer("13800000002", "123456", "李四", "", "");
		addSort("吃喝玩乐", "80", "餐饮美食");
		addSort("吃喝玩乐", "82", "电影");
		addSort("吃喝玩乐", "83", "休闲娱乐");
		addSort("酒店丽人", "84", "酒店");
		addSort("酒店丽人", "85", "美容保健");
		addSort("居家生活", "86", "生活服务");
		addSort("居家生活", "87", "家装建材");
		addSort("居家生活", "90", "购物");
	}

	/** Adds a sub-sort (shop category) under a main sort, creating the main sort when new. */
	public synchronized void addSort(String mainName, String categoryId, String name) {
		if (!sorts.containsKey(mainName)) {
			sorts.put(mainName, new ArrayList<String[]>());
		}
		sorts.get(mainName).add(new String[]{categoryId, name});
	}

	/** Adds a customer and returns its customer_id. */
	public synchronized String addCustomer(String telephone, String password, String firstname,
			String shiminAccount, String shiminPasswordSha1) {
		Customer c = new Customer(String.valueOf(nextCustomerId++), telephone, password, firstname);
		c.shiminAccount = shiminAccount;
		c.shiminPassword = shiminPasswordSha1;
		customers.put(c.customerId, c);
		return c.customerId;
	}

	Customer byPhone(String telephone) {
		for (Customer c : customers.values()) {
			if (c.telephone.equals(telephone)) {
				return c;
			}
		}
		return null;
	}

	/** What the server holds for the phone: the customer record plus "password", or null. */
	public synchronized Map<String, String> customer(String telephone) {
		Customer c = byPhone(telephone);
		if (c == null) {
			return null;
		}
		Map<String, String> m = c.toData();
		m.put("password", c.password);
		return m;
	}

	/** The customer_id the ticket was issued to, or null. */
	public synchronized String customerIdOfTicket(String ticket) {
		return tickets.get(ticket);
	}

	/** The verification codes this server has "texted". */
	public CodeBook codes() {
		return codes;
	}

	// ------------------------------------------------------------------ framework

	/** Registers a handler for route + body.method ("*" = any method, "" = none given). */
	public synchronized void on(String route, String method, Handler handler) {
		handlers.put(route + "#" + method, handler);
	}

	public static Reply ok(Object data) {
		return new Reply(1, "成功", data);
	}

	public static Reply ok(Object data, String message) {
		return new Reply(1, message, data);
	}

	synchronized void start() throws IOException {
		if (server == null) {
			server = Http.start("shop", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					exchange(ex);
				}
			}, executor);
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

	/** A goods ("p" + product_id + ".png") or sort (category_id + ".png") picture: a plain square, null when unknown. */
	private synchronized byte[] picture(String name) {
		String id = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
		boolean known = id.startsWith("p") && mall.product(id.substring(1)) != null;
		for (List<String[]> subs : sorts.values()) {
			for (String[] sub : subs) {
				known |= sub[0].equals(id);
			}
		}
		return known ? ShopMall.plainPng(0x808080 | id.hashCode() * 0x9E3779B1 & 0x7F7F7F) : null;
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			if (ex.getRequestURI().getPath().startsWith(IMAGES)) {
				Http.sendBytes(ex, picture(ex.getRequestURI().getPath().substring(IMAGES.length())), "image/png");
				return;
			}
			Map<String, String> query = Http.query(ex.getRequestURI().getRawQuery());
			String route = query.get("route");
			if (!PATH.equals(ex.getRequestURI().getPath()) || route == null) {
				Http.send(ex, 404, "");
				return;
			}
			if (route.equals("api/ordernew/QRcode")) {
				// The pickup code is a picture, not JSON.
				Http.sendBytes(ex, mall.pickupCode(query.get("order_id")), "image/png");
				return;
			}
			String text = Http.readBody(ex);
			Map<String, String> head = new LinkedHashMap<String, String>();
			Map<String, String> params = new LinkedHashMap<String, String>();
			String method = readQuery(query, head, params);
			JsonObject json = Http.parseObject(text);
			if (json != null) {
				method = readJson(json, head, params, method);
			} else if (!text.trim().isEmpty()) {
				System.out.println("[standin shop] " + route + ": body is not JSON: " + text);
				Http.send(ex, 400, "");
				return;
			}
			// the network's delay before each answer: standin.shop.latencyMillis (default 0)
			Thread.sleep(Long.getLong("standin.shop.latencyMillis", 0L));
			String answer = dispatch(route, method, head, params);
			if (answer == null) {
				Http.send(ex, 404, "");
				return;
			}
			Http.send(ex, 200, answer);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Http.send(ex, 500, "");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** GET form: head[k], body[k], body[params][k] or plain k (route aside). Returns body[method]/method. */
	private static String readQuery(Map<String, String> query, Map<String, String> head, Map<String, String> params) {
		String method = null;
		for (Map.Entry<String, String> e : query.entrySet()) {
			String k = e.getKey();
			if (k.equals("route")) {
				continue;
			}
			if (k.startsWith("head[") && k.endsWith("]")) {
				head.put(k.substring(5, k.length() - 1), e.getValue());
				continue;
			}
			if (k.startsWith("body[params][") && k.endsWith("]")) {
				k = k.substring(13, k.length() - 1);
			} else if (k.startsWith("body[") && k.endsWith("]")) {
				k = k.substring(5, k.length() - 1);
			} else if (k.equals("body")) {
				continue;
			}
			if (k.equals("method")) {
				method = e.getValue();
			} else {
				params.put(k, e.getValue());
			}
		}
		return method;
	}

	/** POST form: head {..}, body {method, params {..}} (other body keys count as params too). */
	private static String readJson(JsonObject json, Map<String, String> head, Map<String, String> params, String method) {
		JsonElement h = json.get("head");
		if (h != null && h.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : h.getAsJsonObject().entrySet()) {
				head.put(e.getKey(), Http.text(e.getValue()));
			}
		}
		JsonElement b = json.get("body");
		if (b != null && b.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet()) {
				if (e.getKey().equals("method")) {
					method = Http.text(e.getValue());
				} else if (e.getKey().equals("params") && e.getValue().isJsonObject()) {
					for (Map.Entry<String, JsonElement> p : e.getValue().getAsJsonObject().entrySet()) {
						params.put(p.getKey(), Http.text(p.getValue()));
					}
				} else {
					params.put(e.getKey(), Http.text(e.getValue()));
				}
			}
		}
		return method;
	}

	/** The answer text, or null when no handler takes the route and method. */
	private synchronized String dispatch(String route, String method, Map<String, String> head, Map<String, String> params) {
		String m = method == null ? "" : method;
		Handler h = handlers.get(route + "#" + m);
		if (h == null) {
			h = handlers.get(route + "#*");
		}
		if (h == null) {
			System.out.println("[standin shop] no handler for " + route + " method=" + method);
			return null;
		}
		Reply r;
		try {
			r = h.handle(new Call(route, m, head, params));
		} catch (Fail f) {
			r = new Reply(f.code, f.getMessage(), null);
		}
		System.out.println("[standin shop] " + route + " " + m + " -> " + r.code + " " + r.message);
		Map<String, Object> headOut = new LinkedHashMap<String, Object>();
		headOut.put("timestamp", (int) (System.currentTimeMillis() / 1000));
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("code", r.code);
		body.put("message", r.message);
		if (r.data != null) {
			body.put("data", r.data);
		}
		if (r.extra != null) {
			body.putAll(r.extra);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("head", headOut);
		out.put("body", body);
		return gson.toJson(out);
	}
}
