/*
 * Checks the plan tab of MainActivity against the server's seeded tasks for today. Each row shows
 * a part title, the task, and a deadline line with hours and an optional key point. The link row
 * shows only for a task that has a link. Tapping the link opens WebContainerActivity as a RESOURCE
 * page with the link's URL.
 */
package com.velbelia.cma.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoticeAdapterTest extends ServerTestSupport {

	@Test
	public void planTabListsTodaysTasksWithTheirLinks() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		activity.findViewById(R.id.tab3).performClick();
		settle();
		ListView list = (ListView) activity.findViewById(R.id.plan_lv);
		assertEquals(3, list.getAdapter().getCount());
		// The adapter holds three items, but only rows laid out as children can be inspected, so
		// the test checks the first two.
		assertTrue(list.getChildCount() >= 2);
		// The deadline is expected to be today's date in the same yyyy-MM-dd form.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		View first = list.getChildAt(0);
		assertEquals("第一部分 规划、预算编制与预测", text(first, R.id.title));
		assertEquals("阅读教材第2章", text(first, R.id.subtitle));
		// Only the ending is checked. Hours print as 2.0, and the key point follows only when the
		// task has one, as the second row shows without it.
		assertTrue(text(first, R.id.noticeTime).endsWith(today + " 截止，共 2.0 课时, 重点：弹性预算"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.linkContainer).getVisibility());
		assertEquals("查看学习资料", text(first, R.id.link));

		View second = list.getChildAt(1);
		assertEquals("完成作业成本法练习", text(second, R.id.subtitle));
		assertTrue(text(second, R.id.noticeTime).endsWith(today + " 截止，共 2.0 课时"));
		assertEquals(View.GONE, second.findViewById(R.id.linkContainer).getVisibility());

		first.findViewById(R.id.link).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContainerActivity.class.getName(), link.getComponent().getClassName());
		// RESOURCE makes the page use the passed url instead of building one from the aim.
		assertEquals(FeatureType.RESOURCE.ordinal(), link.getIntExtra("aim", -1));
		assertEquals("http://m.examsite.example/kaoshi/clientbook/listBooks.do?type=CMA", link.getStringExtra("url"));
	}
}
