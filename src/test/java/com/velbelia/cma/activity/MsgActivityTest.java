/*
 * Drives the three-tab message screen against the ExamServer as the seed user. It checks which tab
 * indicators show for the unread counts passed in the intent, that clicking a tab hides that tab's
 * indicator and swaps the list shown in the container, and that tapping a row opens
 * SquareItemActivity with the chosen Question. The test ends by starting a load-more, destroying
 * the activity, then letting the main looper run one more second, so it passes only if work still
 * queued after destroy runs without throwing.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velbelia.cma.R;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.server.ExamServer;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest extends QaTestSupport {

	/**
	 * Visibility of the indicator view inside the tab view with id tab; the test compares it with
	 * GONE or VISIBLE.
	 */
	private static int dot(MsgActivity activity, int tab) {
		return activity.findViewById(tab).findViewById(R.id.indicator).getVisibility();
	}

	/**
	 * Looked up again under the container on every call, so each assertion reads whichever list
	 * the current tab shows rather than one captured earlier.
	 */
	private static ListView list(MsgActivity activity) {
		return listIn(activity.findViewById(R.id.container));
	}

	@Test
	public void threeTabsListMyAsksMyAnswersAndFriendsAsksAndOpenAQuestion() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// as the question tab opens it: the unread counts per tab
		Intent intent = new Intent(app, MsgActivity.class).putExtra("t1", 0).putExtra("t2", 2).putExtra("t3", 1);
		ActivityController<MsgActivity> controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
		MsgActivity activity = controller.get();
		// Lets the first tab's page arrive from the server before its rows are counted.
		settle();
		assertEquals(View.GONE, dot(activity, R.id.my_ask));
		assertEquals(View.VISIBLE, dot(activity, R.id.my_answers));
		assertEquals(View.VISIBLE, dot(activity, R.id.friend_ask));
		assertEquals(2, rows(list(activity)));
		assertEquals("WACC里的债务成本为什么要用税后成本？", text(row(list(activity), 0), R.id.recordContent));

		activity.findViewById(R.id.my_answers).performClick();
		settle();
		assertEquals(View.GONE, dot(activity, R.id.my_answers));
		assertEquals(View.VISIBLE, dot(activity, R.id.friend_ask));
		assertEquals(3, rows(list(activity)));
		assertEquals("NPV和IRR结论冲突时以哪个为准？", text(row(list(activity), 0), R.id.recordContent));

		activity.findViewById(R.id.friend_ask).performClick();
		settle();
		assertEquals(View.GONE, dot(activity, R.id.friend_ask));
		assertEquals(2, rows(list(activity)));
		assertEquals("作业成本法和传统成本法的区别是什么？", text(row(list(activity), 1), R.id.recordContent));

		// A tap on the second row: the row view comes from the adapter and the position is 1; the
		// started intent is then read from the shadow without launching SquareItemActivity.
		list(activity).performItemClick(row(list(activity), 1), 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SquareItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("作业成本法和传统成本法的区别是什么？", ((Question) next.getSerializableExtra("ques")).content);

		// a pull-up at the end of the list, then the screen closes within the second
		((PullToRefreshListView) list(activity)).loadMore();
		controller.pause().stop().destroy();
		// Runs every task queued for up to one second of looper time after destroy, including any
		// reply to the load-more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
