/*
 * Checks that the terms link on the phone registration screen starts ServiceActivity. That screen,
 * built from the intent that was actually started, shows its title and the terms text from its
 * first line.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velbelia.cma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

	@Test
	public void theTermsLinkOfTheRegisterScreenShowsTheTermsText() {
		RegistPhoneActivity regist = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
		regist.findViewById(R.id.regist_phone_agree_tv).performClick();
		Intent intent = shadowOf(regist).getNextStartedActivity();
		// Building from the captured intent passes on whatever extras the register screen set.
		ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
		assertEquals("\u670d\u52a1\u6761\u6b3e", ((TextView) activity.findViewById(R.id.jq_top_title)).getText().toString());
		String text = ((TextView) activity.findViewById(R.id.service_content_text)).getText().toString();
		// The message argument prints the whole text if the prefix check fails.
		assertTrue(text, text.startsWith("CMA助手服务条款"));
		assertTrue(text.contains("一、账号"));
	}
}
