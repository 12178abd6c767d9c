/*
 * Shows the terms of service, read from the service.txt asset, in a scrollable TextView under a
 * title bar whose back button closes the page.
 */
package com.velbelia.cma.activity;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.dangdang.zframework.log.Logger;

import java.io.InputStream;

/**
 * 服务条款
 */
public class ServiceActivity extends MyBaseActivity implements View.OnClickListener {

	@Override
	protected final void init() {
		// 内容
		setContentView(R.layout.service_listview);

		// 标题栏
		((TextView) findViewById(R.id.jq_top_title))
				.setText("\u670d\u52a1\u6761\u6b3e");
		findViewById(R.id.jq_top_share).setVisibility(View.GONE);
		findViewById(R.id.jq_top_back).setOnClickListener(this);

		// 服务条款内容
		TextView content = (TextView) findViewById(R.id.service_content_text);
		// Lets the TextView scroll its own text without an outer scroll container.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

		try {
			InputStream stream = getAssets().open("service.txt");
			// The buffer is sized by available(), and new String decodes the UTF-8 text.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			content.setText(new String(buffer, "UTF-8"));
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jq_top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
