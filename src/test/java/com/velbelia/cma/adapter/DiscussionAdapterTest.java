package com.velbelia.cma.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.SquareActivity;
import com.velbelia.cma.activity.SquareItemActivity;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tall screen, so every row of the square and of the question shows at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscussionAdapterTest extends ServerTestSupport {

	private static final String ASKED = "弹性预算和静态预算的差异应该怎么分析？";

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list the screen adds under its header. */
	private static ListView listOf(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof ListView) {
				return (ListView) root.getChildAt(i);
			}
		}
		return null;
	}

	/** Opens the seeded user's own question from the square, as a tap on its row does. */
	private SquareItemActivity openOwnQuestion() {
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		settle();
		ListView rows = listOf((ViewGroup) square.findViewById(R.id.root_layout));
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row.findViewById(R.id.recordContent) != null && ASKED.equals(text(row, R.id.recordContent))) {
				rows.performItemClick(row, i, 0);
			}
		}
		Intent intent = shadowOf(square).getNextStartedActivity();
		assertNotNull(intent);
		SquareItemActivity activity = Robolectric.buildActivity(SquareItemActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	@Test
	public void questionAndRepliesShowAndAnAdoptedReplyIsMarked() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		SquareItemActivity activity = openOwnQuestion();
		ListView list = listOf((ViewGroup) activity.findViewById(R.id.root_layout));
		assertEquals(3, list.getAdapter().getCount());

		View topic = list.getChildAt(0);
		assertEquals("考生小王", text(topic, R.id.name));
		assertEquals(ASKED, text(topic, R.id.content));
		assertEquals(" 2", text(topic, R.id.count));
		assertEquals(View.GONE, topic.findViewById(R.id.divider).getVisibility());
		View first = list.getChildAt(1);
		assertEquals("考友小李 回复 考生小王", text(first, R.id.name));
		assertEquals("先把静态预算调整成弹性预算，再拆分为销量差异和弹性预算差异。", text(first, R.id.content));
		assertEquals(View.GONE, first.findViewById(R.id.replyDivider).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.replyUp).getVisibility());
		assertEquals("张老师 回复 考生小王", text(list.getChildAt(2), R.id.name));

		first.findViewById(R.id.replyUp).performClick();
		settle();
		first = list.getChildAt(1);
		View second = list.getChildAt(2);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.divider).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.replyDivider).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.replyDivider).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.replyUp).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.replyUp).getVisibility());
	}
}
