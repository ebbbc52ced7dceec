/*
 * Passes raw JSON replies through ResponseContentTamplate.parseContent4Json and
 * Request.processCommonContent, and checks how head.rtnCode becomes a HandleResult's fail or
 * success state and its message.
 */
package com.sybevio.sshmt.newadded.domain;

import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RequestTest {

	private static HandleResult process(String reply) {
		ResponseContentTamplate responseContent = new ResponseContentTamplate();
		responseContent.parseContent4Json(reply);
		// The Request is built with null, which is enough here because only the common-content
		// step runs.
		return new Request(null).processCommonContent(responseContent);
	}

	@Test
	public void serverRtnMsgIsTheFailureMessageButNotActivatedIsNoFailure() {
		// "000000" is the success code.
		HandleResult ok = process("{\"head\":{\"rtnCode\":\"000000\",\"rtnMsg\":\"成功\"},\"body\":{}}");
		assertFalse(ok.isFail());

		// Any other code shown here fails, and the server's rtnMsg becomes the failure message.
		HandleResult refused = process("{\"head\":{\"rtnCode\":\"001011\",\"rtnMsg\":\"用户名已存在\"},\"body\":{}}");
		assertTrue(refused.isFail());
		assertEquals("用户名已存在", refused.getMessage());

		// 002002: account still to activate; the login screens go on to read its rtnCode
		HandleResult notActivated = process(
				"{\"head\":{\"rtnCode\":\"002002\",\"rtnMsg\":\"帐号未激活\"},\"body\":{\"accessTicket\":\"T\"}}");
		assertFalse(notActivated.isFail());
		assertTrue(notActivated.isSucess());
		// The code is kept on the result, so a caller can tell this case apart from a plain
		// success.
		assertEquals("002002", notActivated.getRtnCode());
	}
}
