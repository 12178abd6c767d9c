package com.velbelia.cma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.LoginActivity;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.FriendCodeRequest;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserMenuPopupTest extends ServerTestSupport {

	/** Opens the user menu from the title bar of the home screen's first tab; returns the menu's view. */
	public static View openMenu(MainActivity activity) {
		activity.findViewById(R.id.title_layout_toggle_button).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static String loginText(MainActivity activity) {
		return text(openMenu(activity), R.id.popup_menu_login);
	}

	@Test
	public void loggedOutMenuOffersLoginAndOpensIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		View menu = openMenu(activity);
		assertEquals("登录", text(menu, R.id.popup_menu_login));
		assertEquals(View.GONE, menu.findViewById(R.id.popup_menu_plan).getVisibility());

		menu.findViewById(R.id.popup_menu_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		openMenu(activity).findViewById(R.id.popup_menu_about).performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(FeatureType.ABOUT.ordinal(), about.getIntExtra("aim", -1));
	}

	@Test
	public void loggedInMenuOpensThePlanAndLogsOutClearingUserExamCacheAndToken() throws Exception {
		UserInfo user = login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		File exam = AppSettings.getExamFile(app, FeatureType.PAPER_EXAM, "1");
		assertTrue(exam.createNewFile());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		openMenu(activity).findViewById(R.id.popup_menu_plan).performClick();
		Intent plan = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(FeatureType.PLAN.ordinal(), plan.getIntExtra("aim", -1));

		TextView item = (TextView) openMenu(activity).findViewById(R.id.popup_menu_login);
		assertEquals("注销", item.getText().toString());
		item.performClick();
		settle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertNull(new AppSettings(app).getUserInfo());
		assertFalse(exam.exists());
		Recorder recorder = send(h -> new FriendCodeRequest(app, h, user.token));
		assertEquals(30, recorder.last().what);
		assertEquals("登录", loginText(activity));
	}

	@Test
	public void aLogoutTheServerDoesNotHearKeepsTheUser() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		cutNetwork();
		openMenu(activity).findViewById(R.id.popup_menu_login).performClick();
		settle();
		assertEquals("注销失败 ", ShadowToast.getTextOfLatestToast());
		assertNotNull(new AppSettings(app).getUserInfo());
	}
}
