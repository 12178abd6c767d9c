/*
 * Robolectric tests of the question square list against ExamServer's seeded questions. They cover
 * newest-first listing, opening a tapped question, pull to refresh, paging to the end, filtering
 * by category and retrying after a failed load. Tests that add questions log in and call ask
 * before or after open(), depending on whether the new question should appear in the first load or
 * only after a refresh.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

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
public class SquareActivityTest extends QaTestSupport {

	/**
	 * Settling after setup applies the first server load before any row is read.
	 */
	private SquareActivity open() {
		SquareActivity activity = Robolectric.buildActivity(SquareActivity.class).setup().get();
		settle();
		return activity;
	}

	@Test
	public void listsTheServersQuestionsNewestFirstAndOpensATappedOne() {
		SquareActivity activity = open();
		// The five seeded questions, with the newest as row 0.
		assertEquals(5, rows(activity.refreshView));
		assertEquals("NPV和IRR结论冲突时以哪个为准？", text(row(activity.refreshView, 0), R.id.recordContent));
		assertEquals("考友小李", text(row(activity.refreshView, 0), R.id.name));
		assertEquals("中文P2投资决策", text(row(activity.refreshView, 0), R.id.pageInfo));

		activity.refreshView.performItemClick(row(activity.refreshView, 1), 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SquareItemActivity.class.getName(), next.getComponent().getClassName());
		// The tapped row's Question travels as a serializable extra named ques.
		assertEquals("WACC里的债务成本为什么要用税后成本？", ((Question) next.getSerializableExtra("ques")).content);
	}

	@Test
	public void pullToRefreshShowsAQuestionAskedMeanwhile() {
		SquareActivity activity = open();
		login(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		// Another user asks after the list has loaded. Only the refresh brings the question in, as
		// the new first row, giving 6 rows.
		ask("边际贡献率怎么算？", 1, 5);

		activity.refreshView.refresh();
		settle();
		assertEquals(6, rows(activity.refreshView));
		assertEquals("边际贡献率怎么算？", text(row(activity.refreshView, 0), R.id.recordContent));
		assertEquals("中文P1成本管理", text(row(activity.refreshView, 0), R.id.pageInfo));
	}

	@Test
	public void loadsMorePagesUntilTheLastThenSaysSo() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// 16 asked questions plus the 5 seeded make 21. The first page shows 20, so one loadMore
		// adds the single remaining row, the oldest seeded question, and a second loadMore only
		// toasts.
		for (int i = 1; i <= 16; i++) {
			ask("问题" + i, 1, 3);
		}
		SquareActivity activity = open();
		assertEquals(20, rows(activity.refreshView));

		activity.refreshView.loadMore();
		settle();
		assertEquals(21, rows(activity.refreshView));
		assertEquals("大家对收入确认五步法还有哪些疑问？", text(row(activity.refreshView, 20), R.id.recordContent));

		activity.refreshView.loadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已取到全部问题", ShadowToast.getTextOfLatestToast());
		assertEquals(21, rows(activity.refreshView));
	}

	@Test
	public void aCategoryPickedInTheFilterListsOnlyThatCategory() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		ask("滚动预算的优点是什么？", 1, 3);
		SquareActivity activity = open();

		activity.findViewById(R.id.filter).performClick();
		// The filter opens a PopupWindow, which is read from the application shadow. A category in
		// it is tapped by its text.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		withText(popup.getContentView(), "规划、预算编制与预测").performClick();
		settle();
		assertEquals("中文P1 规划、预算编制与预测", text(activity, R.id.filter_text));
		// Only the question asked in this test is listed under that category, none of the five
		// seeded ones.
		assertEquals(1, rows(activity.refreshView));
		assertEquals("滚动预算的优点是什么？", text(row(activity.refreshView, 0), R.id.recordContent));
	}

	@Test
	public void aFailedLoadOffersARetryThatListsTheSquare() throws Exception {
		// With the network cut before opening, the failure shows both as a toast and as a tip
		// inside rootLayout.
		cutNetwork();
		SquareActivity activity = open();
		assertEquals("获取问题失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("获取问题失败，请稍后重试", text(activity.rootLayout, R.id.tip_message));

		restoreNetwork();
		// The tip's action reloads. After a successful load the tip is removed, so tip_message is
		// no longer found.
		activity.rootLayout.findViewById(R.id.tip_action).performClick();
		settle();
		assertEquals(5, rows(activity.refreshView));
		assertNull(activity.rootLayout.findViewById(R.id.tip_message));
	}
}
