/*
 * Tests RegistPhoneActivity, the first registration step that sends an SMS code to a number and
 * checks it before opening RegistActivity. open enters it through the login screen's register
 * link, next fills number and code and taps next step, and verify chains these with the code the
 * server last issued, which lets RegistActivityTest reach step two. The tests cover the send
 * button's countdown, refusals on the screen and from the server, and reading a code from an
 * incoming SMS through a content provider registered for the sms authority. All rely on settle to
 * let server replies and toasts reach the main thread before the assertions.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistPhoneActivityTest extends ServerTestSupport {

	/**
	 * A number the server has not registered; RegistActivityTest uses it too.
	 */
	static final String MOBILE = "13900000009";

	/** Opens step 1 as the login screen's "register now" does. */
	static RegistPhoneActivity open() {
		// The step-one intent is taken from LoginActivity's click rather than built here, so it
		// carries whatever the login screen puts in it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regist_now).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(RegistPhoneActivity.class, intent).setup().get();
	}

	static EditText field(RegistPhoneActivity activity, int row) {
		// Each input row wraps an EditText with id reg_et, so the row id picks the field.
		return (EditText) activity.findViewById(row).findViewById(R.id.reg_et);
	}

	static void next(RegistPhoneActivity activity, String mobile, String code) {
		field(activity, R.id.input_regist_phone).setText(mobile);
		field(activity, R.id.input_regist_code).setText(code);
		activity.findViewById(R.id.regist_phone_next_step_btn).performClick();
		settle();
	}

	/** Step 1 through its screen; returns the intent it opens step 2 with. */
	static Intent verify(ExamServer server, String mobile) {
		RegistPhoneActivity activity = open();
		field(activity, R.id.input_regist_phone).setText(mobile);
		// A code is requested first; the server refuses a check for a number that was sent no
		// code.
		activity.findViewById(R.id.regist_phone_send_btn).performClick();
		settle();
		((CheckBox) activity.findViewById(R.id.regist_phone_agree_cb)).setChecked(true);
		// The terms box is ticked first, or next step stops with a toast; lastMobileCode reads the
		// code the server issued for this number.
		next(activity, mobile, server.lastMobileCode(mobile));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sendsTheCodeCountsDownAndOpensStepTwo() {
		RegistPhoneActivity activity = open();
		Button send = (Button) activity.findViewById(R.id.regist_phone_send_btn);
		field(activity, R.id.input_regist_phone).setText(MOBILE);
		send.performClick();
		settle();
		assertEquals("\u77ed\u4fe1\u5df2\u6210\u529f\u53d1\u9001", ShadowToast.getTextOfLatestToast());
		// After a successful send the button is disabled and shows the seconds left, starting at
		// 60.
		assertFalse(send.isEnabled());
		assertEquals("60\u79d2", send.getText().toString());
		// Each second of looper time lowers the count by one; 59 more end it, and the button is
		// enabled again with its original label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59\u79d2", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(send.isEnabled());
		assertEquals("获取验证码", send.getText().toString());

		((CheckBox) activity.findViewById(R.id.regist_phone_agree_cb)).setChecked(true);
		// The terms box is ticked before next step, and the code comes from the server as in
		// verify.
		next(activity, MOBILE, server.lastMobileCode(MOBILE));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(MOBILE, intent.getStringExtra("phone"));
		// Step one finishes once step two has been started.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusesUntickedTermsBadPhoneMissingOrWrongCode() {
		RegistPhoneActivity activity = open();
		// With the box unticked, the check fails here first even though the number and code look
		// valid.
		next(activity, MOBILE, "123456");
		assertEquals("\u8bf7\u5148\u9605\u8bfb\u670d\u52a1\u6761\u6b3e", ShadowToast.getTextOfLatestToast());
		((CheckBox) activity.findViewById(R.id.regist_phone_agree_cb)).setChecked(true);
		// Ticking the box moves on to the field checks.
		next(activity, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Seven digits is refused as a malformed number.
		next(activity, "1380000", "123456");
		assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", ShadowToast.getTextOfLatestToast());
		// A code of one space counts as missing.
		next(activity, MOBILE, " ");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// the server: no code was sent to this number, then a wrong code, then a taken number
		next(activity, MOBILE, "123456");
		// No code was ever sent to MOBILE in this test, so a well-formed code is still refused.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		// Sending a code to the seed number fails because it is already registered, and no
		// activity is started.
		field(activity, R.id.input_regist_phone).setText(ExamServer.SEED_MOBILE);
		activity.findViewById(R.id.regist_phone_send_btn).performClick();
		settle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void readsTheCodeFromAnIncomingSms() {
		// Registers SmsProvider for the sms authority, so the activity's resolver queries on sms
		// uris reach it.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		RegistPhoneActivity activity = open();
		ContentValues sms = new ContentValues();
		sms.put("address", "10690000");
		sms.put("body", "【CMA助手】您的验证码是 482913，10分钟内有效。");
		sms.put("read", 0);
		activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("482913", field(activity, R.id.input_regist_code).getText().toString());
	}

	/** The inbox as the SMS app fills it: a new row notifies its uri. */
	public static final class SmsProvider extends ContentProvider {
		/**
		 * Newest first: insert puts each row at index 0, so a query lists the latest message
		 * before older ones.
		 */
		private final List<ContentValues> inbox = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inbox.add(0, values);
			// This notification lets an observer on the inbox uri know to query again; without it
			// the code field would not be filled.
			getContext().getContentResolver().notifyChange(uri, null);
			// The returned uri ends in the row count after the insert, for example inbox/1 after
			// the first.
			return Uri.withAppendedPath(uri, String.valueOf(inbox.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Selection, arguments and sort order are ignored and every row is returned; only the
			// projection's columns are filled, in its order, and a column a row lacks comes out
			// null. projection must not be null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : inbox) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
