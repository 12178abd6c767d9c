package com.velbelia.cma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void savesUserReadsItBackAndLogsOut() throws Exception {
		AppSettings settings = new AppSettings(app);
		assertNull(settings.getUserInfo());
		UserInfo user = new UserInfo();
		user.token = "token-1";
		user.userId = "42";
		user.userName = "13800000000";
		user.nickname = "小明";
		user.type = 2;
		settings.saveUserInfo(user);

		UserInfo stored = new AppSettings(app).getUserInfo();
		assertEquals("token-1", stored.token);
		assertEquals("42", stored.userId);
		assertEquals("13800000000", stored.userName);
		assertEquals("小明", stored.nickname);
		assertEquals(2, stored.type);

		File exam = AppSettings.getExamFile(app, FeatureType.PAPER_EXAM, "1");
		assertTrue(exam.createNewFile());
		settings.logout();
		assertNull(settings.getUserInfo());
		assertFalse(exam.exists());
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals("cma_logout_success", sent.get(sent.size() - 1).getAction());
	}
}
