package com.velbelia.cma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserMenuPopupTest extends ServerTestSupport {

	/** Opens the menu from the title bar of the home screen's first tab. */
	private PopupWindow openMenu(MainActivity activity) {
		activity.findViewById(R.id.title_layout_toggle_button).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutMenuOffersLoginAndOpensIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		PopupWindow popup = openMenu(activity);
		assertEquals("登录", text(popup, R.id.popup_menu_login));
		assertEquals(View.GONE, popup.getContentView().findViewById(R.id.popup_menu_plan).getVisibility());

		popup.getContentView().findViewById(R.id.popup_menu_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(popup.isShowing());

		openMenu(activity).getContentView().findViewById(R.id.popup_menu_about).performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(FeatureType.ABOUT.ordinal(), about.getIntExtra("aim", -1));
	}

	@Test
	public void loggedInMenuOffersLogoutAndLogsOut() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		PopupWindow popup = openMenu(activity);
		assertEquals("注销", text(popup, R.id.popup_menu_login));
		popup.getContentView().findViewById(R.id.popup_menu_plan).performClick();
		Intent plan = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(FeatureType.PLAN.ordinal(), plan.getIntExtra("aim", -1));

		openMenu(activity).getContentView().findViewById(R.id.popup_menu_login).performClick();
		settle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertNull(new AppSettings(app).getUserInfo());
		assertEquals("登录", text(openMenu(activity), R.id.popup_menu_login));
	}
}
