package com.velbelia.cma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.UpgradeInfo2;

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
		UpgradeInfo2 user = new UpgradeInfo2();
		user.versionName = "token-1";
		user.fileName = "42";
		user.md5 = "13800000000";
		user.downloadUrl = "小明";
		user.versionCode = 2;
		settings.saveUserInfo(user);

		UpgradeInfo2 stored = new AppSettings(app).getUserInfo();
		assertEquals("token-1", stored.versionName);
		assertEquals("42", stored.fileName);
		assertEquals("13800000000", stored.md5);
		assertEquals("小明", stored.downloadUrl);
		assertEquals(2, stored.versionCode);

		File exam = AppSettings.getExamFile(app, FeatureType.PAPER_EXAM, "1");
		assertTrue(exam.createNewFile());
		settings.logout();
		assertNull(settings.getUserInfo());
		assertFalse(exam.exists());
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals("cma_logout_success", sent.get(sent.size() - 1).getAction());
	}
}
