/*
 * Checks ID-number validation for the 18- and 15-digit forms, and the birthday and gender that
 * IdCardUtil reads from a number.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardTest {

	@Test
	public void validatesLengthProvinceBirthdayAndCheckDigit() {
		assertTrue(IdCardVerified.IDCardValidate("11010519491231002X"));
		// A lowercase x check character is accepted as well as X.
		assertTrue(IdCardVerified.IDCardValidate("11010519491231002x"));
		assertTrue(IdCardVerified.IDCardValidate("32058219800101001X"));
		// 校验码错误
		assertFalse(IdCardVerified.IDCardValidate("110105194912310021"));
		assertFalse(IdCardVerified.IDCardValidate("320582198001010017"));
		// 省份代码 99 不存在（校验码按该号码算对了）
		assertFalse(IdCardVerified.IDCardValidate("990105194912310023"));
		// 出生日期不存在：2 月 30 日（校验码正确）
		assertFalse(IdCardVerified.IDCardValidate("320582198002300019"));
		// 15 位旧号码
		assertTrue(IdCardVerified.IDCardValidate("320582800101001"));
		// The date part here is 801301, month 13, so the number fails as a date.
		assertFalse(IdCardVerified.IDCardValidate("320582801301001"));
		// 16 digits match neither accepted length.
		assertFalse(IdCardVerified.IDCardValidate("3205821980010100"));
		// null is rejected rather than throwing.
		assertFalse(IdCardVerified.IDCardValidate(null));
	}

	@Test
	public void readsBirthdayAndGender() {
		IdCardEntity female = IdCardUtil.getIdCardEntity("11010519491231002X");
		assertEquals("1949-12-31", DateUtil.formatDate(female.getBirthday(), "yyyy-MM-dd"));
		// The test pairs gender 1 with the number named female and 0 with the one named male.
		assertEquals("1", female.getGender());

		IdCardEntity male = IdCardUtil.getIdCardEntity("32058219800101001X");
		assertEquals("1980-01-01", DateUtil.formatDate(male.getBirthday(), "yyyy-MM-dd"));
		assertEquals("0", male.getGender());

		IdCardEntity old = IdCardUtil.getIdCardEntity("320582800101002");
		// The 15-digit form's two-digit year 80 is read as 1980.
		assertEquals("1980-01-01", DateUtil.formatDate(old.getBirthday(), "yyyy-MM-dd"));
		assertEquals("1", old.getGender());

		IdCardEntity none = IdCardUtil.getIdCardEntity("江苏省张家港市");
		// Text that is not an ID number leaves both fields null rather than failing.
		assertNull(none.getBirthday());
		assertNull(none.getGender());
	}
}
