/*
 * Shows one question with its replies and lets the user reply, attach a photo and adopt a reply.
 * init reads the question and its list position from the launching intent, aims replies at the
 * question's creator and requests the details. The static methods apply the responses to replies,
 * question, replyCount and changed. One photo file in the question directory is shared by the
 * camera result, the send button and deletePhotoFile. That file is deleted on start and after each
 * successful reply, so a later send does not reuse it. finish returns index and replyCount to the
 * caller only when changed is true.
 */
package com.velbelia.cma.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.DiscussionAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.data.Reply;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.AdoptReplyRequest;
import com.velbelia.cma.request.GetQuesDetail;
import com.velbelia.cma.request.ReplyQuestionRequest;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.Utils;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 问题详情界面
 */
public class SquareItemActivity extends MyBaseActivity implements
		View.OnClickListener {
	@Override
	protected final void onRelease() {
	}

	/**
	 * Counts replies posted on this screen, one per onReplySuccess; finish sends it back as "num".
	 */
	int replyCount = 0;
	Handler handler;
	ViewGroup rootLayout;
	PullToRefreshListView refreshView;
	ListView listView;
	Question question;
	List<Reply> replies = new LinkedList<Reply>();

	DiscussionAdapter adapter;
	EditText input;
	ImageView photoView;
	/**
	 * User id the next reply goes to. It starts as the question creator, startReplyTo changes it,
	 * and resetReplyTarget restores it.
	 */
	String replyTo;
	/**
	 * Position of this question in the caller's list, returned unchanged by finish so the caller
	 * can find the row.
	 */
	private int index;

	static void onAdoptFailed(SquareItemActivity activity) {
		activity.hideLoading(activity.rootLayout);
		Toast.makeText(activity.getApplicationContext(), "采纳失败，请稍后重试",
				Toast.LENGTH_SHORT).show();
	}

	static void adoptReply(SquareItemActivity activity, int position) {
		activity.showLoading(activity.rootLayout, -1);
		// The same position is passed with the request, so onAdoptSuccess can mark this entry.
		Reply reply = activity.replies.get(position);
		activity.sendRequest(new AdoptReplyRequest(activity, activity.handler,
				reply.id, position));
	}

	static void onReplySuccess(SquareItemActivity activity, Reply reply) {
		Toast.makeText(activity.getApplicationContext(), "回复成功",
				Toast.LENGTH_SHORT).show();
		activity.input.setText("");
		activity.hideLoading(activity.rootLayout);
		// Example: with 4 replies the new one becomes index 4, and setSelection(4) scrolls to it.
		activity.replies.add(reply);
		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelection(activity.replies.size() - 1);
		// The send button attaches the photo whenever the file exists, so the file is deleted here
		// to keep it out of the next reply.
		activity.deletePhotoFile();
		activity.photoView.setImageResource(2130837592);
		activity.replyCount++;
	}

	static void onLoadFailed(SquareItemActivity activity, String message) {
		activity.hideLoading(activity.rootLayout);
		activity.refreshView.onRefreshComplete();
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	static void onRepliesLoaded(SquareItemActivity activity, List<Reply> list,
			String detail) {
		// The reply list is replaced, not appended. When the list comes back empty, the adapter is
		// notified only if the detail text changed.
		boolean refresh = true;
		activity.hideLoading(activity.rootLayout);
		boolean detailChanged = false;
		// content is overwritten only by a non-empty detail that differs from it.
		if (!TextUtils.isEmpty(detail)
				&& !detail.equals(activity.question.content)) {
			activity.question.content = detail;
			detailChanged = true;
		}
		activity.refreshView.onRefreshComplete();
		activity.replies.clear();
		if (!list.isEmpty()) {
			activity.replies.addAll(list);
		} else {
			refresh = detailChanged;
		}
		if (refresh) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	private void loadReplies(boolean loading) {
		if (loading) {
			showLoading(rootLayout, -1);
		}

		GetQuesDetail req = new GetQuesDetail(this, handler, question.id);
		sendRequest(req);
	}

	static void onAdoptSuccess(SquareItemActivity activity, int position) {
		activity.hideLoading(activity.rootLayout);
		activity.replies.get(position).adopted = 1;
		// Adoption also closes the question, and changed makes finish report back to the caller.
		activity.question.state = 1;
		activity.adapter.notifyDataSetChanged();
		activity.changed = true;
	}

	static void onRequestFailed(SquareItemActivity activity, String message) {
		activity.hideLoading(activity.rootLayout);
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The reply's author becomes the target, shown in the hint. The focus flags are set before
	 * requestFocus so the soft keyboard can attach. Failures are ignored.
	 */
	static void startReplyTo(SquareItemActivity activity, int position) {
		Reply reply = activity.replies.get(position);
		activity.replyTo = reply.creatorId;
		activity.input.setHint("回复" + reply.creatorNickname);
		try {
			activity.input.setFocusable(true);
			activity.input.setFocusableInTouchMode(true);
			activity.input.requestFocus();
			((InputMethodManager) activity.input.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(
					activity.input, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 输入框为空时回复对象恢复为楼主
	static void resetReplyTarget(SquareItemActivity activity) {
		// Only an empty input resets the target, so typed text keeps the reply aimed at the chosen
		// author.
		if (activity.input.getText().toString().length() == 0) {
			activity.replyTo = activity.question.creatorId;
			activity.input.setHint("回复楼主");
		}
	}

	static void reload(SquareItemActivity activity) {
		activity.loadReplies(false);
	}

	boolean changed = false;

	@Override
	public void finish() {
		// When changed is false, no result is set, so the caller's request-code-100 handler finds
		// no RESULT_OK and leaves the row alone.
		if (changed) {
			Intent in = new Intent();
			in.putExtra("index", index);
			in.putExtra("num", replyCount);
			setResult(RESULT_OK, in);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 100) {
				if (resultCode == RESULT_OK) {
					String path = AppSettings.getQuestionDir(this)
							+ AppSettings.getAnswerPic2Name();

					// Integer ratio of file size to sizeLimit. Example: a file three times
					// sizeLimit gives 3, so every third pixel per side is decoded. A ratio of 0 or
					// 1 decodes at full size.
					int sampleSize = (int) (new File(path).length() / AppSettings.sizeLimit);

					BitmapFactory.Options opts = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving decode
					// memory.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					if (sampleSize > 1) {
						opts.inSampleSize = sampleSize;
					} else {
						opts.inSampleSize = 1;
					}

					Bitmap bmp = BitmapFactory.decodeFile(path, opts);
					photoView.setImageBitmap(bmp);

				} else {
					// A cancelled capture restores the same placeholder onReplySuccess sets and
					// removes any partial file.
					photoView.setImageResource(2130837592);
					this.deletePhotoFile();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.d(className, e.toString());
		} catch (OutOfMemoryError e) {
			Logger.d(className, e.toString());
		}
	}

	final void deletePhotoFile() {
		File file = new File(AppSettings.getQuestionDir(this),
				AppSettings.getAnswerPic2Name());
		// The boolean result is ignored; a missing file is not an error here.
		file.delete();
	}

	@Override
	protected final void init() {
		setContentView(2130903067);

		findViewById(R.id.back).setOnClickListener(this);
		TextView head = (TextView) findViewById(R.id.head_text);
		head.setText(2131296332);

		// 发表问题 按钮 隐藏起来
		findViewById(R.id.head_right_text).setVisibility(View.GONE);

		index = getIntent().getIntExtra("index", 0);
		question = (Question) getIntent().getSerializableExtra("ques");
		// The "ques" extra is required: a null question fails here on creatorId.
		replyTo = question.creatorId;

		handler = new SquareItemActivityHandler(this);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		// 软键盘弹出 监听器
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new SquareItemKeyboardListener(this));

		refreshView = new PullToRefreshListView(this, 1);
		refreshView.setBackgroundColor(0xFFEDF1F4);
		refreshView.setOnRefreshListener(new SquareItemRefreshListener(this));

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, R.id.header);
		listParams.addRule(RelativeLayout.ABOVE, R.id.footer);

		rootLayout.addView(refreshView, listParams);

		listView = (ListView) refreshView.getRefreshableView();

		ColorDrawable drawable = new ColorDrawable(0xFFCCCCCC);
		listView.setDivider(drawable);
		listView.setDividerHeight(1);

		AppSettings settings = new AppSettings(this);
		UserInfo info = settings.getUserInfo();
		boolean self = false;
		// self is true only when the stored user's userId equals the question's creatorId.
		if (info != null && question.creatorId.equals(info.userId)) {
			self = true;
		}

		boolean hideBonus = this.getIntent()
				.getBooleanExtra("hideBonus", false);

		// self is passed to the adapter, so it knows whether the viewer asked this question.
		adapter = new DiscussionAdapter(handler, this, listView, className,
				replies, question, self);
		adapter.setCountHidden(hideBonus);
		listView.setAdapter(adapter);

		input = (EditText) findViewById(R.id.text);
		input.setHint("回复楼主");

		photoView = (ImageView) findViewById(R.id.photos);
		photoView.setOnClickListener(this);

		findViewById(R.id.button1).setOnClickListener(this);

		// Removes a photo left by an earlier visit so it is not sent with this question's reply.
		this.deletePhotoFile();

		loadReplies(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photos: {
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("type", 3);
			this.startActivityForResult(intent, 100);
		}

			break;
		case R.id.button1: {

			Utils.hideSoftKeyboard(this);
			String content = input.getText().toString().trim();
			File file = new File(AppSettings.getQuestionDir(this),
					AppSettings.getAnswerPic2Name());
			// A reply needs either text or an existing photo. Example: empty text with a captured
			// photo is sent. The file path is always passed, even when no file exists.
			if (!file.exists() && content.length() == 0) {
				Toast.makeText(getApplicationContext(), "请填写回复",
						Toast.LENGTH_SHORT).show();
			} else {
				showLoading(rootLayout, -1);
				ReplyQuestionRequest req = new ReplyQuestionRequest(this,
						handler, question.id, replyTo, content, file
								.getAbsolutePath());
				sendRequest(req);
			}
		}
			break;
		default:
			break;
		}
	}

}
