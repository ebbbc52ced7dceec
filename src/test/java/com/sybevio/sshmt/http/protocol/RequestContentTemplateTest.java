/*
 * Tests the request envelope that RequestContentTemplate builds. Its head must carry the appid,
 * the version and a sign computed over the body as it is at the moment of sending. An access
 * ticket is added only when the template asks for one and UserSession holds one. UserSession is a
 * shared singleton, so the after-hook clears it.
 */
package com.sybevio.sshmt.http.protocol;

import com.google.gson.Gson;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class RequestContentTemplateTest {

	@After
	public void clearSession() {
		// The session singleton outlives each test, and clearing it keeps a ticket set in one test
		// from appearing in the next.
		UserSession.getInstance().clear();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> part(String content, String name) {
		// Gson parses the whole envelope into nested maps, and this returns one top-level part,
		// such as "head" or "body".
		return (Map<String, Object>) new Gson().fromJson(content, Map.class).get(name);
	}

	@Test
	public void headCarriesAppidVersionAndTheSignOfTheBodySent() throws Exception {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody("username", "zhang");
		// The content is taken once before the second body entry so that the sign can be compared
		// with the one taken after it; a sign fixed at creation would fail the last assertion.
		String first = reqContent.getContent();
		reqContent.appendBody("password", "p");
		String content = reqContent.getContent();

		Map<String, Object> head = part(content, "head");
		Map<String, Object> body = part(content, "body");
		assertEquals("YOUR_APP_ID", head.get("appid"));
		assertEquals("2.0", head.get("version"));
		assertEquals("p", body.get("password"));
		assertEquals(AlgorithmUtil.signRequest("YOUR_APP_ID", body, "YOUR_APP_KEY"), head.get("sign"));
		assertNotEquals(part(first, "head").get("sign"), head.get("sign"));
	}

	@Test
	public void ticketOnlyWhenRequestedAndHeldBySession() {
		RequestContentTemplate withTicket = new RequestContentTemplate();
		withTicket.setRequestTicket(true);
		// The ticket is requested but the session holds none, so the key must be absent rather
		// than null.
		assertFalse(part(withTicket.getContent(), "head").containsKey("accessTicket"));

		UserSession.getInstance().setAccessTicket("T-1");
		assertEquals("T-1", part(withTicket.getContent(), "head").get("accessTicket"));
		// Here the session holds a ticket, but this template never asked for one.
		assertFalse(part(new RequestContentTemplate().getContent(), "head").containsKey("accessTicket"));
	}
}
