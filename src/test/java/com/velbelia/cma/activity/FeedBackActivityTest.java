/*
 * Checks the feedback screen against the test server. submit fills the text and the contact, taps
 * the menu text that sends, and settles; server.adviceList then shows what the server stored. Text
 * with a contact is stored as typed and closes the screen, while blank text is refused with
 * nothing stored.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerTestSupport {

	private FeedBackActivity open() {
		return Robolectric.buildActivity(FeedBackActivity.class, new Intent(app, FeedBackActivity.class))
				.setup().get();
	}

	private static void submit(FeedBackActivity activity, String text, String contact) {
		((EditText) activity.findViewById(R.id.feedback_input)).setText(text);
		((EditText) activity.findViewById(R.id.contact_phone)).setText(contact);
		activity.findViewById(R.id.common_menu_tv).performClick();
		settle();
	}

	@Test
	public void sendsTheTextWithTheContact() {
		FeedBackActivity activity = open();
		// The ampersand checks that the text arrives unchanged through the request's encoding.
		submit(activity, "希望增加夜间模式 & 字体调节", "13900000010");
		assertEquals("\u63d0\u4ea4\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		List<JSONObject> advice = server.adviceList();
		assertEquals(1, advice.size());
		assertEquals("希望增加夜间模式 & 字体调节", advice.get(0).getString("content"));
		// The contact field is stored next to the text.
		assertEquals("13900000010", advice.get(0).getString("contact"));
	}

	@Test
	public void refusesAnEmptyText() {
		FeedBackActivity activity = open();
		// Spaces and a newline count as empty text.
		submit(activity, " \n ", "13900000010");
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertTrue(server.adviceList().isEmpty());
		// The refusal leaves the screen open so the text can be corrected.
		assertFalse(activity.isFinishing());
	}
}
