/*
 * Lets the user type feedback and an optional contact, then sends both in one request answered
 * through the handler set up in init. The two static methods are the outcomes. Success shows a
 * message and closes the page. Failure hides the loading view and shows the message with its
 * reason, leaving the form open for another try.
 */
package com.velbelia.cma.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.request.AddUserAdvice;
import com.dangdang.zframework.util.DisplayUtil;

public class FeedBackActivity extends MyBaseActivity implements View.OnClickListener{
	
	private EditText feedbackInput,contactInput;
	private Handler handler;
	/**
	 * Package-visible so the static outcome methods can reach it.
	 */
	ViewGroup loadingView;

	// Shows the success message and closes the page
	static void onCommitSuccess(FeedBackActivity activity) {
		Toast.makeText(activity.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	// Hides the loading view and shows the failure message
	static void onCommitFailed(FeedBackActivity activity, String msg) {
		activity.hideLoading(activity.loadingView);
		Toast.makeText(activity.getApplicationContext(), "提交失败 " + msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void init() {
		setContentView(R.layout.ac_feedback);
		loadingView=(ViewGroup) findViewById(R.id.loading_parent);
		((TextView)findViewById(R.id.title)).setText(R.string.ac_feedback_title);
		findViewById(2131230732).setVisibility(View.INVISIBLE);
		// The confirm view is looked up by a raw resource id and also serves as the submit button
		// matched in onClick.
		TextView confirm=(TextView) findViewById(2131230859);
		confirm.setTextColor(Color.WHITE);
		confirm.setText(R.string.ac_feedback_commit);
		confirm.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		feedbackInput=(EditText) findViewById(R.id.feedback_input);
		contactInput=(EditText) findViewById(R.id.contact_phone);
		handler=new FeedBackActivityHandler(this);
	}

	@Override
	protected final void onRelease() {
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		// Must stay equal to the raw id used for the confirm view in init.
		case 2131230859:
			String content=feedbackInput.getText().toString().trim();
			// Feedback is required after trimming, so whitespace alone is rejected; the contact
			// may be empty.
			if(content.equals("")){
				Toast.makeText(getApplicationContext(), "请输入您的意见", Toast.LENGTH_SHORT).show();
				return;
			}
			// The loading view is hidden again only on failure; success closes the page instead.
			showLoading(loadingView, -1);
			DisplayUtil.hideSoftInput(this);
			String contact=contactInput.getText().toString().trim();
			sendRequest(new AddUserAdvice(this, handler, contact, content));
			break;
		}
	}
}
