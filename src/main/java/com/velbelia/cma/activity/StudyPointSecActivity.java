/*
 * Runs a practice session over bank questions shown one per page in a ViewPager. init reads
 * subject, chapter and count from the intent and requests the questions. onPointsLoaded appends
 * them, sizes answers to match and installs a StudyPointAdapter that shares both arrays.
 * onIndexChanged moves to the next page, or on the last page opens AnsweredActivity. A positive
 * result there submits the answers. After a purchase prompt, a successful result submits them
 * again. A successful submission hands points and answers to the application object and opens the
 * result screen.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.adapter.StudyPointAdapter;
import com.velbelia.cma.adapter.PracticeMode;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.fragment.IndexChangeListener;
import com.velbelia.cma.request.AddMyQuestionRequest;
import com.velbelia.cma.request.GetQuesBank;
import com.velbelia.cma.request.SubmitExamRequest;
import com.dangdang.zframework.log.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 考点练习 二级题库界面
 */
public class StudyPointSecActivity extends MyBaseActivity implements
		IndexChangeListener, View.OnClickListener {
	ViewGroup rootLayout;
	ViewPager viewPager;
	private Handler handler;

	List<BankQuestion> points = new LinkedList<BankQuestion>();
	StudyPointAdapter adapter;
	/**
	 * One slot per question, in the same order as points; null until onPointsLoaded, and
	 * showAnswer does nothing while it is null.
	 */
	String[] answers;

	static void onSubmitSuccess(StudyPointSecActivity activity) {
		activity.hideLoading(activity.rootLayout);
		((MyApplication) activity.getApplication()).setResultData(
				activity.points, activity.answers, null);
		// Result data is stored on the application before PointResultActivity starts. finish keeps
		// back navigation from returning to this session.
		activity.startActivity(new Intent(activity, PointResultActivity.class));
		activity.finish();
	}

	static void onMarkFailed(StudyPointSecActivity activity, String message) {
		activity.hideLoading(activity.rootLayout);
		Toast.makeText(activity.getApplicationContext(), "收藏失败 " + message,
				Toast.LENGTH_SHORT).show();
	}

	static void onLoadFailed(StudyPointSecActivity activity, String message,
			int code) {
		activity.hideLoading(activity.rootLayout);
		Toast.makeText(activity.getApplicationContext(), "获取题目错误 " + message,
				Toast.LENGTH_SHORT).show();
		activity.showTip(activity.rootLayout, code).getActionButton()
				.setOnClickListener(new StudyPointSecClickListener(activity));
	}

	static void onPointsLoaded(StudyPointSecActivity activity,
			List<BankQuestion> list) {
		activity.hideLoading(activity.rootLayout);
		activity.points.addAll(list);
		// answers is recreated after addAll, so its length always equals points. Example: 20
		// loaded questions give 20 slots.
		activity.answers = new String[activity.points.size()];
		activity.adapter = new StudyPointAdapter(
				activity.getSupportFragmentManager(), activity.points,
				activity.answers, PracticeMode.DEFAULT, activity);
		activity.viewPager.setAdapter(activity.adapter);
		activity.viewPager.setOnPageChangeListener(activity.adapter);
	}

	static void onMarkSuccess(StudyPointSecActivity activity) {
		activity.hideLoading(activity.rootLayout);
		Toast.makeText(activity.getApplicationContext(), "收藏成功",
				Toast.LENGTH_SHORT).show();
	}

	static void onSubmitFailed(StudyPointSecActivity activity, String message,
			int code) {
		activity.hideLoading(activity.rootLayout);
		// For code 10004, PayActivity opens for STORE. onActivityResult resubmits when a result
		// arrives with request code ProductType.STORE.ordinal() and RESULT_OK.
		if (code == 10004) {
			Toast.makeText(activity.getApplicationContext(), "请购买权限",
					Toast.LENGTH_SHORT).show();
			PayActivity.startPay(activity, ProductType.STORE);
		} else {
			Toast.makeText(activity.getApplicationContext(), "提交失败 " + message,
					Toast.LENGTH_SHORT).show();
		}
	}

	final void loadPoints() {
		showLoading(rootLayout, -1);
		// count comes from the "num" extra and defaults to 0.
		sendRequest(new GetQuesBank(this, handler, subject, chapter, count));
	}

	private String subject;
	private String chapter;
	private int count;

	@Override
	protected final void init() {
		setContentView(2130903068);

		subject = this.getIntent().getStringExtra("s0");
		chapter = this.getIntent().getStringExtra("s1");
		count = this.getIntent().getIntExtra("num", 0);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.view_result).setOnClickListener(this);
		findViewById(R.id.mark).setOnClickListener(this);
		findViewById(R.id.report).setOnClickListener(this);
		viewPager = (ViewPager) this.findViewById(R.id.pager);

		rootLayout = (ViewGroup) this.findViewById(R.id.root_layout);

		handler = new StudyPointSecActivityHandler(this);

		loadPoints();
	}

	@Override
	public final void onIndexChanged(int index) {
		try {
			// Out-of-range indexes and calls before loading are ignored. Example: with 10
			// questions, index 9 opens the answer sheet, and index 3 moves to page 4.
			if (adapter == null || index >= points.size() || index < 0) {
				return;
			}
			if (index == points.size() - 1) {
				showAnswer();
			} else {
				viewPager.setCurrentItem(index + 1);
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

	private void showAnswer() {
		if (answers == null) {
			return;
		}

		Intent in = new Intent(this, AnsweredActivity.class);
		in.putExtra("point", true);
		in.putExtra("answer", answers);
		in.putExtra("with_btn", true);

		startActivityForResult(in, 0);
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 comes from showAnswer. RESULT_OK submits the answers; result code 10
			// jumps to the returned index after checking it against the adapter's count.
			if (requestCode == 0 && resultCode == RESULT_OK) {
				this.showLoading(rootLayout, -1);
				sendRequest(new SubmitExamRequest(this, handler, points,
						answers, null, FeatureType.STUDY_POINT));
			} else if (requestCode == 0 && resultCode == 10) {// 定位到某一题
				int i = data.getIntExtra("index", -1);
				if (i != -1 && i < adapter.getCount()) {
					viewPager.setCurrentItem(i);
				}
			} else if (requestCode == ProductType.STORE.ordinal()
					&& resultCode == RESULT_OK) {
				this.showLoading(rootLayout, -1);
				sendRequest(new SubmitExamRequest(this, handler, points,
						answers, null, FeatureType.STUDY_POINT));
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// If the default back handling throws, the error is logged and the activity is closed
			// directly.
			super.onBackPressed();
		} catch (Exception e) {
			Logger.d(className, e.toString());
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.view_result:
			showAnswer();
			break;
		case R.id.mark:
			// Nothing is marked before questions load. The current pager item picks the question,
			// and the bound check keeps get from failing.
			if (adapter == null || points.isEmpty()) {
				return;
			}
			int index = viewPager.getCurrentItem();
			if (index < points.size()) {
				showLoading(rootLayout, -1);
				sendRequest(new AddMyQuestionRequest(this, handler, points
						.get(index).id));
			}
			break;
		case R.id.report:
			// Same guard as mark: the report screen opens only for a loaded question at the
			// current page.
			if (adapter == null || points.isEmpty()) {
				return;
			}
			int reportIndex = viewPager.getCurrentItem();
			if (reportIndex < points.size()) {
				Intent in = new Intent(this, ReportActivity.class);
				in.putExtra("id", points.get(reportIndex).id);
				startActivity(in);
			}
			break;
		default:
			break;
		}

	}
}
