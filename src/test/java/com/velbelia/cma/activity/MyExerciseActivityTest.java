/*
 * Builds a practice history on the server by fetching exam 1001 and submitting it repeatedly
 * through the app's own requests, then checks MyExerciseActivity. The checks cover paging its
 * list, the toast for a practice with no wrong answer, reopening an older practice as a PRACTICE
 * exam, and the wrong-question chain from ReviewWrongActivity to ResultDetailActivity. The order
 * of the handIn calls fixes which practice is newest, and the row positions read later depend on
 * it.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.request.GetExamination;
import com.velbelia.cma.request.SubmitExamRequest;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyExerciseActivityTest extends ServerTestSupport {

	/** Hands in exam 1001 as TrueExamActivity does, times over. */
	@SuppressWarnings("unchecked")
	private void handIn(int times, String... answers) {
		// The exam is fetched once; the last message's obj, the question list, is reused for every
		// submission.
		Recorder exam = send(h -> new GetExamination(app, h, "1001", FeatureType.TRUE_EXAM));
		for (int i = 0; i < times; i++) {
			// Each submission is recorded as a separate practice, so times calls add times rows to
			// the list.
			send(h -> new SubmitExamRequest(app, h, (List<BankQuestion>) exam.last().obj, answers, "1001", FeatureType.TRUE_EXAM));
		}
	}

	@Test
	public void practicesPageInAndReopenOrReviewTheirWrongQuestions() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// with the seeded one: 21 practices, the newest without a wrong answer, the others with 102 wrong
		handIn(19, "B", "A", "B", "C", "A", "固定成本", "内部收益率");
		// Handed in last, so it becomes row 0; 19 + 1 + the seeded practice make the 21 rows
		// counted below.
		handIn(1, "B", "C", "B", "C", "A", "固定成本", "内部收益率");

		MyExerciseActivity activity = Robolectric.buildActivity(MyExerciseActivity.class).setup().get();
		settle();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.parent_layout);
		// The pull-to-refresh list is the last child of parent_layout.
		PullToRefreshListView refresh = (PullToRefreshListView) container.getChildAt(container.getChildCount() - 1);
		// The first page holds 20 of the 21 practices; loadMore adds the 21st and raises the
		// all-loaded toast.
		assertEquals(20, rows(refresh));
		refresh.loadMore();
		settle();
		assertEquals(21, rows(refresh));
		assertEquals("已加载全部练习", ShadowToast.getTextOfLatestToast());

		// Rows are read by position: 0 is the last handIn, 1 an older one whose second answer was
		// A.
		View newest = refresh.getChildAt(0), older = refresh.getChildAt(1);
		assertEquals("CMA模拟试卷（一）", ((TextView) newest.findViewById(R.id.actionTitle)).getText().toString());
		newest.findViewById(R.id.primaryButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("尚未提交任何错题", ShadowToast.getTextOfLatestToast());

		older.findViewById(R.id.secondaryButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrueExamActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("1001", again.getStringExtra("id"));
		assertEquals(FeatureType.PRACTICE.ordinal(), again.getIntExtra("type", 0));

		older.findViewById(R.id.primaryButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReviewWrongActivity.class.getName(), review.getComponent().getClassName());
		ReviewWrongActivity reviewing = Robolectric.buildActivity(ReviewWrongActivity.class, review).setup().get();
		settle();
		// ReviewWrongActivity finishes itself after starting the detail screen, so the detail
		// intent is taken from its shadow.
		assertTrue(reviewing.isFinishing());
		Intent detail = shadowOf(reviewing).getNextStartedActivity();
		ResultDetailActivity wrong = Robolectric.buildActivity(ResultDetailActivity.class, detail).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The older practices answered A to the question whose key is C, so the pager holds that
		// one page.
		assertEquals(1, ((ViewPager) wrong.findViewById(R.id.detail_pager)).getAdapter().getCount());
		View page = currentPage(wrong, R.id.detail_pager);
		assertEquals("正确答案：C", ((TextView) page.findViewById(R.id.answer_tv)).getText().toString());
	}
}
