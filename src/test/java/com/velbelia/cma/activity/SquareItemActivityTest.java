/*
 * Tests of one question's detail screen and its replies. open() logs in, loads the square, taps
 * the third row and builds SquareItemActivity from the started intent. send() fills the reply box
 * and presses the send button. reload() pulls the list so that what the server stored is read
 * back. Row 0 is the question and the replies follow in order. The tests cover text replies,
 * photo-only replies, replying to a reply, and adoption, which only the asker is offered.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velbelia.cma.R;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SquareItemActivityTest extends QaTestSupport {

	/** Logs in, taps the question "弹性预算…" (the seeded user's, two replies) on the square and opens it. */
	private SquareItemActivity open(String user, String password) {
		login(user, password);
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		settle();
		square.refreshView.performItemClick(row(square.refreshView, 2), 2, 0);
		Intent intent = shadowOf(square).getNextStartedActivity();
		// Settling after setup finishes the reply load, so the rows hold the question plus its
		// replies.
		SquareItemActivity activity = Robolectric.buildActivity(SquareItemActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private void send(SquareItemActivity activity, String text) {
		((EditText) activity.findViewById(R.id.text)).setText(text);
		// The helper settles after the click, so the server round trip and any toast are done when
		// it returns.
		activity.findViewById(R.id.button1).performClick();
		settle();
	}

	/** Reloads the replies from the server, as pulling the list down does. */
	private void reload(SquareItemActivity activity) {
		activity.refreshView.refresh();
		settle();
	}

	@Test
	public void showsTheQuestionAndItsReplies() {
		SquareItemActivity activity = open(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// Three rows: the question followed by its two replies.
		assertEquals(3, rows(activity.refreshView));
		assertEquals("弹性预算和静态预算的差异应该怎么分析？", text(row(activity.refreshView, 0), R.id.content));
		assertEquals("考生小王", text(row(activity.refreshView, 0), R.id.name));
		assertEquals("先把静态预算调整成弹性预算，再拆分为销量差异和弹性预算差异。", text(row(activity.refreshView, 1), R.id.content));
		// The name line of a reply joins its author and the person being answered.
		assertEquals("张老师 回复 考生小王", text(row(activity.refreshView, 2), R.id.name));
	}

	@Test
	public void aTextReplyIsSentAndKeptByTheServer() {
		SquareItemActivity activity = open(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		send(activity, "还要分析价格差异和效率差异。");
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// After a successful send the input box is cleared.
		assertEquals("", ((EditText) activity.findViewById(R.id.text)).getText().toString());

		reload(activity);
		// The new reply is appended as the fourth row and by default answers the asker.
		assertEquals(4, rows(activity.refreshView));
		assertEquals("还要分析价格差异和效率差异。", text(row(activity.refreshView, 3), R.id.content));
		assertEquals("考友小李 回复 考生小王", text(row(activity.refreshView, 3), R.id.name));
	}

	@Test
	public void aPhotoAloneIsAReplyButNothingAtAllIsRefused() throws Exception {
		SquareItemActivity activity = open(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		// Whitespace with no photo is refused before anything is sent, so the row count stays at
		// 3.
		send(activity, "  ");
		assertEquals("请填写回复", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(activity.refreshView));

		activity.findViewById(R.id.photos).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		// The camera is started with type 3. The test writes the JPEG under the name the activity
		// expects before delivering RESULT_OK with no data, so the activity has to find the photo
		// by its file name.
		assertEquals(3, camera.getIntExtra("type", -1));
		writeJpeg(new File(AppSettings.getQuestionDir(activity), AppSettings.getAnswerPic2Name()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// Empty text is accepted once a photo is attached.
		send(activity, "");
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		reload(activity);
		assertEquals(4, rows(activity.refreshView));
		// The stored reply carries an image, so its row shows replyImage.
		assertEquals(View.VISIBLE, row(activity.refreshView, 3).findViewById(R.id.replyImage).getVisibility());
	}

	@Test
	public void aReplyToAReplyIsStoredAsAnswerToThatReplysAuthor() {
		SquareItemActivity activity = open(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		// replyDown on the teacher's reply row makes that reply the target. idle runs the work
		// this posts.
		row(activity.refreshView, 2).findViewById(R.id.replyDown).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// on a device the screen lays out again at once (focus, then the keyboard): frames run before typing
		activity.rootLayout.requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		EditText input = (EditText) activity.findViewById(R.id.text);
		assertEquals("回复张老师", input.getHint().toString());
		send(activity, "老师，销量差异要用标准边际贡献吗？");

		reload(activity);
		// The server stores the reply as addressed to the reply's author, not to the asker.
		assertEquals("考友小李 回复 张老师", text(row(activity.refreshView, 3), R.id.name));
	}

	@Test
	public void theAskerAdoptsAReply() {
		SquareItemActivity activity = open(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		View adopt = row(activity.refreshView, 1).findViewById(R.id.replyUp);
		// The asker is offered replyUp on replies.
		assertEquals(View.VISIBLE, adopt.getVisibility());
		adopt.performClick();
		settle();
		// Adopting shows the divider on the adopted row and hides replyUp on the other reply,
		// which is no longer offered.
		assertEquals(View.VISIBLE, row(activity.refreshView, 1).findViewById(R.id.replyDivider).getVisibility());
		assertEquals(View.GONE, row(activity.refreshView, 2).findViewById(R.id.replyUp).getVisibility());

		reload(activity);
		// After the reload the same adopted state comes back from the server.
		assertEquals(View.VISIBLE, row(activity.refreshView, 1).findViewById(R.id.replyDivider).getVisibility());
		assertEquals(View.GONE, row(activity.refreshView, 2).findViewById(R.id.replyDivider).getVisibility());
		activity.findViewById(R.id.back).performClick();
		// Going back reports RESULT_OK with index 2, the same position open() tapped on the
		// square.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
	}

	@Test
	public void onlyTheAskerIsOfferedAdoption() {
		SquareItemActivity activity = open(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		// For a user other than the asker, replyUp is hidden on both replies.
		assertEquals(View.GONE, row(activity.refreshView, 1).findViewById(R.id.replyUp).getVisibility());
		assertEquals(View.GONE, row(activity.refreshView, 2).findViewById(R.id.replyUp).getVisibility());
	}
}
