/*
 * Robolectric tests of the home screen against a local ExamServer: each test logs in or not
 * through ServerTestSupport, opens MainActivity, switches tabs, and checks the shown page's texts,
 * list rows and the activities it starts. The helpers follow one pattern: every action is followed
 * by settle, so background requests and their posted results finish before the assertions. next
 * pops the queue of started activities, so each check sees only the start caused by the step just
 * before it.
 */
package com.velbelia.cma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.LoginActivity;
import com.velbelia.cma.activity.MsgActivity;
import com.velbelia.cma.activity.UpdateActivity;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.fragment.PlanFragment;
import com.velbelia.cma.fragment.TeachBookWebFragment;
import com.velbelia.cma.fragment.TeachGuideFragment;
import com.velbelia.cma.fragment.WrongFragment;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestSupport {

	/** Opens the home screen as the splash does, and lets its update check answer. */
	private MainActivity open() {
		// setup drives create, start and resume, so init runs and sends its update check request
		// before settle waits for it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
				.setup().get();
		settle();
		// This passes only when the launch check opened the update screen, and popping that start
		// here keeps it out of each test's own next calls.
		assertEquals(UpdateActivity.class.getName(), next(main).getComponent().getClassName());
		return main;
	}

	private static Intent next(MainActivity main) {
		// Removes and returns the next recorded start from main, or null when none is queued.
		return shadowOf(main).getNextStartedActivity();
	}

	private static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static View tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		settle();
		// Returns the view of the page that replaced the previous one; views taken before the
		// switch belong to the page that was replaced.
		return page(main).getView();
	}

	/** The texts of the shown text views under root. */
	private static List<String> texts(View root) {
		List<String> found = new ArrayList<String>();
		// Hidden or gone subtrees add nothing, so a text counts only while the user could see it.
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (root instanceof TextView) {
			found.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	private static List<String> rows(View planPage) {
		ListView list = (ListView) planPage.findViewById(R.id.plan_lv);
		// Lays out the list's rows so that getChildCount and getChildAt return them; only rows
		// that were laid out are read.
		shadowOf(list).populateItems();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.subtitle)).getText().toString());
		}
		return titles;
	}

	/**
	 * The click goes to the row's dataArea view, not to the row itself, and settle lets the
	 * completion request and the list refresh finish.
	 */
	private static void complete(View planPage, int row) {
		((ListView) planPage.findViewById(R.id.plan_lv)).getChildAt(row).findViewById(R.id.dataArea).performClick();
		settle();
	}

	@Test
	public void eachTabShowsItsPage() {
		MainActivity main = open();
		assertTrue(page(main) instanceof TeachGuideFragment);
		assertTrue(texts(page(main).getView()).contains("学习指导"));
		assertTrue(main.findViewById(R.id.tab0).isSelected());

		assertTrue(texts(tab(main, R.id.tab1)).contains("教材"));
		assertTrue(page(main) instanceof TeachBookWebFragment);
		// its body is the book list page from the server
		Fragment books = page(main).getChildFragmentManager().findFragmentById(R.id.page_web_container);
		ViewGroup html = (ViewGroup) books.getView().findViewById(R.id.html_layout);
		// The WebView is the last child of html_layout, and its last loaded URL names the book
		// list with type and device type parameters.
		WebView web = (WebView) html.getChildAt(html.getChildCount() - 1);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
				"http://m.examsite.example/kaoshi/clientbook/listBooks.do?type=CMA&deviceType=Android"));
		assertTrue(texts(tab(main, R.id.tab2)).contains("错题本"));
		assertTrue(page(main) instanceof WrongFragment);
		View plan = tab(main, R.id.tab3);
		assertTrue(page(main) instanceof PlanFragment);
		// Selection follows the switch: tab3 is marked, and tab0, which the first switch set, is
		// cleared.
		assertTrue(main.findViewById(R.id.tab3).isSelected());
		assertFalse(main.findViewById(R.id.tab0).isSelected());
		assertTrue(texts(plan).contains("学习计划"));
	}

	@Test
	public void planTabFollowsLoginAndLogout() {
		MainActivity main = open();
		View plan = tab(main, R.id.tab3);
		// With nobody logged in, the plan page shows a prompt whose action button opens
		// LoginActivity.
		assertTrue(texts(plan).contains("请先登录"));
		plan.findViewById(R.id.tip_action).performClick();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

		// The login happens after the page is open, and the same plan view then lists three rows,
		// so the page reloads on login without being reopened.
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		settle();
		assertEquals(3, rows(plan).size());
		assertFalse(texts(plan).contains("请先登录"));

		// Logging out through AppSettings turns the page back into the prompt and removes the list
		// view itself, so findViewById returns null.
		new AppSettings(app).logout();
		settle();
		assertTrue(texts(plan).contains("请先登录"));
		assertNull(plan.findViewById(R.id.plan_lv));
	}

	@Test
	public void planTabOffersToMakeAPlanToAUserWithout() {
		// The login comes before open, so the page's first load already belongs to this user, who
		// has no plan.
		login(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		MainActivity main = open();
		View plan = tab(main, R.id.tab3);
		assertTrue(texts(plan).contains("您还没有制定学习计划"));

		plan.findViewById(R.id.btn_no_plan).performClick();
		Intent web = next(main);
		assertEquals(WebContainerActivity.class.getName(), web.getComponent().getClassName());
		// The "aim" extra carries the feature as an ordinal, and the default of -1 fails the check
		// when the extra is absent.
		assertEquals(FeatureType.PLAN.ordinal(), web.getIntExtra("aim", -1));
	}

	@Test
	public void planTabListsTodaysTasksAndCompletingThemEmptiesIt() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MainActivity main = open();
		View plan = tab(main, R.id.tab3);
		assertEquals(Arrays.asList("阅读教材第2章", "完成作业成本法练习", "复习收入确认"), rows(plan));
		// The tasks are due today, so the time text ends with today's date in yyyy-MM-dd form,
		// followed by the hours and the memo.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		View first = ((ListView) plan.findViewById(R.id.plan_lv)).getChildAt(0);
		String time = ((TextView) first.findViewById(R.id.noticeTime)).getText().toString();
		assertTrue(time.endsWith(today + " 截止，共 2.0 课时, 重点：弹性预算"));
		assertTrue(texts(plan).contains("CMA考前冲刺讲座"));

		// Completing the first row removes it locally, and the rows after it move up one place.
		complete(plan, 0);
		assertEquals(Arrays.asList("完成作业成本法练习", "复习收入确认"), rows(plan));
		// the server kept it: the page opened again lists the two left
		tab(main, R.id.tab0);
		// Switching away and back builds a new PlanFragment that loads from the server, so the two
		// rows show the completion was saved.
		plan = tab(main, R.id.tab3);
		assertEquals(Arrays.asList("完成作业成本法练习", "复习收入确认"), rows(plan));

		// Row 0 is used each time because every completion shifts the rest up; after the last one
		// the list is empty and the done message shows.
		complete(plan, 0);
		complete(plan, 0);
		assertTrue(rows(plan).isEmpty());
		assertTrue(texts(plan).contains("您今天的计划已全部完成"));
	}

	@Test
	public void planTabNetworkFailuresOfferARetryAndKeepTheTask() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MainActivity main = open();
		// The network is cut after open, so only the plan page's request fails, not the launch
		// update check.
		cutNetwork();
		View plan = tab(main, R.id.tab3);
		assertTrue(texts(plan).contains("获取计划失败，请稍后重试"));

		restoreNetwork();
		// The failure tip's action button retries the load once the port points at the server
		// again.
		plan.findViewById(R.id.tip_action).performClick();
		settle();
		assertEquals(3, rows(plan).size());

		cutNetwork();
		// A completion with no network shows a toast and leaves all three rows in place.
		complete(plan, 0);
		assertEquals("网络故障，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(plan).size());
	}

	@Test
	public void wrongTabBadgeCarriesTheServersCounts() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// the square was last read a day ago
		new AppSettings(app).setAskTime(System.currentTimeMillis() - 24 * 3600000L);
		MainActivity main = open();
		View wrong = tab(main, R.id.tab2);
		// The badge sits on the wrong-questions page and must be visible once the counts arrive.
		View badge = wrong.findViewById(R.id.study_guide_layout_item_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());

		wrong.findViewById(R.id.title_layout_menu).performClick();
		Intent msg = next(main);
		assertEquals(MsgActivity.class.getName(), msg.getComponent().getClassName());
		// replies to the user's questions, to questions the user answered, friends' new questions
		assertEquals(3, msg.getIntExtra("t1", -1));
		assertEquals(1, msg.getIntExtra("t2", -1));
		assertEquals(1, msg.getIntExtra("t3", -1));
		// Opening the messages screen hides the badge.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void aSessionTheServerDroppedLogsOutAndOpensLogin() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MainActivity main = open();
		// the server no longer knows the session, as after the app's process restarted
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		// Any request from the wrong tab now meets an unknown session, and the app then clears the
		// stored user, shows a toast and opens login.
		tab(main, R.id.tab2);

		assertNull(new AppSettings(app).getUserInfo());
		assertEquals("登录信息已过期，请您重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		// The home screen stays open under the login screen instead of finishing.
		assertFalse(main.isFinishing());
	}

	@Test
	public void updatePlanBroadcastOpensTheHomeScreen() {
		// The broadcast is sent from the application, not an activity, and the start is read from
		// the application context, which is why the new-task flag must be set.
		app.sendBroadcast(new Intent("cma_update_plan"));
		// Broadcasts are delivered on the main looper, so it is idled before the check for the
		// start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void guideTilesNeedingAUserAskForLoginFirst() {
		MainActivity main = open();
		View guide = page(main).getView();
		int[] gated = {R.id.study_guide_layout_item_store, R.id.study_guide_layout_item_myanswer,
				R.id.study_guide_layout_item_myquest, R.id.study_guide_layout_item_judge,
				R.id.study_guide_layout_item_mytest, R.id.study_guide_layout_item_4};
		// With no login, each gated tile opens LoginActivity; next consumes one start per click,
		// so every tile is checked on its own.
		for (int id : gated) {
			guide.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		}
		// The study point tile needs no login and opens the web container with the STUDY_POINT
		// feature.
		guide.findViewById(R.id.study_guide_layout_item_point).performClick();
		Intent web = next(main);
		assertEquals(WebContainerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(FeatureType.STUDY_POINT.ordinal(), web.getIntExtra("aim", -1));
	}
}
