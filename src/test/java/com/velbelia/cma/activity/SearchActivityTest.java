/*
 * Robolectric tests that drive SearchActivity through helpers inherited from QaTestSupport, run
 * against the test server's seeded questions. Each test searches with a role and a keyword. It
 * then checks the count line, the rows and the paging, and where a tapped row leads. A teacher's
 * tap starts AskActivity and finishes the search screen. The question bank's tap starts
 * PayActivity first, and starts QuesActivity once a paid result has come back to the same
 * activity.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velbelia.cma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends QaTestSupport {

	@Test
	public void aTeacherSearchPagesToTheEndAndOpensTheAskScreen() {
		SearchActivity activity = search(UserRole.TEACHER, "预算");
		assertEquals("老师答疑", text(activity, R.id.jq_top_title));
		assertEquals("共找到 2 道题目", activity.countView.getText().toString());
		// The first page already holds both matches, so the count line and the list agree at 2.
		assertEquals(2, rows(activity.refreshListView));

		// When the first page already held every match, loading more adds no rows. settle lets the
		// load finish before the rows are counted.
		activity.refreshListView.loadMore();
		settle();
		assertEquals(2, rows(activity.refreshListView));
		activity.refreshListView.loadMore();
		// This call advances the main looper by one second of virtual time, not by settle, so
		// anything posted up to then has run before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已取到全部题目", ShadowToast.getTextOfLatestToast());

		// The arguments are the row view, its position and an id of 0. Position 1 is the second
		// row.
		activity.refreshListView.performItemClick(row(activity.refreshListView, 1), 1, 0);
		assertEquals("\u8bf7\u8d2d\u4e70\u6743\u9650", ShadowToast.getTextOfLatestToast());
		// The tap still starts AskActivity. The type extra carries the role's ordinal and right is
		// 0. The -1 defaults make a missing extra fail these asserts.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AskActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(UserRole.TEACHER.ordinal(), next.getIntExtra("type", -1));
		assertEquals(0, next.getIntExtra("right", -1));
		// Unlike the question-bank path below, the teacher path finishes the search screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aJudgeSearchListsOnlySubjectiveQuestions() {
		SearchActivity activity = search(UserRole.JUDGE, "什么");
		assertEquals("共找到 4 道题目", activity.countView.getText().toString());
		assertEquals(4, rows(activity.refreshListView));
		// Each row is a plain TextView whose text starts with the subjective prefix, so the
		// judge's search lists no choice questions.
		for (int i = 0; i < 4; i++) {
			assertTrue(((TextView) row(activity.refreshListView, i)).getText().toString().startsWith("主观题："));
		}
	}

	@Test
	public void anEmptyKeywordIsNotSearched() {
		// A keyword of only a space counts as empty. A toast asks for a keyword and no rows are
		// loaded.
		SearchActivity activity = search(UserRole.STORE, " ");
		assertEquals("请输入题目关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(activity.refreshListView));
	}

	@Test
	public void theQuestionBankOpensAQuestionOnlyAfterPurchase() throws Exception {
		SearchActivity activity = search(UserRole.STORE, "流动");
		assertEquals(2, rows(activity.refreshListView));
		activity.refreshListView.performItemClick(row(activity.refreshListView, 0), 0, 0);
		assertEquals("\u8bf7\u8d2d\u4e70\u6743\u9650", ShadowToast.getTextOfLatestToast());
		Intent payIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
		assertEquals(ProductType.STORE.ordinal(), payIntent.getIntExtra("type", -1));
		// Without a purchase, the store tap opens PayActivity with the STORE ordinal and keeps the
		// search screen open, so the list is still there after paying.
		assertFalse(activity.isFinishing());

		// paid (the server notified), back on the same list
		shadowOf(activity).receiveResult(payIntent, Activity.RESULT_OK, payAndNotify(payIntent));

		// The same row tapped again now starts QuesActivity. Building it from that intent shows
		// the question, option B, the answer line and the explanation.
		activity.refreshListView.performItemClick(row(activity.refreshListView, 0), 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		QuesActivity ques = Robolectric.buildActivity(QuesActivity.class, next).setup().get();
		assertNotNull(withText(ques.getWindow().getDecorView(), "下列哪项属于流动资产？"));
		assertEquals("B. 应收账款", text(ques.getWindow().getDecorView(), R.id.options_button_B));
		assertEquals("正确答案：B", text(ques.getWindow().getDecorView(), R.id.answer_tv));
		assertNotNull(withText(ques.getWindow().getDecorView(), "应收账款预计在一年内收回，属于流动资产。"));
	}
}
