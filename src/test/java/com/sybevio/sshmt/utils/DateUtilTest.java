/*
 * Checks DateUtil's strict parsing, its formatting and its day arithmetic.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Date;

public class DateUtilTest {

	@Test
	public void parsesStrictlyAndFormats() {
		Date d = DateUtil.stringToDate("20160229", "yyyyMMdd");
		assertEquals("2016年02月29日", DateUtil.getFormatDate(d, "yyyy年MM月dd日"));
		// 2015 is not a leap year, so 29 February gives null rather than rolling over into March.
		assertNull(DateUtil.stringToDate("20150229", "yyyyMMdd"));
		// Extra text after the pattern also gives null.
		assertNull(DateUtil.stringToDate("2016-02-29 10:00", "yyyy-MM-dd"));
		assertEquals("2016-03-01 08:30:05", DateUtil.formatDate(DateUtil.StringToDate("2016-03-01 08:30:05"),
				"yyyy-MM-dd HH:mm:ss"));
		// The date-only form is accepted too, and it reads as midnight.
		assertEquals("2016-03-01 00:00", DateUtil.formatDate(DateUtil.StringToDate("2016-03-01"), "yyyy-MM-dd HH:mm"));
		assertNull(DateUtil.StringToDate("昨天"));
		// A null date formats as an empty string.
		assertEquals("", DateUtil.formatDate(null, "yyyy-MM-dd"));
	}

	@Test
	public void addsDaysAcrossMonthEnd() {
		// 28 February 2016 plus 2 days crosses the leap day to 1 March; 3 days back from there
		// gives 27 February.
		Date d = DateUtil.dsDay_Date(DateUtil.stringToDate("20160228", "yyyyMMdd"), 2);
		assertEquals("2016-03-01", CalendarUtils.getDateFormatString(d, "yyyy-MM-dd"));
		assertEquals("20160227", DateUtil.formatDate(DateUtil.dsDay_Date(d, -3), "yyyyMMdd"));
	}
}
