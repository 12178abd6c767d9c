/*
 * Exercises MyAskActivity, the list of a user's own questions, opened with a MyAskRole ordinal
 * under the type extra. One test loads the seed user's teacher list, refreshes it, tries to page
 * past its end, and follows a row into SquareItemActivity with the bonus hidden. The other logs in
 * as the friend account and checks the empty-list tip for the judge role. Each test logs in before
 * open because the list is read for the logged-in user through the server.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velbelia.cma.R;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyAskActivityTest extends QaTestSupport {

	/** Opens the list as the study guide does for "我的答疑" (TEACHER) or "我的批改" (JUDGE). */
	private MyAskActivity open(MyAskRole role) {
		// The role travels as its ordinal, so reordering MyAskRole changes what the activity
		// receives.
		Intent intent = new Intent(app, MyAskActivity.class).putExtra("type", role.ordinal());
		MyAskActivity activity = Robolectric.buildActivity(MyAskActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	@Test
	public void listsMyTeacherQuestionsRefreshesPagesAndOpensOne() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MyAskActivity activity = open(MyAskRole.TEACHER);
		assertEquals("我的答疑", text(activity, R.id.title_text));
		assertEquals(2, rows(activity.refreshListView));
		assertEquals("使项目净现值等于零的折现率称为什么？", text(row(activity.refreshListView, 0), R.id.recordContent));

		// Refresh reloads the first page; the count staying at 2 shows that rows are replaced, not
		// appended.
		activity.refreshListView.refresh();
		settle();
		assertEquals(2, rows(activity.refreshListView));

		activity.refreshListView.loadMore();
		// One second of looper time rather than settle is let pass before the toast is read; the
		// toast says every question has been fetched, and the row count stays at 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已取到全部问题", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(activity.refreshListView));

		activity.refreshListView.performItemClick(row(activity.refreshListView, 1), 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SquareItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("在本量利分析中，总额不随业务量变化的成本称为什么？", ((Question) next.getSerializableExtra("ques")).content);
		assertTrue(next.getBooleanExtra("hideBonus", false));
		// Cleared so that the null check below shows that opening the detail raised no toast at
		// all, rather than passing on the leftover load-more toast.
		ShadowToast.reset();
		SquareItemActivity detail = Robolectric.buildActivity(SquareItemActivity.class, next).setup().get();
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("在本量利分析中，总额不随业务量变化的成本称为什么？", text(row(detail.refreshView, 0), R.id.content));
		// With hideBonus set, the first row's count view is INVISIBLE.
		assertEquals(View.INVISIBLE, row(detail.refreshView, 0).findViewById(R.id.count).getVisibility());
	}

	@Test
	public void anEmptyJudgeListSaysNothingWasAsked() {
		login(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		MyAskActivity activity = open(MyAskRole.JUDGE);
		assertEquals("我的批改", text(activity, R.id.title_text));
		assertEquals(0, rows(activity.refreshListView));
		assertEquals("您还没有提问", text(activity.container, R.id.tip_message));
		// The empty tip shows no action button for this list.
		assertEquals(View.INVISIBLE, activity.container.findViewById(R.id.tip_action).getVisibility());
	}
}
