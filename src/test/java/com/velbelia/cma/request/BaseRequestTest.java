/*
 * Unit tests of reply parsing shared by requests, exercised through LoginRequest with no server.
 * `parseResponse` copies the status code and message into the ResponseResult and returns the data
 * object. Code "0" counts as success, and data's systemDate becomes the server time. Code -1002
 * broadcasts "cma_token_invalidate".
 */
package com.velbelia.cma.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private LoginRequest newRequest() {
		// The handler is never used here, since parseResponse is called directly.
		return new LoginRequest(app, new Handler(Looper.getMainLooper()), "user", "pass");
	}

	@Test
	public void successReplyNarrowsToDataAndReadsSystemDate() {
		LoginRequest request = newRequest();
		ResponseResult result = new ResponseResult();
		JSONObject data = (JSONObject) request.parseResponse(
				"{\"status\":{\"code\":\"0\",\"message\":\"ok\"},\"data\":{\"token\":\"t1\",\"systemDate\":1234}}", result);
		assertTrue(request.isSuccess());
		assertEquals("0", result.statusCode);
		assertEquals("t1", data.getString("token"));
		// systemDate 1234 in data is kept as the server time.
		assertEquals(1234L, request.getServerTime());
	}

	@Test
	public void errorReplyKeepsCodeAndMessage() {
		LoginRequest request = newRequest();
		ResponseResult result = new ResponseResult();
		request.parseResponse("{\"status\":{\"code\":\"10001\",\"message\":\"密码错误\"}}", result);
		assertFalse(request.isSuccess());
		assertEquals("10001", result.errorCode);
		assertEquals("密码错误", result.errorMessage);
		// A reply without a status yields null.
		assertNull(request.parseResponse("{\"data\":{}}", new ResponseResult()));
	}

	@Test
	public void invalidTokenBroadcastsTokenInvalidate() {
		// Code -1002 marks a rejected token, whatever the message says.
		newRequest().parseResponse("{\"status\":{\"code\":\"-1002\",\"message\":\"token\"}}", new ResponseResult());
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals("cma_token_invalidate", sent.get(sent.size() - 1).getAction());
	}
}
