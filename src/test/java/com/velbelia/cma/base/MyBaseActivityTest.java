/*
 * Tests the loading overlay and tip views that screens place in a container. For a missing network
 * the tip offers a retry that swaps in the overlay. For a server refusal the error tip comes back
 * after a failed retry. Showing a tip again reuses the one already attached. The helpers inspect
 * only direct children of the given group.
 */
package com.velbelia.cma.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.StudyPointSecActivity;
import com.velbelia.cma.activity.TrueExamActivity;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.ui.TipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyBaseActivityTest extends ServerTestSupport {

	/** The tip in group, or null when none is attached. */
	static TipView tipIn(ViewGroup group) {
		// Direct children only; a tip nested deeper is not found.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TipView) {
				return (TipView) group.getChildAt(i);
			}
		}
		return null;
	}

	/** Whether the loading overlay (a spinner over the whole group) is in group. */
	static boolean overlayIn(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// The overlay is recognised by its shape: a child group holding exactly one view, and
			// that view is a ProgressBar.
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1
					&& ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) {
				return true;
			}
		}
		return false;
	}

	/** The tip's text, and whether its icon is the drawable iconRes. */
	static void assertTip(TipView tip, int textRes, int iconRes) {
		assertNotNull(tip);
		TextView message = (TextView) tip.findViewById(R.id.tip_message);
		assertEquals(tip.getContext().getString(textRes), message.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, and its shadow reports the resource
		// it was created from.
		assertEquals(iconRes, shadowOf(message.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void noNetworkTipRetriesTheLoadUnderTheOverlay() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		cutNetwork();
		Intent intent = new Intent(app, StudyPointSecActivity.class);
		intent.putExtra("s0", "11");
		intent.putExtra("s1", "21");
		intent.putExtra("num", 0);
		StudyPointSecActivity activity = Robolectric.buildActivity(StudyPointSecActivity.class, intent).setup().get();
		// Found before settling, so the container exists while the first load is still failing.
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.root_layout);
		settle();
		assertFalse(overlayIn(root));
		assertTip(tipIn(root), R.string.no_net, R.drawable.state_no_net);

		restoreNetwork();
		// The swap from tip to overlay happens on the click itself, before any settling; the
		// overlay goes once the load completes.
		tipIn(root).getActionButton().performClick();
		assertTrue(overlayIn(root));
		assertNull(tipIn(root));
		settle();
		assertFalse(overlayIn(root));
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void serverRefusalShowsTheErrorTipThenAnEmptyOne() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		Intent intent = new Intent(app, TrueExamActivity.class);
		// A paper id the server does not have, so it refuses and the toast combines a fixed prefix
		// with the server's message.
		intent.putExtra("id", "9999");
		intent.putExtra("type", FeatureType.TRUE_EXAM.ordinal());
		TrueExamActivity activity = Robolectric.buildActivity(TrueExamActivity.class, intent).setup().get();
		settle();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.rl_progress_container);
		assertEquals("获取题目错误 试卷不存在", ShadowToast.getTextOfLatestToast());
		TipView tip = tipIn(container);
		assertTip(tip, R.string.error404, R.drawable.state_error);

		// The retry fails the same way and ends in the same error state.
		tip.getActionButton().performClick();
		assertTrue(overlayIn(container));
		settle();
		TipView again = tipIn(container);
		assertTip(again, R.string.error404, R.drawable.state_error);

		// shown again in another state while still attached
		assertTip(activity.showTip(container, 0), R.string.load_empty, R.drawable.state_empty);
		assertSame(again, tipIn(container));
	}
}
