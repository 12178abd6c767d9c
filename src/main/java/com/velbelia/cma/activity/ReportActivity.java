/*
 * Collects an error report for one question: the user ticks any of six reason boxes, types a
 * description, or both, then submits them with ErrorCorrectionRequest. The reported id comes from
 * the "id" intent extra. Each checkbox gets a ReportCheckedChangeListener with its own index, and
 * selectedReasons holds the chosen indices read at submit time. On success the page closes; on
 * failure the progress is hidden and the form stays for another try.
 */
package com.velbelia.cma.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.request.ErrorCorrectionRequest;

import java.util.HashSet;

/**
 * 错误纠正
 */
public class ReportActivity extends MyBaseActivity implements View.OnClickListener {

	/** 报错原因选项 */
	private CheckBox reasonBoxes[] = new CheckBox[6];
	/** 选中的报错原因的索引 */
	HashSet<Integer> selectedReasons = new HashSet<Integer>();
	/** 报错描述输入框 */
	private EditText contentEdit;

	/** 数据请求进度容器 */
	ViewGroup container;
	/** 消息处理 */
	private Handler handler;

	/** 被报错的目标 */
	private String reportedId;

	/** 提交成功 */
	static void onSubmitSuccess(ReportActivity activity) {
		Toast.makeText(activity.getApplicationContext(),
				"\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_SHORT).show();
		// Finishing right after the toast closes the page, so the progress view is not hidden
		// here.
		activity.finish();
	}

	/** 提交失败 */
	static void onSubmitFailed(ReportActivity activity, String msg) {
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(),
				"\u63d0\u4ea4\u5931\u8d25 " + msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void init() {
		// 内容
		setContentView(R.layout.report);
		// getStringExtra gives null when the extra is absent, and the value goes into the request
		// unchanged.
		reportedId = getIntent().getStringExtra("id");
		container = (ViewGroup) findViewById(R.id.progress_container);
		handler = new ReportActivityHandler(this);

		// 标题栏
		((TextView) findViewById(R.id.jq_top_title))
				.setText(R.string.error_detail);
		findViewById(R.id.jq_top_right).setVisibility(View.GONE);
		TextView submit = (TextView) findViewById(R.id.jq_top_submit);
		submit.setText(R.string.submit);
		submit.setTextColor(Color.WHITE);
		submit.setOnClickListener(this);
		findViewById(R.id.jq_top_back).setOnClickListener(this);

		// 错题原因选择
		contentEdit = (EditText) findViewById(R.id.report_content_edit);
		reasonBoxes[0] = (CheckBox) findViewById(R.id.cb_error_reason_input);
		reasonBoxes[1] = (CheckBox) findViewById(R.id.cb_error_reason_answer);
		reasonBoxes[2] = (CheckBox) findViewById(R.id.cb_error_reason_analytics);
		reasonBoxes[3] = (CheckBox) findViewById(R.id.cb_error_reason_knownledge);
		reasonBoxes[4] = (CheckBox) findViewById(R.id.cb_error_reason_question_type);
		reasonBoxes[5] = (CheckBox) findViewById(R.id.cb_error_reason_other);
		// The loop index becomes the reason code, so the array assignments above fix which code
		// each box reports: the box stored at index 0 reports 0, and so on up to 5.
		for (int i = 0; i < reasonBoxes.length; ++i) {
			reasonBoxes[i]
					.setOnCheckedChangeListener(new ReportCheckedChangeListener(
							this, i));
		}

	}

	@Override
	protected final void onRelease() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 关闭页面
		case R.id.jq_top_back:
			finish();
			break;

		// 提交
		case R.id.jq_top_submit:
			// 选择错误原因
			String content = contentEdit.getText().toString().trim();
			// Submission needs at least one selected reason or non-empty trimmed text; either one
			// alone is enough.
			if (!selectedReasons.isEmpty() || !TextUtils.isEmpty(content)) {
				showLoading(container, -1);

				// 获取原因描述
				StringBuffer sb = new StringBuffer();
				// Each index is followed by a comma, so reasons {1, 4} give "1,4," with the order
				// following the set's iteration, and no reasons give an empty string.
				for (int index : selectedReasons) {
					sb.append(index).append(",");
				}

				// 请求提交
				sendRequest(new ErrorCorrectionRequest(this, handler,
						reportedId, content, sb.toString()));

			} else {
				Toast.makeText(getApplicationContext(),
						"\u8bf7\u586b\u5199\u9519\u8bef\u4fe1\u606f", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}
}
