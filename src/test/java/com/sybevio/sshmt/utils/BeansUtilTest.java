/*
 * Checks how BeansUtil fills beans from Gson-parsed maps. Numbers arrive as doubles and must land
 * in numeric or String fields, and dates come either as text or as milliseconds. map2Bean matches
 * keys exactly, while map2Bean2 ignores case. lowerKeyMap prepares upper-case keys for map2Bean2.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.microcosmic.po.Dispatch;

import org.junit.Test;

import java.util.Map;

public class BeansUtilTest {

	private static Map<?, ?> gsonMap(String json) {
		// A raw Map parse makes Gson turn every JSON number into a Double, which is what the
		// converters must handle.
		return new Gson().fromJson(json, Map.class);
	}

	@Test
	public void map2BeanConvertsGsonNumbersAndDates() {
		BusOrder order = BeansUtil.map2Bean(gsonMap("{\"orderid\":\"A1\",\"fullticketnum\":2.0,\"halfticketnum\":\"1\","
				+ "\"price\":12.5,\"seatcode\":7.0,\"createtime\":\"2016-03-01 08:30:00\",\"gate\":null,\"unknown\":\"x\"}"),
				BusOrder.class);
		assertEquals("A1", order.getOrderid());
		assertEquals(2.0, order.getFullticketnum(), 0);
		// halfticketnum is the string 1 in the JSON, yet the numeric getter returns 1.0.
		assertEquals(1.0, order.getHalfticketnum(), 0);
		assertEquals("12.5", order.getPrice());
		// seatcode 7.0 becomes the string 7 without the .0, while price 12.5 keeps its fraction.
		assertEquals("7", order.getSeatcode());
		assertEquals("2016-03-01 08:30", DateUtil.formatDate(order.getCreatetime(), "yyyy-MM-dd HH:mm"));
		// A JSON null leaves gate null, and the unknown key is skipped without error.
		assertNull(order.getGate());

		// 毫秒数形式的时间
		BusOrder order2 = BeansUtil.map2Bean(gsonMap("{\"createtime\":1456790400000}"), BusOrder.class);
		assertEquals(1456790400000L, order2.getCreatetime().getTime());
	}

	@Test
	public void map2BeanMatchesKeysExactlyButMap2Bean2IgnoresCase() {
		Map<?, ?> map = gsonMap("{\"rowid\":\"12\",\"ServiceStatus\":\"30\",\"satisfaction\":4.0}");
		HomemakingOrder exact = BeansUtil.map2Bean(map, HomemakingOrder.class);
		// rowid differs in case from the field, so exact matching leaves it unset and the getter
		// returns an empty string.
		assertEquals("", exact.getRowID());
		assertEquals("30", exact.getServiceStatus());

		HomemakingOrder loose = BeansUtil.map2Bean2(map, HomemakingOrder.class);
		assertEquals("12", loose.getRowID());
		assertEquals("30", loose.getServiceStatus());
		// satisfaction 4.0 comes back as the string 4.
		assertEquals("4", loose.getSatisfaction());
	}

	@Test
	public void lowerKeyMapThenMap2Bean2FillsUpperCaseFields() {
		Map<String, Object> lower = BeansUtil.lowerKeyMap(
				gsonMap("{\"DISPATCH_COMMENT\":\"已派单\",\"Receiver_Name\":\"李四\"}"));
		// Keys are lowered in full, so DISPATCH_COMMENT becomes dispatch_comment.
		assertEquals("已派单", lower.get("dispatch_comment"));
		Dispatch dispatch = BeansUtil.map2Bean2(lower, Dispatch.class);
		assertEquals("已派单", dispatch.getDISPATCH_COMMENT());
		// Receiver_Name reaches RECEIVER_NAME only because map2Bean2 matches without regard to
		// case.
		assertEquals("李四", dispatch.getRECEIVER_NAME());
	}
}
