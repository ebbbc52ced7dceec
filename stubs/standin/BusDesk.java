// Stand-in for the bus-ticket part of the 12345 protocol server (areas, timetables, saved passengers, orders,
// UnionPay trade numbers), which can't be had here: real logic over in-memory data, seeded at start.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Bus commands of the protocol server. Departure areas and stations, a timetable per (station code, destination
 * name) and a saved passenger of zhangsan are seeded; seats are used up by the orders of the same shift and day. An
 * order is "01" (unpaid) until it is paid, and counts as "06" (expired) 30 minutes after it was made. Payment itself
 * never happens here (the UnionPay stand-in answers "cancel"), so orders stay unpaid.
 */
public class BusDesk {

	/** Minutes an unpaid order holds its seats. */
	static final long PAY_MINUTES = 30;

	/** A shift of the timetable (the same every day). */
	static final class Shift {
		final String shift, stationCode, onstation, offstation, offstationcode, starttime, price, halfprice;
		final String terminalstation, linename;
		final int seats;

		Shift(String shift, String stationCode, String onstation, String offstation, String offstationcode,
				String starttime, String price, String halfprice, int seats) {
			this.shift = shift;
			this.stationCode = stationCode;
			this.onstation = onstation;
			this.offstation = offstation;
			this.offstationcode = offstationcode;
			this.starttime = starttime;
			this.price = price;
			this.halfprice = halfprice;
			this.seats = seats;
			this.terminalstation = offstation;
			this.linename = onstation + "-" + offstation;
		}
	}

	/** A saved passenger of a user. */
	static final class Passenger {
		String passengerid, name, passengertype, cardtype, cardnum, phonenumber;

		Map<String, String> map() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("passengerid", passengerid);
			m.put("name", name);
			m.put("passengertype", passengertype);
			m.put("cardtype", cardtype);
			m.put("cardnum", cardnum);
			m.put("phonenumber", phonenumber);
			return m;
		}
	}

	/** A ticket order. */
	public static final class Order {
		public String orderid, userid, state = "01", tn, price;
		final Shift shift;
		final String startdate;
		final List<String[]> passengers = new ArrayList<String[]>();
		int full, half;
		long createtime;

		Order(Shift shift, String startdate) {
			this.shift = shift;
			this.startdate = startdate;
		}

		/** "06" once an unpaid order is older than PAY_MINUTES. */
		public String state() {
			return "01".equals(state) && System.currentTimeMillis() > createtime + PAY_MINUTES * 60000 ? "06" : state;
		}

		Map<String, Object> map() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("orderid", orderid);
			m.put("userid", userid);
			m.put("state", state());
			m.put("price", price);
			m.put("fullprice", shift.price);
			m.put("halfprice", shift.halfprice);
			m.put("fullticketnum", full);
			m.put("halfticketnum", half);
			m.put("shift", shift.shift);
			m.put("onstation", shift.onstation);
			m.put("offstation", shift.offstation);
			m.put("offstationcode", shift.offstationcode);
			m.put("startdate", startdate);
			m.put("starttime", shift.starttime);
			m.put("gate", "3号检票口");
			m.put("itinerary", shift.linename);
			m.put("createtime", createtime);
			boolean paid = "02".equals(state);
			m.put("fetchticketcode", paid ? orderid.substring(orderid.length() - 6) : "");
			m.put("fetchticketkey", paid ? String.valueOf(Math.abs(orderid.hashCode()) % 1000000) : "");
			m.put("seatcode", "");
			return m;
		}
	}

	private final List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
	private final List<Shift> shifts = new ArrayList<Shift>();
	/** userid → saved passengers. */
	private final Map<String, List<Passenger>> passengers = new LinkedHashMap<String, List<Passenger>>();
	/** orderid → order, in the order made. */
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int nextPassengerId = 1;
	private int nextOrderNo = 1;

	/** Adds the bus commands to the protocol server. */
	public static BusDesk install(ProtocolServer server) {
		BusDesk desk = new BusDesk();
		server.on("BUS_GET_AREA", c -> desk.areas);
		server.on("BUS_GET_TIME", desk::shifts);
		server.on("BUS_GET_PASSENGER", desk::passengerList);
		server.on("BUS_EDIT_PASSENGER", desk::editPassenger);
		server.on("BUS_DELETE_PASSENGER", desk::deletePassengers);
		server.on("BUS_NEW_SUBMIT_ORDER", desk::submitOrder);
		server.on("BUS_ORDER_TN", desk::orderTn);
		server.on("BUS_GET_ORDER_DETAIL", c -> desk.ownOrder(c, "orderid").map());
		server.on("BUS_GET_ORDER_PASSENGER", c -> desk.orderPassengers(desk.ownOrder(c, "orderid")));
		server.on("Passenger", c -> desk.orderPassengers(desk.ownOrder(c, "orderid")));
		server.on("My_Ticket", desk::myTickets);
		return desk;
	}

	BusDesk() {
		area("张家港", station("张家港车站", "01320500CCC"), station("张家港南站", "01320500NNN"));
		area("苏州", station("苏州汽车北站", "01320500SZB"));
		shifts.add(new Shift("K101", "01320500CCC", "张家港车站", "苏州", "320500", "0730", "35.00", "17.50", 40));
		shifts.add(new Shift("K103", "01320500CCC", "张家港车站", "苏州", "320500", "1300", "35.00", "17.50", 40));
		shifts.add(new Shift("N201", "01320500CCC", "张家港车站", "南京", "320100", "0800", "88.00", "44.00", 45));
		shifts.add(new Shift("S301", "01320500CCC", "张家港车站", "上海", "310000", "0900", "56.00", "28.00", 2));
		shifts.add(new Shift("C401", "01320500NNN", "张家港南站", "常熟", "320581", "1000", "15.00", "7.50", 30));
		shifts.add(new Shift("Z501", "01320500SZB", "苏州汽车北站", "张家港", "320582", "0830", "35.00", "17.50", 40));
		// the seeded account zhangsan (userid 1001): one saved passenger
		Passenger p = new Passenger();
		p.passengerid = String.valueOf(nextPassengerId++);
		p.name = "张三";
		p.passengertype = "0";
		p.cardtype = "01";
		p.cardnum = "32058219800101001X";
		p.phonenumber = "13800000001";
		passengersOf("1001").add(p);
	}

	private static Map<String, String> station(String name, String code) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("name", name);
		m.put("code", code);
		return m;
	}

	@SafeVarargs
	private final void area(String name, Map<String, String>... stations) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("name", name);
		m.put("busStationList", Arrays.asList(stations));
		areas.add(m);
	}

	/** Seats of a shift on a day (yyyyMMdd) held by unpaid (not expired) and paid orders. */
	private int sold(Shift s, String day) {
		int n = 0;
		for (Order o : orders.values()) {
			String st = o.state();
			if (o.shift == s && o.startdate.equals(day) && ("01".equals(st) || "02".equals(st))) {
				n += o.full + o.half;
			}
		}
		return n;
	}

	private static String day(String date, String pattern) {
		SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
		in.setLenient(false);
		try {
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(in.parse(date));
		} catch (ParseException e) {
			throw new ProtocolServer.Fail("000003", "日期格式错误");
		}
	}

	/** BUS_GET_TIME {AREACODE, ONSTAION, OFFSTATION, STARTDATE yyyy-MM-dd} → the shifts of that day. */
	private synchronized Object shifts(ProtocolServer.Call c) {
		String code = c.need("AREACODE");
		String to = c.need("OFFSTATION");
		String day = day(c.need("STARTDATE"), "yyyy-MM-dd");
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Shift s : shifts) {
			if (s.stationCode.equals(code) && s.offstation.equals(to)) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("shift", s.shift);
				m.put("startstation", s.onstation);
				m.put("terminalstation", s.terminalstation);
				m.put("onstation", s.onstation);
				m.put("offstation", s.offstation);
				m.put("offstationcode", s.offstationcode);
				m.put("startdate", day);
				m.put("starttime", s.starttime);
				m.put("price", s.price);
				m.put("halfprice", s.halfprice);
				m.put("availablenum", String.valueOf(Math.max(0, s.seats - sold(s, day))));
				m.put("seatnum", String.valueOf(s.seats));
				m.put("linename", s.linename);
				m.put("distance", "");
				m.put("runtime", "");
				m.put("bustype", "大型客车");
				out.add(m);
			}
		}
		return out;
	}

	private List<Passenger> passengersOf(String userid) {
		List<Passenger> list = passengers.get(userid);
		if (list == null) {
			list = new ArrayList<Passenger>();
			passengers.put(userid, list);
		}
		return list;
	}

	/** BUS_GET_PASSENGER {curpage, name (filter, "" = all)} (ticket) → {passengerList}. */
	private synchronized Object passengerList(ProtocolServer.Call c) {
		String name = c.str("name");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Passenger p : passengersOf(c.user().userid)) {
			if (name.isEmpty() || p.name.contains(name)) {
				list.add(p.map());
			}
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("passengerList", list);
		return body;
	}

	/**
	 * BUS_EDIT_PASSENGER {passengerid ("" = add), name, cardtype, cardnum, passengertype, phonenumber} (ticket):
	 * adds or changes a saved passenger; one ID number is saved once per user.
	 */
	private synchronized Object editPassenger(ProtocolServer.Call c) {
		List<Passenger> list = passengersOf(c.user().userid);
		String id = c.str("passengerid");
		String cardnum = c.need("cardnum");
		Passenger p = null;
		for (Passenger q : list) {
			if (q.passengerid.equals(id)) {
				p = q;
			} else if (q.cardnum.equalsIgnoreCase(cardnum)) {
				throw new ProtocolServer.Fail("100101", "该乘车人已存在");
			}
		}
		if (p == null) {
			if (!id.isEmpty()) {
				throw new ProtocolServer.Fail("100102", "乘车人不存在");
			}
			p = new Passenger();
			p.passengerid = String.valueOf(nextPassengerId++);
			list.add(p);
		}
		p.name = c.need("name");
		p.cardnum = cardnum;
		p.phonenumber = c.need("phonenumber");
		p.passengertype = "1".equals(c.str("passengertype")) ? "1" : "0";
		p.cardtype = c.str("cardtype").isEmpty() ? "01" : c.str("cardtype");
		return null;
	}

	/** BUS_DELETE_PASSENGER {passengerids (comma-separated)} (ticket). */
	private synchronized Object deletePassengers(ProtocolServer.Call c) {
		List<String> ids = Arrays.asList(c.need("passengerids").split(","));
		List<Passenger> list = passengersOf(c.user().userid);
		int before = list.size();
		list.removeIf(p -> ids.contains(p.passengerid));
		if (list.size() == before) {
			throw new ProtocolServer.Fail("100102", "乘车人不存在");
		}
		return null;
	}

	/**
	 * BUS_NEW_SUBMIT_ORDER {passengerlist "id-type-name-cardtype-cardnum-phone-x" joined by "@", shift, startDate
	 * (yyyyMMdd), ...} (ticket) → the order. The price is reckoned here from the shift; a user with an unpaid order,
	 * a child ticket without an adult, or too few seats is refused.
	 */
	private synchronized Object submitOrder(ProtocolServer.Call c) {
		String userid = c.user().userid;
		String day = day(c.need("startDate"), "yyyyMMdd");
		Shift shift = null;
		for (Shift s : shifts) {
			if (s.shift.equals(c.need("shift"))) {
				shift = s;
			}
		}
		if (shift == null) {
			throw new ProtocolServer.Fail("100201", "车次不存在");
		}
		for (Order o : orders.values()) {
			if (o.userid.equals(userid) && "01".equals(o.state())) {
				throw new ProtocolServer.Fail("100202", "您有未支付的订单，请先完成支付");
			}
		}
		Order order = new Order(shift, day);
		for (String one : c.need("passengerlist").split("@")) {
			String[] f = one.split("-");
			if (f.length < 6) {
				throw new ProtocolServer.Fail("000003", "乘车人信息有误");
			}
			order.passengers.add(f);
			if ("0".equals(f[1])) {
				order.full++;
			} else {
				order.half++;
			}
		}
		if (order.full == 0) {
			throw new ProtocolServer.Fail("100203", "儿童票需要成人携带，请购买成人票");
		}
		if (shift.seats - sold(shift, day) < order.full + order.half) {
			throw new ProtocolServer.Fail("100204", "余票不足");
		}
		double total = order.full * Double.parseDouble(shift.price) + order.half * Double.parseDouble(shift.halfprice);
		order.price = String.format(Locale.US, "%.2f", total);
		order.userid = userid;
		order.createtime = System.currentTimeMillis();
		order.orderid = "BO" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
				+ String.format(Locale.US, "%06d", nextOrderNo++);
		orders.put(order.orderid, order);
		return order.map();
	}

	/** The caller's order named by the body key; answers "订单不存在" otherwise. */
	private synchronized Order ownOrder(ProtocolServer.Call c, String key) {
		Order o = orders.get(c.need(key));
		if (o == null || !o.userid.equals(c.user().userid)) {
			throw new ProtocolServer.Fail("100301", "订单不存在");
		}
		return o;
	}

	/**
	 * BUS_ORDER_TN {order_no, order_amt, order_date, order_time} (ticket) → {trace_no}: the UnionPay trade number of
	 * an unpaid order (the amount, when given, must be the order's).
	 */
	private synchronized Object orderTn(ProtocolServer.Call c) {
		Order o = ownOrder(c, "order_no");
		if (!"01".equals(o.state())) {
			throw new ProtocolServer.Fail("100302", "06".equals(o.state()) ? "订单已过期" : "订单不能支付");
		}
		String amt = c.str("order_amt");
		if (!amt.isEmpty() && Math.abs(Double.parseDouble(amt) - Double.parseDouble(o.price)) > 0.001) {
			throw new ProtocolServer.Fail("100303", "订单金额不符");
		}
		o.tn = UUID.randomUUID().toString().replace("-", "").substring(0, 21);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("trace_no", o.tn);
		return body;
	}

	private List<Map<String, String>> orderPassengers(Order o) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] f : o.passengers) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("passengerid", f[0]);
			m.put("passengertype", f[1]);
			m.put("name", f[2]);
			m.put("cardnum", f[4]);
			list.add(m);
		}
		return list;
	}

	/** My_Ticket {userid, startdate, enddate} → that user's orders, newest first. */
	private synchronized Object myTickets(ProtocolServer.Call c) {
		String userid = c.need("userid");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Order o : orders.values()) {
			if (o.userid.equals(userid)) {
				list.add(0, o.map());
			}
		}
		return list;
	}

	/** The orders of a user (for tests), oldest first. */
	public synchronized List<Order> orders(String userid) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.userid.equals(userid)) {
				list.add(o);
			}
		}
		return list;
	}

	/** The saved passengers of a user (for tests). */
	public synchronized List<Map<String, String>> passengers(String userid) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Passenger p : passengersOf(userid)) {
			list.add(p.map());
		}
		return list;
	}
}
