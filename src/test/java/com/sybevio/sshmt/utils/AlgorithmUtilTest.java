/*
 * Checks AlgorithmUtil's SHA-1 hex output, request signing and Base64-to-UTF-8 decoding.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlgorithmUtilTest {

	@Test
	public void sha1IsLowerCaseHex() {
		// The expected value is the widely known SHA-1 digest of abc, in lowercase hex.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AlgorithmUtil.SHA1("abc"));
	}

	@Test
	public void signCoversAppIdBodyInOrderAndKey() throws Exception {
		// LinkedHashMap keeps insertion order, so the signed text is fixed: app id, username,
		// password, then key, joined by &.
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("username", "zhang");
		body.put("password", "p");
		assertEquals(AlgorithmUtil.SHA1("APP&username=zhang&password=p&KEY"),
				AlgorithmUtil.signRequest("APP", body, "KEY"));
		// Changing only the key changes the signature.
		assertNotEquals(AlgorithmUtil.signRequest("APP", body, "KEY"), AlgorithmUtil.signRequest("APP", body, "KEY2"));
	}

	@Test
	public void decodesBase64AsUtf8() {
		assertEquals("你好，市民", AlgorithmUtil.getUTF8StringByBase64String("5L2g5aW977yM5biC5rCR"));
		// null gives an empty string rather than an exception.
		assertEquals("", AlgorithmUtil.getUTF8StringByBase64String(null));
	}
}
