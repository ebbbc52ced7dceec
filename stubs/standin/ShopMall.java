// Stand-in for the shop server's goods, cart, order, pay and address calls (part of ShopServer, which can't be
// had here): real logic over in-memory data per customer, seeded at start.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Goods (GET api/product/category, api/search, api/product/info), the cart (api/cart), orders (api/ordernew),
 * WeChat pay (api/pay) and addresses (api/address) of the shop. Success is code 1000 (pay: 1), as the app reads.
 * State per customer: the cart (key → product, quantity, selected), addresses (int ids, one default), one pending
 * order made by ordernew/prepare, and placed orders with their pickup (QR) state.
 */
public class ShopMall {

	/** A product of the catalogue. */
	public static final class Product {
		public final String id;
		public final String categoryId;
		public final String name;
		public final String model;
		/** Price in fen. */
		public final int price;
		public final int rating;
		public final int sortOrder;

		Product(String id, String categoryId, String name, String model, int price, int rating, int sortOrder) {
			this.id = id;
			this.categoryId = categoryId;
			this.name = name;
			this.model = model;
			this.price = price;
			this.rating = rating;
			this.sortOrder = sortOrder;
		}
	}

	/** A cart line (also an order line). */
	public static final class Line {
		public final Product product;
		public int quantity;
		public boolean selected = true;

		Line(Product product, int quantity) {
			this.product = product;
			this.quantity = quantity;
		}
	}

	/** A shipping address. */
	public static final class Address {
		public final int id;
		public String firstname;
		public String phone;
		public String station;

		Address(int id) {
			this.id = id;
		}
	}

	/** A pending (prepared, unpaid) or placed order. */
	public static final class Order {
		/** "" while pending. */
		public String orderId = "";
		public final List<Line> lines = new ArrayList<Line>();
		public Address address;
		public String paymentMethod = "";
		public String paymentCode = "";
		public String dateAdded;
		/** Picked up at the service station (the QR was scanned). */
		public boolean extracted;
		public String extractTime = "";
	}

	/** What the shop holds for one customer. */
	public static final class Account {
		/** key → line, in the order added. */
		public final Map<String, Line> cart = new LinkedHashMap<String, Line>();
		public final List<Address> addresses = new ArrayList<Address>();
		public int defaultAddressId = -1;
		public Order pending;
		/** Placed orders, oldest first. */
		public final List<Order> orders = new ArrayList<Order>();
	}

	private final ShopServer server;
	private final Map<String, Product> products = new LinkedHashMap<String, Product>();
	/** customer_id → account. */
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<String> stations = new ArrayList<String>();
	private int nextAddressId = 1;
	private int nextOrderId = 10001;
	private final Gson gson = new Gson();

	ShopMall(ShopServer server) {
		this.server = server;
		seed();
	}

	void routes() {
		server.on("api/product/category", "", this::categoryGoods);
		server.on("api/search", "", this::search);
		server.on("api/product/info", "", this::info);
		server.on("api/cart", "add", this::cartAdd);
		server.on("api/cart", "count", this::cartCount);
		server.on("api/cart", "products", c -> cart(account(c)));
		server.on("api/cart", "edit", this::cartEdit);
		server.on("api/cart", "remove", this::cartRemove);
		server.on("api/cart", "select", this::select);
		server.on("api/cart", "selectall", this::select);
		server.on("api/cart", "unselectall", this::select);
		server.on("api/ordernew", "view", this::orderView);
		server.on("api/ordernew", "add", this::orderAdd);
		server.on("api/ordernew", "prepare", this::prepare);
		server.on("api/ordernew", "prepare_info", this::prepareInfo);
		server.on("api/ordernew", "prepare_cancel", this::prepareCancel);
		server.on("api/ordernew", "onlineadd", this::onlineAdd);
		server.on("api/ordernew", "getlist", this::orderList);
		server.on("api/ordernew", "info", this::orderInfo);
		server.on("api/ordernew", "check_extrace", this::checkExtract);
		server.on("api/pay", "unifiedOrder", this::unifiedOrder);
		server.on("api/address", "getlist", this::addressList);
		server.on("api/address", "add", this::addressSave);
		server.on("api/address", "edit", this::addressSave);
		server.on("api/address", "delete", this::addressDelete);
		server.on("api/address", "getstation", c -> {
			account(c);
			return reply(1000, "成功", new ArrayList<String>(stations));
		});
		server.on("api/address", "getcountry", c -> reply(1000, "成功", single("country", list(row("country_id", "1", "name", "江苏省")))));
		server.on("api/address", "country", c -> reply(1000, "成功", single("zone",
				"1".equals(c.param("country_id")) ? list(row("zone_id", "11", "name", "苏州市")) : list())));
		server.on("api/address", "zone", c -> reply(1000, "成功", single("city",
				"11".equals(c.param("zone_id")) ? list(row("name", "张家港市"), row("name", "常熟市")) : list())));
	}

	// ------------------------------------------------------------------ goods

	/** GET api/product/category {path = category_id, sort, order, page, limit} → one page of the category's goods. */
	private ShopServer.Reply categoryGoods(ShopServer.Call c) {
		List<Product> hits = new ArrayList<Product>();
		for (Product p : products.values()) {
			if (p.categoryId.equals(c.param("path"))) {
				hits.add(p);
			}
		}
		return page(c, hits);
	}

	/** GET api/search {search, sort, order, page, limit} → one page of the goods whose name or model holds the text. */
	private ShopServer.Reply search(ShopServer.Call c) {
		String q = c.param("search");
		List<Product> hits = new ArrayList<Product>();
		for (Product p : products.values()) {
			if (!q.isEmpty() && (p.name.contains(q) || p.model.contains(q))) {
				hits.add(p);
			}
		}
		return page(c, hits);
	}

	/** Sorts (p.price, p.sort_order, pd.name, p.model, rating; ASC/DESC) and pages; body.total = all hits. */
	private ShopServer.Reply page(ShopServer.Call c, List<Product> hits) {
		final String sort = c.param("sort");
		Comparator<Product> by = new Comparator<Product>() {
			@Override
			public int compare(Product a, Product b) {
				if (sort.equals("p.price")) {
					return Integer.compare(a.price, b.price);
				} else if (sort.equals("pd.name")) {
					return a.name.compareTo(b.name);
				} else if (sort.equals("p.model")) {
					return a.model.compareTo(b.model);
				} else if (sort.equals("rating")) {
					return Integer.compare(a.rating, b.rating);
				}
				return Integer.compare(a.sortOrder, b.sortOrder);
			}
		};
		Collections.sort(hits, "DESC".equalsIgnoreCase(c.param("order")) ? Collections.reverseOrder(by) : by);
		int limit = number(c.param("limit"), 5);
		int pageNo = Math.max(1, number(c.param("page"), 1));
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = (pageNo - 1) * limit; i < hits.size() && i < pageNo * limit; i++) {
			Product p = hits.get(i);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("product_id", p.id);
			m.put("thumb", image(p));
			m.put("name", p.name);
			m.put("desc", p.name + "（" + p.model + "）");
			m.put("price", money(p.price));
			m.put("special", false);
			m.put("tax", money(p.price));
			m.put("rating", p.rating);
			m.put("href", image(p));
			data.add(m);
		}
		ShopServer.Reply r = reply(1000, "成功", data);
		r.extra = new LinkedHashMap<String, Object>();
		r.extra.put("total", String.valueOf(hits.size()));
		return r;
	}

	/** GET api/product/info {product_id} → data {product_id, name, price, image, description (HTML)}. */
	private ShopServer.Reply info(ShopServer.Call c) {
		Product p = products.get(c.param("product_id"));
		if (p == null) {
			throw new ShopServer.Fail(0, "该商品不存在或已下架");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("product_id", p.id);
		m.put("name", p.name);
		m.put("price", money(p.price));
		m.put("image", image(p));
		m.put("description", "<p>" + p.name + "</p><p>型号：" + p.model + "</p>");
		return reply(1000, "成功", m);
	}

	// ------------------------------------------------------------------ cart

	/** api/cart add {product_id, quantity} → code 1000; the same product again adds to its line. */
	private ShopServer.Reply cartAdd(ShopServer.Call c) {
		Account a = account(c);
		Product p = products.get(c.param("product_id"));
		if (p == null) {
			throw new ShopServer.Fail(0, "该商品不存在或已下架");
		}
		int n = number(c.param("quantity"), 1);
		if (n < 1) {
			throw new ShopServer.Fail(0, "数量不正确");
		}
		Line line = a.cart.get(p.id);
		if (line == null) {
			a.cart.put(p.id, new Line(p, n));
		} else {
			line.quantity += n;
		}
		return reply(1000, "加入购物车成功", null);
	}

	/** api/cart count → data.total = the number of items in the cart. */
	private ShopServer.Reply cartCount(ShopServer.Call c) {
		int n = 0;
		for (Line l : account(c).cart.values()) {
			n += l.quantity;
		}
		return reply(1000, "成功", single("total", String.valueOf(n)));
	}

	/** api/cart edit {key, quantity ≥ 1} → the whole cart. */
	private ShopServer.Reply cartEdit(ShopServer.Call c) {
		Account a = account(c);
		Line line = a.cart.get(c.param("key"));
		int n = number(c.param("quantity"), 0);
		if (line != null && n >= 1) {
			line.quantity = n;
		}
		return cart(a);
	}

	/** api/cart remove {key: a JSON array of keys (or one key), quotes allowed} → the whole cart. */
	private ShopServer.Reply cartRemove(ShopServer.Call c) {
		Account a = account(c);
		String keys = c.param("key");
		List<String> list;
		try {
			list = gson.fromJson(keys, new TypeToken<List<String>>() {}.getType());
		} catch (RuntimeException e) {
			list = new ArrayList<String>();
			for (String k : keys.replace("[", "").replace("]", "").split(",")) {
				list.add(k);
			}
		}
		if (list != null) {
			for (String k : list) {
				a.cart.remove(k.replace("\"", "").trim());
			}
		}
		return cart(a);
	}

	/** api/cart select {key} (toggles one), selectall, unselectall → data {key: unselected keys, total: selected total}. */
	private ShopServer.Reply select(ShopServer.Call c) {
		Account a = account(c);
		if (c.method.equals("select")) {
			Line line = a.cart.get(c.param("key"));
			if (line == null) {
				throw new ShopServer.Fail(0, "购物车里没有该商品");
			}
			line.selected = !line.selected;
		} else {
			for (Line l : a.cart.values()) {
				l.selected = c.method.equals("selectall");
			}
		}
		List<String> unselected = new ArrayList<String>();
		for (Map.Entry<String, Line> e : a.cart.entrySet()) {
			if (!e.getValue().selected) {
				unselected.add(e.getKey());
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("key", unselected);
		data.put("total", money(selectedTotal(a.cart.values())));
		return reply(1000, "成功", data);
	}

	/** The cart as the app reads it: data {products [...], totals {text}}. */
	private ShopServer.Reply cart(Account a) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Line> e : a.cart.entrySet()) {
			Line l = e.getValue();
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("key", e.getKey());
			m.put("product_id", l.product.id);
			m.put("name", l.product.name);
			m.put("thumb", image(l.product));
			m.put("price", money(l.product.price));
			m.put("quantity", String.valueOf(l.quantity));
			m.put("total", money(l.product.price * l.quantity));
			m.put("status", l.selected);
			rows.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("products", rows);
		data.put("totals", single("text", money(selectedTotal(a.cart.values()))));
		return reply(1000, "成功", data);
	}

	// ------------------------------------------------------------------ orders

	/** api/ordernew view → the order the selected cart lines would make, with the default address. */
	private ShopServer.Reply orderView(ShopServer.Call c) {
		Account a = account(c);
		List<Line> lines = selectedLines(a);
		if (lines.isEmpty()) {
			throw new ShopServer.Fail(0, "请先选择要购买的商品");
		}
		Address ad = byId(a, a.defaultAddressId);
		if (ad == null && !a.addresses.isEmpty()) {
			ad = a.addresses.get(0);
		}
		Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("address_id", ad == null ? null : String.valueOf(ad.id));
		address.put("firstname", ad == null ? "" : ad.firstname);
		address.put("phone", ad == null ? "" : ad.phone);
		address.put("station", ad == null ? "" : ad.station);
		Map<String, Object> data = summary(lines, "product");
		data.put("address", address);
		return reply(1000, "成功", data);
	}

	/** api/ordernew add {address_id} → code 1000: the selected lines become a placed order paid with nothing. */
	private ShopServer.Reply orderAdd(ShopServer.Call c) {
		Account a = account(c);
		Order o = newOrder(a, number(c.param("address_id"), -1));
		o.paymentMethod = "免费领取";
		o.paymentCode = "free";
		place(a, o);
		return reply(1000, "订单已经成功提交", null);
	}

	/** api/ordernew prepare {address_id} → 1000: the selected lines become the pending order; 2002 when one is pending. */
	private ShopServer.Reply prepare(ShopServer.Call c) {
		Account a = account(c);
		if (a.pending != null) {
			throw new ShopServer.Fail(2002, "您还有未支付的订单，请先支付或取消");
		}
		a.pending = newOrder(a, number(c.param("address_id"), -1));
		return reply(1000, "成功", null);
	}

	/** api/ordernew prepare_info → the pending order: products, address, total, num. */
	private ShopServer.Reply prepareInfo(ShopServer.Call c) {
		Order o = pending(account(c));
		Map<String, Object> data = summary(o.lines, "products");
		data.put("address", addressOf(o));
		return reply(1000, "成功", data);
	}

	/** api/ordernew prepare_cancel → 1000: the pending order is dropped. */
	private ShopServer.Reply prepareCancel(ShopServer.Call c) {
		Account a = account(c);
		pending(a);
		a.pending = null;
		return reply(1000, "订单已经成功取消", null);
	}

	/** api/ordernew onlineadd {payment_method} → 1000: the pending order, now paid, is placed. */
	private ShopServer.Reply onlineAdd(ShopServer.Call c) {
		Account a = account(c);
		Order o = pending(a);
		o.paymentCode = c.param("payment_method");
		o.paymentMethod = o.paymentCode.equals("weipay") ? "微信支付" : o.paymentCode;
		a.pending = null;
		place(a, o);
		return reply(1000, "支付成功", null);
	}

	/**
	 * api/ordernew getlist {page, limit} → placed orders, newest first; every non-empty page starts with the pending
	 * order (order_id ""), as the app drops it from pages after the first. body.total = placed orders.
	 */
	private ShopServer.Reply orderList(ShopServer.Call c) {
		Account a = account(c);
		int limit = Math.max(1, number(c.param("limit"), 5));
		int pageNo = Math.max(1, number(c.param("page"), 1));
		List<Order> newest = new ArrayList<Order>(a.orders);
		Collections.reverse(newest);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = (pageNo - 1) * limit; i < newest.size() && i < pageNo * limit; i++) {
			rows.add(listRow(newest.get(i)));
		}
		if (a.pending != null && (pageNo == 1 || !rows.isEmpty())) {
			rows.add(0, listRow(a.pending));
		}
		ShopServer.Reply r = reply(1000, "成功", single("order", rows));
		r.extra = new LinkedHashMap<String, Object>();
		r.extra.put("total", String.valueOf(a.orders.size()));
		return r;
	}

	/** api/ordernew info {order_id} → the placed order: id, payment method, date, payment_address, products. */
	private ShopServer.Reply orderInfo(ShopServer.Call c) {
		Order o = placed(account(c), c.param("order_id"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("order_id", o.orderId);
		data.put("payment_method", o.paymentMethod);
		data.put("date_added", o.dateAdded);
		data.put("payment_address", addressOf(o));
		data.put("products", summary(o.lines, "products").get("products"));
		return reply(1000, "成功", data);
	}

	/** api/ordernew check_extrace {order_id} → data {extract "1" once picked up else "0", extract_time}. */
	private ShopServer.Reply checkExtract(ShopServer.Call c) {
		Order o = placed(account(c), c.param("order_id"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("extract", o.extracted ? "1" : "0");
		data.put("extract_time", o.extractTime);
		return reply(1000, "成功", data);
	}

	/** api/pay unifiedOrder {name, detail, total, ...} → code 1 and the WeChat pay request for the pending order. */
	private ShopServer.Reply unifiedOrder(ShopServer.Call c) {
		pending(account(c));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("appid", "wx0000000000000000");
		data.put("partnerid", "1900000000");
		data.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
		data.put("package", "Sign=WXPay");
		data.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		data.put("paySign", Http.sha1Hex(String.valueOf(data)).toUpperCase(Locale.ROOT));
		return reply(1, "成功", data);
	}

	/** A new order from the selected cart lines and the customer's address_id (which needs a service station). */
	private Order newOrder(Account a, int addressId) {
		List<Line> lines = selectedLines(a);
		if (lines.isEmpty()) {
			throw new ShopServer.Fail(0, "请先选择要购买的商品");
		}
		Address ad = byId(a, addressId);
		if (ad == null) {
			throw new ShopServer.Fail(0, "请先添加收货地址");
		}
		if (ad.station == null || ad.station.isEmpty()) {
			throw new ShopServer.Fail(0, "请先添加服务站地址");
		}
		Order o = new Order();
		for (Line l : lines) {
			o.lines.add(new Line(l.product, l.quantity));
		}
		o.address = copy(ad);
		return o;
	}

	/** Gives the order its id and date, stores it and takes its goods out of the cart. */
	private void place(Account a, Order o) {
		o.orderId = String.valueOf(nextOrderId++);
		o.dateAdded = now();
		a.orders.add(o);
		for (Line l : o.lines) {
			a.cart.remove(l.product.id);
		}
	}

	private Order pending(Account a) {
		if (a.pending == null) {
			throw new ShopServer.Fail(0, "没有未支付的订单");
		}
		return a.pending;
	}

	private Order placed(Account a, String orderId) {
		for (Order o : a.orders) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		throw new ShopServer.Fail(0, "订单不存在");
	}

	private Map<String, Object> listRow(Order o) {
		StringBuilder names = new StringBuilder();
		for (Line l : o.lines) {
			names.append(names.length() == 0 ? "" : "，").append(l.product.name).append("x").append(l.quantity);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("order_id", o.orderId);
		m.put("name", o.address.firstname);
		m.put("status", o.orderId.isEmpty() ? "待支付" : o.extracted ? "已提取" : "待提取");
		m.put("date_added", o.orderId.isEmpty() ? "" : o.dateAdded);
		m.put("products", names.toString());
		m.put("total", money(selectedTotal(o.lines)));
		m.put("payment_code", o.paymentCode);
		m.put("href", image(o.lines.get(0).product));
		return m;
	}

	/** {<key>: [{product_id, name, image, price, quantity}], total, num} of the lines. */
	private Map<String, Object> summary(List<Line> lines, String key) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int num = 0;
		for (Line l : lines) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("product_id", l.product.id);
			m.put("name", l.product.name);
			m.put("image", image(l.product));
			m.put("price", money(l.product.price));
			m.put("quantity", String.valueOf(l.quantity));
			rows.add(m);
			num += l.quantity;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put(key, rows);
		data.put("total", money(selectedTotal(lines)));
		data.put("num", String.valueOf(num));
		return data;
	}

	private static Map<String, Object> addressOf(Order o) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("firstname", o.address.firstname);
		m.put("phone", o.address.phone);
		m.put("station", o.address.station);
		return m;
	}

	// ------------------------------------------------------------------ addresses

	/** api/address getlist → data.address [{address_id (int), firstname, phone, station, is_defualt}]. */
	private ShopServer.Reply addressList(ShopServer.Call c) {
		Account a = account(c);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Address ad : a.addresses) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("address_id", ad.id);
			m.put("firstname", ad.firstname);
			m.put("phone", ad.phone);
			m.put("station", ad.station);
			m.put("is_defualt", ad.id == a.defaultAddressId);
			rows.add(m);
		}
		return reply(1000, "成功", single("address", rows));
	}

	/**
	 * api/address add / edit (+address_id) {firstname, phone_number, station, is_default "1"/"0"} → 1000. The first
	 * address, and one saved with is_default "1", becomes the default.
	 */
	private ShopServer.Reply addressSave(ShopServer.Call c) {
		Account a = account(c);
		if (c.param("firstname").isEmpty() || c.param("phone_number").isEmpty()) {
			throw new ShopServer.Fail(0, "请填写收货人和手机号码");
		}
		Address ad;
		if (c.method.equals("edit")) {
			ad = byId(a, number(c.param("address_id"), -1));
			if (ad == null) {
				throw new ShopServer.Fail(0, "地址不存在");
			}
		} else {
			ad = new Address(nextAddressId++);
			a.addresses.add(ad);
		}
		ad.firstname = c.param("firstname");
		ad.phone = c.param("phone_number");
		ad.station = c.param("station").equals("null") ? "" : c.param("station");
		if (c.param("is_default").equals("1") || a.defaultAddressId == -1) {
			a.defaultAddressId = ad.id;
		} else if (a.defaultAddressId == ad.id) {
			a.defaultAddressId = -1;
		}
		return reply(1000, c.method.equals("edit") ? "修改成功" : "添加成功", null);
	}

	/** api/address delete {address_id} → 1000; when the default goes, the first remaining address becomes it. */
	private ShopServer.Reply addressDelete(ShopServer.Call c) {
		Account a = account(c);
		Address ad = byId(a, number(c.param("address_id"), -1));
		if (ad == null) {
			throw new ShopServer.Fail(0, "地址不存在");
		}
		a.addresses.remove(ad);
		if (a.defaultAddressId == ad.id) {
			a.defaultAddressId = a.addresses.isEmpty() ? -1 : a.addresses.get(0).id;
		}
		return reply(1000, "删除成功", null);
	}

	private static Address byId(Account a, int id) {
		for (Address ad : a.addresses) {
			if (ad.id == id) {
				return ad;
			}
		}
		return null;
	}

	private static Address copy(Address ad) {
		Address c = new Address(ad.id);
		c.firstname = ad.firstname;
		c.phone = ad.phone;
		c.station = ad.station;
		return c;
	}

	// ------------------------------------------------------------------ data

	private void seed() {
		String[][] goods = {
				{"80", "精品盒饭", "CY-01", "1500", "4"}, {"80", "家常水饺", "CY-02", "1200", "5"},
				{"80", "鲜榨果汁", "CY-03", "800", "3"}, {"80", "招牌奶茶", "CY-04", "1000", "5"},
				{"80", "蛋糕券", "CY-05", "6800", "4"}, {"80", "烧烤套餐", "CY-06", "9900", "3"},
				{"82", "电影票", "DY-01", "3500", "5"}, {"83", "游泳卡", "XX-01", "19900", "4"},
				{"84", "酒店住宿券", "JD-01", "29900", "4"}, {"85", "足浴套餐", "MR-01", "12800", "3"},
				{"86", "家电清洗", "SH-01", "8800", "5"}, {"87", "节能灯泡", "JZ-01", "1990", "4"},
				{"90", "有机大米", "GW-01", "5990", "5"}, {"90", "新鲜苹果", "GW-02", "2500", "4"},
		};
		for (int i = 0; i < goods.length; i++) {
			String[] g = goods[i];
			addProduct(String.valueOf(50 + i), g[0], g[1], g[2], Integer.parseInt(g[3]), Integer.parseInt(g[4]), i);
		}
		stations.add("杨舍服务站");
		stations.add("金港服务站");
		stations.add("塘桥服务站");
	}

	public synchronized Product addProduct(String id, String categoryId, String name, String model, int priceFen,
			int rating, int sortOrder) {
		Product p = new Product(id, categoryId, name, model, priceFen, rating, sortOrder);
		products.put(id, p);
		return p;
	}

	public synchronized Product product(String id) {
		return products.get(id);
	}

	/** What the shop holds for the customer with this phone (created empty), or null for no such customer. */
	public synchronized Account account(String telephone) {
		ShopServer.Customer cu = server.byPhone(telephone);
		return cu == null ? null : accountOf(cu.customerId);
	}

	/** Test set-up: the product in the customer's cart (selected), as api/cart add leaves it. */
	public synchronized void addToCart(String telephone, String productId, int quantity) {
		account(telephone).cart.put(productId, new Line(products.get(productId), quantity));
	}

	/** Test set-up: an address the customer saved (the first one becomes the default). */
	public synchronized Address addAddress(String telephone, String firstname, String station) {
		Account a = account(telephone);
		Address ad = new Address(nextAddressId++);
		ad.firstname = firstname;
		ad.phone = telephone;
		ad.station = station;
		a.addresses.add(ad);
		if (a.defaultAddressId == -1) {
			a.defaultAddressId = ad.id;
		}
		return ad;
	}

	/**
	 * Test set-up as the customer's own calls would leave it: the product in the cart (selected), an address with a
	 * station (made default), then, when {@code pay} is null, a pending order, else a placed order paid that way.
	 * Returns the order.
	 */
	public synchronized Order order(String telephone, String productId, int quantity, String station, String pay) {
		Account a = account(telephone);
		a.cart.put(productId, new Line(products.get(productId), quantity));
		Address ad = addAddress(telephone, "收货人", station);
		a.defaultAddressId = ad.id;
		Order o = newOrder(a, ad.id);
		if (pay == null) {
			a.pending = o;
		} else {
			o.paymentMethod = pay;
			place(a, o);
		}
		return o;
	}

	/**
	 * GET api/ordernew/QRcode&order_id=ID (no login) → the order's pickup code as a PNG: a 21×21 black-and-white
	 * grid drawn from the SHA-1 of the order id with three corner squares (a stand-in picture, not a scannable QR
	 * code); null (404) for an unknown order.
	 */
	public synchronized byte[] pickupCode(String orderId) {
		boolean known = false;
		for (Account a : accounts.values()) {
			for (Order o : a.orders) {
				known |= o.orderId.equals(orderId);
			}
		}
		if (!known) {
			return null;
		}
		String bits = new java.math.BigInteger(1, Http.sha1Hex("order:" + orderId).getBytes()).toString(2);
		int n = 21, cell = 8;
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(n * cell, n * cell,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < n; y++) {
			for (int x = 0; x < n; x++) {
				boolean black = corner(x, y) || corner(n - 1 - x, y) || corner(x, n - 1 - y)
						? cornerDark(x, y, n) : bits.charAt((y * n + x) % bits.length()) == '1';
				for (int i = 0; i < cell * cell; i++) {
					img.setRGB(x * cell + i % cell, y * cell + i / cell, black ? 0x000000 : 0xFFFFFF);
				}
			}
		}
		return png(img);
	}

	/** A plain 120×120 square of the colour (0xRRGGBB), as PNG: the placeholder of a goods or sort picture. */
	static byte[] plainPng(int rgb) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 120,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 120 * 120; i++) {
			img.setRGB(i % 120, i / 120, rgb);
		}
		return png(img);
	}

	private static byte[] png(java.awt.image.BufferedImage img) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static boolean corner(int x, int y) {
		return x < 7 && y < 7;
	}

	/** A corner square: a dark ring, a light ring, a dark 3×3 centre. */
	private static boolean cornerDark(int x, int y, int n) {
		int cx = Math.min(x, n - 1 - x), cy = Math.min(y, n - 1 - y);
		int d = Math.max(Math.abs(cx - 3), Math.abs(cy - 3));
		return d != 2;
	}

	/** The station scans the order's QR: the order counts as picked up now. */
	public synchronized void extract(String telephone, String orderId) {
		for (Order o : account(telephone).orders) {
			if (o.orderId.equals(orderId)) {
				o.extracted = true;
				o.extractTime = now();
			}
		}
	}

	private Account account(ShopServer.Call c) {
		return accountOf(c.user().customerId);
	}

	private synchronized Account accountOf(String customerId) {
		Account a = accounts.get(customerId);
		if (a == null) {
			a = new Account();
			accounts.put(customerId, a);
		}
		return a;
	}

	// ------------------------------------------------------------------ helpers

	private static List<Line> selectedLines(Account a) {
		List<Line> lines = new ArrayList<Line>();
		for (Line l : a.cart.values()) {
			if (l.selected) {
				lines.add(l);
			}
		}
		return lines;
	}

	private static int selectedTotal(Iterable<Line> lines) {
		int sum = 0;
		for (Line l : lines) {
			if (l.selected) {
				sum += l.product.price * l.quantity;
			}
		}
		return sum;
	}

	/** Fen as the shop shows money: "¥12.50". */
	static String money(int fen) {
		return String.format(Locale.ROOT, "¥%d.%02d", fen / 100, fen % 100);
	}

	private String image(Product p) {
		return server.getBaseUrl() + ShopServer.IMAGES + "p" + p.id + ".png";
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static ShopServer.Reply reply(int code, String message, Object data) {
		return new ShopServer.Reply(code, message, data);
	}

	private static Map<String, Object> single(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(key, value);
		return m;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@SafeVarargs
	private static <T> List<T> list(T... items) {
		List<T> l = new ArrayList<T>();
		Collections.addAll(l, items);
		return l;
	}
}
