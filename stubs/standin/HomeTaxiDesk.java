// Stand-in for the homemaking (家政) and taxi (手机招车) parts of the 12345 protocol server, which can't be had
// here: real logic over in-memory data (service categories, contacts, homemaking orders and their evaluation,
// taxis, taxi orders), seeded at start.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Homemaking and taxi commands of the protocol server.
 * <p>
 * Homemaking: the categories of SelectCode "0006"; contacts per user (newest first); orders per user. A new
 * order is "processing" (ServiceStatus "") until a company takes it ("10"): once it has waited
 * {@code standin.homemaking.acceptSeconds} (default 6) seconds, or at once through {@link #dispatch}; the user
 * then confirms it ("30") and may evaluate it once.
 * <p>
 * Taxi: one platform account ("333333"). Free taxis stand around 张家港 (WGS-84). A sent order is state 0
 * (dispatching); the nearest free taxi within 3 km of the pickup takes it once it has waited
 * {@code standin.taxi.acceptSeconds} (default 6) seconds, or at once through {@link #accept}: state 1. While an
 * order is state 1 each position query moves its taxi a step towards the pickup. States: 0 dispatching,
 * 1 dispatched, 2 cancelled, 3 no supply, 4 done, 5 no-show.
 */
public class HomeTaxiDesk {

	public static final String TAXI_ACCOUNT = "333333";
	public static final String TAXI_PASSWORD = "PASSWORD_PLACEHOLDER";

	/** A saved homemaking contact. */
	public static final class Contact {
		public final int id;
		public final String userId;
		public String userName, phone, address;

		Contact(int id, String userId) {
			this.id = id;
			this.userId = userId;
		}

		Map<String, Object> map() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", id);
			m.put("userName", userName);
			m.put("phone", phone);
			m.put("address", address);
			m.put("citizenNo", "");
			return m;
		}
	}

	/** A homemaking order. */
	public static final class HomeOrder {
		public String rowId, userId, service, description, person, number, address, requestDate;
		public long sentAt;
		public String comName = "", comAddress = "", comTel = "";
		/** "" processing, "10" taken by a company, "30" confirmed done, "40" no company. */
		public String serviceStatus = "";
		public String satisfaction = "", comment = "";

		Map<String, String> map() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("RowID", rowId);
			m.put("ComName", comName);
			m.put("ComAddress", comAddress);
			m.put("ComTel", comTel);
			m.put("ComServiceField", service);
			m.put("ServiceStatus", serviceStatus);
			m.put("Satisfaction", satisfaction);
			m.put("Comment", comment);
			m.put("RequestDate", requestDate);
			return m;
		}
	}

	/** A taxi: plate, driver phone, WGS-84 position, the order it serves (0 = free). */
	public static final class Taxi {
		public final String carNo, phone;
		public double lat, lng;
		public int orderId;

		Taxi(String carNo, String phone, double lat, double lng) {
			this.carNo = carNo;
			this.phone = phone;
			this.lat = lat;
			this.lng = lng;
		}
	}

	/** A taxi order. */
	public static final class TaxiOrder {
		public int orderId, state;
		public String userId, phone, callBackPhone, customName, pickupPlace, destination, waitedCarTime;
		public double custLat, custLng, desLat, desLng;
		public long sentAt;
		public Taxi taxi;
		public String acceptTime = "";

		Map<String, Object> map() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("orderId", orderId);
			m.put("state", state);
			m.put("waitedCarTime", waitedCarTime);
			m.put("pickupPlace", pickupPlace);
			m.put("destination", destination);
			m.put("carNo", taxi == null ? "" : taxi.carNo);
			m.put("taxiPhone", taxi == null ? "" : taxi.phone);
			m.put("time", acceptTime);
			m.put("phone", phone);
			m.put("callBackPhone", callBackPhone);
			m.put("customName", customName);
			m.put("custLatitude", custLat);
			m.put("custLongitude", custLng);
			m.put("desLatitude", desLat);
			m.put("desLongitude", desLng);
			return m;
		}
	}

	private static final String[][] CATEGORIES = {
			{ "00060008", "开锁服务" }, { "00060007", "水电维修" }, { "00060002", "搬家送货" },
			{ "00060005", "母婴服务" }, { "00060022", "家电清洗" } };

	private final List<Contact> contacts = new ArrayList<Contact>();
	private final List<HomeOrder> homeOrders = new ArrayList<HomeOrder>();
	private final List<Taxi> taxis = new ArrayList<Taxi>();
	private final List<TaxiOrder> taxiOrders = new ArrayList<TaxiOrder>();
	private int nextContactId = 1;
	private int nextRowId = 20001;
	private int nextTaxiOrderId = 5001;

	public static HomeTaxiDesk install(ProtocolServer server) {
		HomeTaxiDesk d = new HomeTaxiDesk();
		server.on("HOMEMARKING_GET_ALL", c -> d.categories(c));
		server.on("HOMEMARKING_SUBMIT_ORDER", c -> d.submitHomeOrder(c));
		server.on("HOMEMAKING_CHANGE_STATUS", c -> d.confirmHomeOrder(c));
		server.on("EVALUATION_GET_ALL", c -> d.homeOrders(c));
		server.on("EVALUATION_SUBMIT_ORDER", c -> d.evaluate(c));
		server.on("HOMEMARKING_GET_ALL_COMMON_CONTACTS", c -> d.contactList(c));
		server.on("HOMEMARKING_ADD_SINGLE_CONTACTS", c -> d.addContact(c));
		server.on("HOMEMARKING_EDIT_SINGLE_CONTACTS", c -> d.editContact(c));
		server.on("HOMEMARKING_DELETE_SINGLE_CONTACTS", c -> d.deleteContact(c));
		server.on("CALL_CAR_LOGIN", c -> d.taxiLogin(c));
		server.on("GET_NEAR_TAXI", c -> d.nearTaxis(c));
		server.on("SEND_ORDER_REQUEST", c -> d.sendTaxiOrder(c));
		server.on("ORDER_STATE_CHANGE_REQUEST", c -> d.taxiOrderState(c));
		server.on("CAR_STATE_CHANGE_REQUEST", c -> d.taxiPosition(c));
		server.on("CANCEL_ORDER_REQUEST", c -> d.cancelTaxiOrder(c));
		server.on("HISTORY_ORDER_REQUEST", c -> d.taxiHistory(c));
		server.on("SINGLE_ORDER_BY_ID_REQUEST", c -> d.taxiOrder(c));
		return d;
	}

	HomeTaxiDesk() {
		// taxis within 1 km of the default location fix (人民中路, 张家港)
		taxis.add(new Taxi("苏E·T1001", "13900001001", 31.8770, 120.5560));
		taxis.add(new Taxi("苏E·T1002", "13900001002", 31.8745, 120.5540));
		taxis.add(new Taxi("苏E·T1003", "13900001003", 31.8762, 120.5575));
		taxis.add(new Taxi("苏E·T2001", "13900002001", 31.9400, 120.6400));
		// the seeded account zhangsan (userid 1001, 13800000001): one contact and two orders
		Contact ct = new Contact(nextContactId++, "1001");
		ct.userName = "张三";
		ct.phone = "13800000001";
		ct.address = "张家港市人民中路1号";
		contacts.add(ct);
		HomeOrder done = homeOrder("1001", "水电维修", "张三", "13800000001", "张家港市人民中路1号", "");
		take(done, "张家港安心家政");
		done.serviceStatus = "30";
		done.satisfaction = "10";
		done.comment = "师傅很专业";
		take(homeOrder("1001", "家电清洗", "张三", "13800000001", "张家港市人民中路1号", ""), "张家港洁净家政");
		TaxiOrder past = newTaxiOrder("1001", "13800000001", "张三", "张家港市人民中路1号", "张家港火车站",
				31.8757, 120.5551, 31.8990, 120.5300);
		past.state = 4;
		past.taxi = taxis.get(3);
		past.acceptTime = past.waitedCarTime;
	}

	// ------------------------------------------------------------------ homemaking

	/** HOMEMARKING_GET_ALL {SelectCode} (ticket) → ReturnInfo{Status} + UserArea{CategoryList}. */
	private Object categories(ProtocolServer.Call c) {
		c.user();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if ("0006".equals(c.str("SelectCode"))) {
			for (String[] cat : CATEGORIES) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("SelectText", cat[1]);
				m.put("SelectCode", cat[0]);
				m.put("HasChild", "0");
				list.add(m);
			}
		}
		Map<String, Object> area = new LinkedHashMap<String, Object>();
		area.put("CategoryList", list);
		return answer(list.isEmpty() ? "0" : "1", null, area);
	}

	/** HOMEMARKING_SUBMIT_ORDER {ComServiceField, Description, RequestPerson, RequestNumber, Address, UserId} (ticket). */
	private synchronized Object submitHomeOrder(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		if (!u.userid.equals(c.str("UserId"))) {
			return answer("0", null, null);
		}
		HomeOrder o = homeOrder(u.userid, c.need("ComServiceField"), c.need("RequestPerson"), c.need("RequestNumber"),
				c.need("Address"), c.str("Description"));
		return answer("1", o.rowId, null);
	}

	/** HOMEMAKING_CHANGE_STATUS {RowID}: the user confirms a taken order as done ("10"/"15"/"20" → "30"). */
	private synchronized Object confirmHomeOrder(ProtocolServer.Call c) {
		takeWaiting();
		HomeOrder o = homeOrder(c.need("RowID"));
		if (o == null || !(o.serviceStatus.equals("10") || o.serviceStatus.equals("15") || o.serviceStatus.equals("20"))) {
			return answer("0", null, null);
		}
		o.serviceStatus = "30";
		return answer("1", null, null);
	}

	/** EVALUATION_GET_ALL {UserId, SearchType, PageSize, CurrentPageIndex} → the user's orders, newest first, one page. */
	private synchronized Object homeOrders(ProtocolServer.Call c) {
		String userId = c.need("UserId");
		int size = number(c.str("PageSize"), 10);
		int page = number(c.str("CurrentPageIndex"), 1);
		takeWaiting();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		int skip = (page - 1) * size;
		for (int i = homeOrders.size() - 1; i >= 0 && rows.size() < size; i--) {
			HomeOrder o = homeOrders.get(i);
			if (o.userId.equals(userId) && skip-- <= 0) {
				rows.add(o.map());
			}
		}
		Map<String, Object> area = new LinkedHashMap<String, Object>();
		area.put("ServiceList", rows);
		return answer("1", null, area);
	}

	/** EVALUATION_SUBMIT_ORDER {RowID, Satisfaction, Comment} (ticket): once, for a confirmed order of the user. */
	private synchronized Object evaluate(ProtocolServer.Call c) {
		ProtocolServer.User u = c.user();
		HomeOrder o = homeOrder(c.need("RowID"));
		String satisfaction = c.str("Satisfaction");
		if (o == null || !o.userId.equals(u.userid) || !o.serviceStatus.equals("30")
				|| !(o.satisfaction.isEmpty() || o.satisfaction.equals("0"))
				|| !satisfaction.matches("10|20|25|30|40")) {
			return answer("0", null, null);
		}
		o.satisfaction = satisfaction;
		o.comment = c.str("Comment");
		return answer("1", null, null);
	}

	/** HOMEMARKING_GET_ALL_COMMON_CONTACTS {userId} (ticket) → [contact], newest first. */
	private synchronized Object contactList(ProtocolServer.Call c) {
		String userId = owner(c, c.need("userId"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = contacts.size() - 1; i >= 0; i--) {
			if (contacts.get(i).userId.equals(userId)) {
				list.add(contacts.get(i).map());
			}
		}
		return list;
	}

	/** HOMEMARKING_ADD_SINGLE_CONTACTS {userId, userName, phone, address} (ticket) → {id}. */
	private synchronized Object addContact(ProtocolServer.Call c) {
		Contact ct = new Contact(nextContactId++, owner(c, c.need("userId")));
		fill(ct, c);
		contacts.add(ct);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", ct.id);
		return m;
	}

	/** HOMEMARKING_EDIT_SINGLE_CONTACTS {id, userName, phone, address} (ticket). */
	private synchronized Object editContact(ProtocolServer.Call c) {
		fill(contactOf(c), c);
		return null;
	}

	/** HOMEMARKING_DELETE_SINGLE_CONTACTS {id} (ticket). */
	private synchronized Object deleteContact(ProtocolServer.Call c) {
		contacts.remove(contactOf(c));
		return null;
	}

	// ------------------------------------------------------------------ taxi

	/** CALL_CAR_LOGIN {userId, password} (ticket) → {result, userId, schedulingTime (seconds)}. */
	private Object taxiLogin(ProtocolServer.Call c) {
		c.user();
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		boolean ok = TAXI_ACCOUNT.equals(c.str("userId")) && TAXI_PASSWORD.equals(c.str("password"));
		m.put("result", ok);
		if (ok) {
			m.put("userId", Integer.parseInt(TAXI_ACCOUNT));
			m.put("schedulingTime", "320");
		}
		return m;
	}

	/** GET_NEAR_TAXI {custLongitude, custLatitude, radius (m), userId} → [free taxi within radius]. */
	private synchronized Object nearTaxis(ProtocolServer.Call c) {
		double lat = decimal(c.need("custLatitude"));
		double lng = decimal(c.need("custLongitude"));
		double radius = decimal(c.str("radius").isEmpty() ? "1000" : c.str("radius"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Taxi t : taxis) {
			if (t.orderId == 0 && metres(lat, lng, t.lat, t.lng) <= radius) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("carNo", Integer.parseInt(t.carNo.replaceAll("\\D", "")));
				m.put("carLatitude", t.lat);
				m.put("carLongitude", t.lng);
				m.put("orderId", 0);
				m.put("state", 0);
				list.add(m);
			}
		}
		return list;
	}

	/** SEND_ORDER_REQUEST {userId, phone, callBackPhone, customName, pickupPlace, destination, cust/des coords, ...} → {state 1, orderId}. */
	private synchronized Object sendTaxiOrder(ProtocolServer.Call c) {
		// the new screen sends an empty phone until the history was opened: filed under the call-back phone
		String phone = c.str("phone").isEmpty() ? c.need("callBackPhone") : c.str("phone");
		TaxiOrder o = newTaxiOrder(c.need("userId"), phone, c.str("customName"), c.need("pickupPlace"),
				c.str("destination"), decimal(c.need("custLatitude")), decimal(c.need("custLongitude")),
				decimal(c.str("desLatitude")), decimal(c.str("desLongitude")));
		if (!c.str("callBackPhone").isEmpty()) {
			o.callBackPhone = c.str("callBackPhone");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("state", 1);
		m.put("orderId", o.orderId);
		return m;
	}

	/** ORDER_STATE_CHANGE_REQUEST {orderId} → {state, findTaxiNum (0) | carNo, taxiPhone, time, carLatitude, carLongitude (1)}. */
	private synchronized Object taxiOrderState(ProtocolServer.Call c) {
		TaxiOrder o = taxiOrderOf(c);
		long wait = Long.getLong("standin.taxi.acceptSeconds", 6L) * 1000L;
		if (o.state == 0 && System.currentTimeMillis() - o.sentAt >= wait) {
			accept(o.orderId);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("state", o.state);
		m.put("orderId", o.orderId);
		if (o.state == 0) {
			m.put("findTaxiNum", freeNear(o).size());
		} else if (o.taxi != null) {
			m.put("carNo", o.taxi.carNo);
			m.put("taxiPhone", o.taxi.phone);
			m.put("time", o.acceptTime);
			m.put("carLatitude", o.taxi.lat);
			m.put("carLongitude", o.taxi.lng);
		}
		return m;
	}

	/** CAR_STATE_CHANGE_REQUEST {orderId, userId} → {state, orderId, carLatitude, carLongitude}; state 1 moves the taxi. */
	private synchronized Object taxiPosition(ProtocolServer.Call c) {
		TaxiOrder o = taxiOrderOf(c);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("state", o.state);
		m.put("orderId", o.orderId);
		if (o.state == 1 && o.taxi != null) {
			// a fifth of the way to the pickup per query
			o.taxi.lat += (o.custLat - o.taxi.lat) / 5;
			o.taxi.lng += (o.custLng - o.taxi.lng) / 5;
			m.put("carLatitude", o.taxi.lat);
			m.put("carLongitude", o.taxi.lng);
		}
		return m;
	}

	/** CANCEL_ORDER_REQUEST {userId, orderId} → {state 1 cancelled / 0 refused, orderId}; only states 0 and 1. */
	private synchronized Object cancelTaxiOrder(ProtocolServer.Call c) {
		TaxiOrder o = taxiOrderOf(c);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (o.state == 0 || o.state == 1) {
			o.state = 2;
			if (o.taxi != null) {
				o.taxi.orderId = 0;
			}
			m.put("state", 1);
		} else {
			m.put("state", 0);
		}
		m.put("orderId", o.orderId);
		return m;
	}

	/** HISTORY_ORDER_REQUEST {userId, phone, recordNumber, days} → {recordNum, orderInfo}: the phone's orders, newest first. */
	private synchronized Object taxiHistory(ProtocolServer.Call c) {
		String phone = c.need("phone");
		int max = number(c.str("recordNumber"), 20);
		long since = System.currentTimeMillis() - number(c.str("days"), 10) * 24L * 3600 * 1000;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = taxiOrders.size() - 1; i >= 0 && list.size() < max; i--) {
			TaxiOrder o = taxiOrders.get(i);
			if (o.phone.equals(phone) && o.sentAt >= since) {
				list.add(o.map());
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("recordNum", list.size());
		m.put("orderInfo", list);
		return m;
	}

	/** SINGLE_ORDER_BY_ID_REQUEST {orderId} → the order. */
	private synchronized Object taxiOrder(ProtocolServer.Call c) {
		return taxiOrderOf(c).map();
	}

	// ------------------------------------------------------------------ for tests and the start command

	/** Places a homemaking order for the user, as HOMEMARKING_SUBMIT_ORDER does. */
	public synchronized HomeOrder addHomeOrder(String userId, String service, String person, String number,
			String address) {
		return homeOrder(userId, service, person, number, address, "");
	}

	/** A company takes a processing homemaking order (ServiceStatus "10"). */
	public synchronized void dispatch(String rowId, String company) {
		take(homeOrder(rowId), company);
	}

	/** The nearest free taxi within 3 km takes a dispatching order; false when there is none. */
	public synchronized boolean accept(int orderId) {
		TaxiOrder o = taxiOrder(orderId);
		List<Taxi> free = o == null || o.state != 0 ? new ArrayList<Taxi>() : freeNear(o);
		if (free.isEmpty()) {
			return false;
		}
		Taxi best = free.get(0);
		for (Taxi t : free) {
			if (metres(o.custLat, o.custLng, t.lat, t.lng) < metres(o.custLat, o.custLng, best.lat, best.lng)) {
				best = t;
			}
		}
		best.orderId = o.orderId;
		o.taxi = best;
		o.state = 1;
		o.acceptTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		return true;
	}

	/** Saves a contact for the user, as HOMEMARKING_ADD_SINGLE_CONTACTS does; returns its id. */
	public synchronized int addContact(String userId, String userName, String phone, String address) {
		Contact ct = new Contact(nextContactId++, userId);
		ct.userName = userName;
		ct.phone = phone;
		ct.address = address;
		contacts.add(ct);
		return ct.id;
	}

	public synchronized List<Contact> contactsOf(String userId) {
		List<Contact> list = new ArrayList<Contact>();
		for (Contact ct : contacts) {
			if (ct.userId.equals(userId)) {
				list.add(ct);
			}
		}
		return list;
	}

	public synchronized List<HomeOrder> homeOrdersOf(String userId) {
		List<HomeOrder> list = new ArrayList<HomeOrder>();
		for (HomeOrder o : homeOrders) {
			if (o.userId.equals(userId)) {
				list.add(o);
			}
		}
		return list;
	}

	public synchronized HomeOrder homeOrder(String rowId) {
		for (HomeOrder o : homeOrders) {
			if (o.rowId.equals(rowId)) {
				return o;
			}
		}
		return null;
	}

	public synchronized TaxiOrder taxiOrder(int orderId) {
		for (TaxiOrder o : taxiOrders) {
			if (o.orderId == orderId) {
				return o;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ helpers

	private HomeOrder homeOrder(String userId, String service, String person, String number, String address,
			String description) {
		HomeOrder o = new HomeOrder();
		o.rowId = String.valueOf(nextRowId++);
		o.userId = userId;
		o.service = service;
		o.person = person;
		o.number = number;
		o.address = address;
		o.description = description;
		o.sentAt = System.currentTimeMillis();
		o.requestDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(o.sentAt));
		homeOrders.add(o);
		return o;
	}

	/** A company takes each processing order that has waited {@code standin.homemaking.acceptSeconds}. */
	private void takeWaiting() {
		long wait = Long.getLong("standin.homemaking.acceptSeconds", 6L) * 1000L;
		for (HomeOrder o : homeOrders) {
			if (System.currentTimeMillis() - o.sentAt >= wait) {
				take(o, "张家港安心家政");
			}
		}
	}

	private static void take(HomeOrder o, String company) {
		if (o != null && o.serviceStatus.isEmpty()) {
			o.comName = company;
			o.comAddress = "张家港市杨舍镇";
			o.comTel = "0512-58200000";
			o.serviceStatus = "10";
		}
	}

	private TaxiOrder newTaxiOrder(String userId, String phone, String name, String pickup, String destination,
			double custLat, double custLng, double desLat, double desLng) {
		TaxiOrder o = new TaxiOrder();
		o.orderId = nextTaxiOrderId++;
		o.userId = userId;
		o.phone = phone;
		o.callBackPhone = phone;
		o.customName = name;
		o.pickupPlace = pickup;
		o.destination = destination;
		o.custLat = custLat;
		o.custLng = custLng;
		o.desLat = desLat;
		o.desLng = desLng;
		o.sentAt = System.currentTimeMillis();
		o.waitedCarTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(o.sentAt));
		taxiOrders.add(o);
		return o;
	}

	private List<Taxi> freeNear(TaxiOrder o) {
		List<Taxi> list = new ArrayList<Taxi>();
		for (Taxi t : taxis) {
			if (t.orderId == 0 && metres(o.custLat, o.custLng, t.lat, t.lng) <= 3000) {
				list.add(t);
			}
		}
		return list;
	}

	private TaxiOrder taxiOrderOf(ProtocolServer.Call c) {
		TaxiOrder o = taxiOrder(number(c.need("orderId"), -1));
		if (o == null) {
			throw new ProtocolServer.Fail("000005", "订单不存在");
		}
		return o;
	}

	/** The ticket's user, who must be the user the body names. */
	private static String owner(ProtocolServer.Call c, String userId) {
		if (!c.user().userid.equals(userId)) {
			throw new ProtocolServer.Fail("000004", "登录已失效，请重新登录");
		}
		return userId;
	}

	private Contact contactOf(ProtocolServer.Call c) {
		String userid = c.user().userid;
		int id = number(c.need("id"), -1);
		for (Contact ct : contacts) {
			if (ct.id == id && ct.userId.equals(userid)) {
				return ct;
			}
		}
		throw new ProtocolServer.Fail("000005", "联系人不存在");
	}

	private static void fill(Contact ct, ProtocolServer.Call c) {
		ct.userName = c.need("userName");
		ct.phone = c.need("phone");
		ct.address = c.need("address");
	}

	private static Map<String, Object> answer(String status, String rowId, Map<String, Object> userArea) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("Status", status);
		if (rowId != null) {
			info.put("RowID", rowId);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ReturnInfo", info);
		if (userArea != null) {
			m.put("UserArea", userArea);
		}
		return m;
	}

	private static int number(String s, int otherwise) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static double decimal(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
	}
}
