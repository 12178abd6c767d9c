/*
 * When the SMS store changes, reads the newest unread inbox message and puts the digits of its
 * verification code into the given EditText. The code must follow the marker "验证码" and end before
 * the first full-width comma; messages not in that form are ignored.
 */
package com.velbelia.cma.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeObserver extends ContentObserver {
	private Activity activity;
	private final String SMS_URI_INBOX = "content://sms/inbox";
	private EditText codeField = null;

	public SmsCodeObserver(Activity activity, Handler handler, EditText codeField) {
		super(handler);
		this.activity = activity;
		this.codeField = codeField;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Unread messages come newest first, so only the most recent unread message is checked.
		Cursor cursor = activity
				.managedQuery(Uri.parse(SMS_URI_INBOX), new String[] { "_id",
						"address", "body", "read" }, "read=?",
						new String[] { "0" }, "date desc");

		if (cursor != null) {
			try {
				cursor.moveToFirst();

				if (cursor.moveToFirst()) {
					String smsBody = cursor.getString(cursor
							.getColumnIndex("body"));
					// Example: "您的验证码为123456，请勿泄露" is cut to "验证码为123456" and then reduced to
					// "123456".
					int start = smsBody.indexOf("验证码");

					if (start >= 0) {
						smsBody = smsBody.substring(start);
						start = smsBody.indexOf("，");

						// Without a full-width comma after the marker the field is left unchanged.
						if (start >= 0) {
							smsBody = smsBody.substring(0, start);
							// Removing every non-digit also drops the marker text, so only the
							// code remains.
							Pattern p = Pattern.compile("[^0-9]");
							Matcher m = p.matcher(smsBody);
							smsBody = m.replaceAll("");
							smsBody = smsBody.trim();
							codeField.setText(smsBody);
						}
					}
				}
			} catch (Exception e) {
				com.dangdang.zframework.log.Logger.d(e.toString());
			}
		}
	}
}
