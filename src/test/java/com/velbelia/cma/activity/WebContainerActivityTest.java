/*
 * Tests WebContainerActivity, which shows an H5 page chosen by a FeatureType sent as the "aim"
 * ordinal, optionally with a caller-supplied url and title. `open` builds and settles the
 * activity, and `loaded` reads the last URL the shadow WebView was asked to load. `bridge` fetches
 * the object registered under "JSHandle". Bridge calls go through `fromPage`, which runs them on a
 * separate thread and then drains the main looper, so their posted effects are visible to the
 * asserts. The tests cover URL building with token and category, the category menu, the no-network
 * tip, the login redirect, and the bridge callbacks that open other screens.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.fragment.PlanFragment;
import com.velbelia.cma.fragment.h5.js.BookJSHandle;
import com.velbelia.cma.fragment.h5.js.PlanJSHandle;
import com.velbelia.cma.fragment.h5.js.SudyPointJSHandle;
import com.velbelia.cma.fragment.h5.js.TrueExamJSHandle;
import com.velbelia.cma.fragment.h5.js.WebPageJSHandle;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class WebContainerActivityTest extends ServerTestSupport {

	/**
	 * Base of every expected URL below; the page paths are appended to it.
	 */
	private static final String H5 = "http://m.examsite.example/kaoshi/";

	private WebContainerActivity open(FeatureType aim, String url, String title) {
		Intent intent = new Intent(app, WebContainerActivity.class).putExtra("aim", aim.ordinal());
		// Only pages such as RESOURCE receive url and title from the caller; for the others the
		// activity derives both from the aim.
		if (url != null) {
			intent.putExtra("url", url).putExtra("title", title);
		}
		WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private static WebView webView(Activity activity) {
		// Takes the first WebView under the decor view, so it also works for MainActivity, whose
		// page sits inside a fragment.
		return firstIn(activity.getWindow().getDecorView(), WebView.class);
	}

	private static String loaded(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	/** Calls the page's "JSHandle" bridge from another thread, as the WebView's bridge thread does. */
	private static void fromPage(Runnable script) throws InterruptedException {
		Thread thread = new Thread(script);
		thread.start();
		// The join waits for the bridge call to return, and `idle` then runs whatever it posted to
		// the main thread.
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object bridge(Activity activity) {
		return shadowOf(webView(activity)).getJavascriptInterface("JSHandle");
	}

	private static String title(Activity activity) {
		return text(activity, R.id.title_text);
	}

	@Test
	public void eachPageLoadsItsUrlWithTheTokenAndCategory() {
		String t = login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD).token;
		// Rows are aim, path under H5, and title. Parameter order differs between pages (token
		// before or after deviceType). The default category 1 appears as categoryId or level1Id,
		// and PLAN and the notice pages carry none.
		Object[][] pages = {
			{FeatureType.MY_WRONG, "clientquestion/myWrongQuestions.do?deviceType=Android&categoryId=1&token=" + t, "我的错题"},
			{FeatureType.EXPORT, "clientquestion/beforeExportWrongQuess.do?deviceType=Android&categoryId=1&token=" + t, "导出错题"},
			{FeatureType.PLAN, "clientplan/cmaStudyTimeSet.do?type=CMA&deviceType=Android&token=" + t, "设置学习计划"},
			{FeatureType.QUES_BANK, "clientquestionbank/questionBankDesc.do?token=" + t + "&deviceType=Android", "题库"},
			{FeatureType.STUDY_POINT, "clientquestionbank/knowleadgeStudy.do?token=" + t + "&deviceType=Android&level1Id=1", "知识点学习"},
			{FeatureType.TRUE_EXAM, "clientexamination/showRealPaper.do?token=" + t + "&deviceType=Android&level1Id=1", "历年真题"},
			{FeatureType.PAPER_EXAM, "clientexamination/showSetVolume.do?token=" + t + "&deviceType=Android&level1Id=1", "模拟试卷"},
			{FeatureType.WRONG_TIP, "notice/show.html?deviceType=Android&token=" + t, "公告"},
			{FeatureType.ABOUT, "notice/about.html?deviceType=Android&token=" + t, "关于我们"}};
		for (Object[] page : pages) {
			WebContainerActivity activity = open((FeatureType) page[0], null, null);
			assertEquals(H5 + page[1], loaded(activity));
			assertEquals(page[2], title(activity));
		}
		// A supplied URL keeps its own query and gets deviceType and token appended with '&':
		// ...show.html?id=1 becomes ...show.html?id=1&deviceType=Android&token=t.
		WebContainerActivity res = open(FeatureType.RESOURCE, H5 + "notice/show.html?id=1", "CMA考前冲刺讲座");
		assertEquals(H5 + "notice/show.html?id=1&deviceType=Android&token=" + t, loaded(res));
		assertEquals("CMA考前冲刺讲座", title(res));
	}

	@Test
	public void categoryMenuReloadsThePageForP2() {
		String t = login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD).token;
		// Only the pages that carry a category; picking the second menu item must switch every one
		// of them to category 2.
		Object[][] pages = {
			{FeatureType.MY_WRONG, "clientquestion/myWrongQuestions.do?deviceType=Android&categoryId=2&token=" + t},
			{FeatureType.EXPORT, "clientquestion/beforeExportWrongQuess.do?deviceType=Android&categoryId=2&token=" + t},
			{FeatureType.STUDY_POINT, "clientquestionbank/knowleadgeStudy.do?token=" + t + "&deviceType=Android&level1Id=2"},
			{FeatureType.TRUE_EXAM, "clientexamination/showRealPaper.do?token=" + t + "&deviceType=Android&level1Id=2"},
			{FeatureType.PAPER_EXAM, "clientexamination/showSetVolume.do?token=" + t + "&deviceType=Android&level1Id=2"}};
		for (Object[] page : pages) {
			WebContainerActivity activity = open((FeatureType) page[0], null, null);
			TextView menuTitle = (TextView) activity.findViewById(R.id.title_name);
			assertEquals("中文P1", menuTitle.getText().toString());
			menuTitle.performClick();
			// The latest popup is the category menu that the title click just opened; item "two"
			// selects P2.
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.two).performClick();
			settle();
			assertEquals("中文P2", menuTitle.getText().toString());
			assertEquals(H5 + page[1], loaded(activity));
		}
	}

	@Test
	public void pageThatCannotBeHadShowsTheRetryTip() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// Cut before open, so the very first load fails and the tip shows.
		cutNetwork();
		WebContainerActivity activity = open(FeatureType.ABOUT, null, null);
		TextView tip = (TextView) activity.findViewById(R.id.tip_message);
		assertEquals("网络不给力，请检查网络后重试", tip.getText().toString());
		restoreNetwork();
		activity.findViewById(R.id.tip_action).performClick();
		settle();
		// A successful retry removes the tip from the layout, so the lookup finds nothing.
		assertNull(activity.findViewById(R.id.tip_message));
		// Only the prefix is checked, because the token value is not kept in this test.
		assertTrue(loaded(activity).startsWith(H5 + "notice/about.html?deviceType=Android&token="));
	}

	@Test
	public void pagesNeedingLoginAskForIt() {
		// No login has happened, so a page that needs one starts LoginActivity and finishes; ABOUT
		// still loads, with an empty token.
		WebContainerActivity activity = open(FeatureType.MY_WRONG, null, null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		WebContainerActivity about = open(FeatureType.ABOUT, null, null);
		assertEquals(H5 + "notice/about.html?deviceType=Android&token=", loaded(about));
	}

	@Test
	public void bookListOpensTheChosenBook() throws Exception {
		// Without a login the book URL ends with an empty token, as asserted at the end. The book
		// tab's page exposes a BookJSHandle.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.tab1).performClick();
		settle();
		BookJSHandle js = (BookJSHandle) bridge(main);
		fromPage(() -> js.showUrlContent(H5 + "clientbook/book.do?id=7", "财务规划"));
		Intent book = shadowOf(main).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), book.getComponent().getClassName());
		WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, book).setup().get();
		settle();
		assertEquals("财务规划", title(page));
		assertEquals(H5 + "clientbook/book.do?id=7&deviceType=Android&token=", loaded(page));
	}

	@Test
	public void planPageStartsThePlanOnTheHomePlanTab() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// The main screen must already exist so that startDealPlan can switch it to PlanFragment
		// and select tab3.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		WebContainerActivity activity = open(FeatureType.PLAN, null, null);
		PlanJSHandle js = (PlanJSHandle) bridge(activity);
		fromPage(() -> js.startDealPlan("1"));
		settle();
		assertTrue(activity.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlanFragment);
		assertTrue(main.findViewById(R.id.tab3).isSelected());
	}

	@Test
	public void pointStudyOpensThePractice() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		WebContainerActivity activity = open(FeatureType.STUDY_POINT, null, null);
		SudyPointJSHandle js = (SudyPointJSHandle) bridge(activity);
		// The three arguments arrive as the extras s0, s1 and num.
		fromPage(() -> js.studyCategoryBanks("第一部分", "11", 5));
		Intent practice = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudyPointSecActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("第一部分", practice.getStringExtra("s0"));
		assertEquals("11", practice.getStringExtra("s1"));
		assertEquals(5, practice.getIntExtra("num", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void examPagesOpenTheChosenExam() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// Pairs of page and the exam type it passes on; the question bank page opens exams as
		// TRUE_EXAM.
		FeatureType[][] pages = {{FeatureType.TRUE_EXAM, FeatureType.TRUE_EXAM},
			{FeatureType.PAPER_EXAM, FeatureType.PAPER_EXAM}, {FeatureType.QUES_BANK, FeatureType.TRUE_EXAM}};
		for (FeatureType[] page : pages) {
			WebContainerActivity activity = open(page[0], null, null);
			TrueExamJSHandle js = (TrueExamJSHandle) bridge(activity);
			fromPage(() -> js.examPaper("1001", "1", 1));
			Intent exam = shadowOf(activity).getNextStartedActivity();
			assertEquals(TrueExamActivity.class.getName(), exam.getComponent().getClassName());
			assertEquals("1001", exam.getStringExtra("id"));
			assertEquals(page[1].ordinal(), exam.getIntExtra("type", -1));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void resourcePageGoesBackHome() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		WebContainerActivity activity = open(FeatureType.RESOURCE, H5 + "notice/show.html?id=1", "CMA考前冲刺讲座");
		WebPageJSHandle js = (WebPageJSHandle) bridge(activity);
		fromPage(() -> js.jumpCircle("3"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void examPagesBuyOpensPaymentAndReloadOnSuccess() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// Each exam page with the ProductType its pay intent must carry as the "type" ordinal.
		Object[][] pages = {{FeatureType.TRUE_EXAM, ProductType.TRUE}, {FeatureType.PAPER_EXAM, ProductType.PAPER}};
		for (Object[] page : pages) {
			WebContainerActivity activity = open((FeatureType) page[0], null, null);
			String url = loaded(activity);
			TrueExamJSHandle js = (TrueExamJSHandle) bridge(activity);
			fromPage(() -> js.localBuy("2001", "历年真题"));
			IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
			assertNotNull(pay);
			assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
			ProductType type = (ProductType) page[1];
			assertEquals(type.ordinal(), pay.intent.getIntExtra("type", -1));
			// forget the first load, so that only a reload sets the url again
			ReflectionHelpers.setField(shadowOf(webView(activity)), "lastUrl", null);
			// A RESULT_OK reply that carries an order makes the page reload.
			shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("order", "1"));
			// Equal to the first URL, so the reload repeats the same address rather than building
			// a new one.
			assertEquals(url, loaded(activity));
		}
	}
}
