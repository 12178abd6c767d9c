/*
 * Captures one question photo and sends it with a note and a knowledge point as a new question.
 * init deletes any earlier photo file and opens the camera at once. A cancelled capture closes the
 * screen, while a successful one shows a downsampled preview and requests the user's points, whose
 * arrival enables the seek bar. Submitting checks the photo file and the shown knowledge text,
 * then sends the request. The handler built in init reports back through the on... callbacks, and
 * each of them hides the loading view first.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.ResourceRef;
import com.velbelia.cma.request.AddMyQuestion;
import com.velbelia.cma.request.GetMyPoints;
import com.velbelia.cma.ui.ItemPickerDialog;
import com.velbelia.cma.ui.OnItemPickedListener;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;

import java.io.File;

public class SubQuesActivity extends MyBaseActivity implements View.OnClickListener, OnItemPickedListener {

	private EditText noteInput;

	private ImageView photoView;

	private TextView knowledgeView;
	TextView labelView;
	SeekBar seekBar;

	ViewGroup progressContainer;

	/**
	 * Starts as the default built in init and is replaced wholesale by whatever the picker hands
	 * to onItemPicked.
	 */
	private ResourceRef knowledgePoint;
	private ItemPickerDialog knowledgePopup;

	private Handler handler;

	int progressMax;

	void onSubmitSuccess() {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), "提交成功",
				Toast.LENGTH_SHORT).show();
		finish();
	}

	void onSubmitFailed(String msg) {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), "提交失败 " + msg,
				Toast.LENGTH_SHORT).show();
	}

	void onPointsLoaded() {
		hideLoading(progressContainer);
		// The seek bar stays disabled from init until the points request succeeds; on failure it
		// stays disabled and only a long toast is shown.
		seekBar.setEnabled(true);
	}

	void onPointsFailed(String msg) {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onItemPicked(ResourceRef item) {
		knowledgePoint = item;
	}

	@Override
	protected final void init() {
		setContentView(R.layout.activity_sub_ques);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.nav_item_ques_type);

		progressContainer = (ViewGroup) findViewById(R.id.rl_progress_container);

		knowledgeView = (TextView) findViewById(R.id.tv_knowledge);
		knowledgeView.setOnClickListener(this);

		labelView = (TextView) findViewById(R.id.tv_quest_index_label);

		seekBar = (SeekBar) findViewById(R.id.my_progress_bar);
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(
				new SubQuesSeekBarListener(this));

		int deviceWidth = getResources()
				.getDisplayMetrics().widthPixels;
		// Photo height is 40% of the screen width, e.g. a 1080 px wide screen gives (int) 432.0 =
		// 432 px; the view keeps its own height if it has no layout params yet.
		int minPhotoHeight = (int) (deviceWidth * 0.4);

		photoView = (ImageView) findViewById(R.id.iv_question_photo);
		ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = minPhotoHeight;
			photoView.setLayoutParams(layoutParams);
		}
		noteInput = (EditText) findViewById(R.id.et_question_note);
		findViewById(R.id.btn_sub).setOnClickListener(this);

		handler = new SubQuesActivityHandler(this);

		// 修改默认选择的知识点
		String[] featureTypes = getResources().getStringArray(R.array.feature_type_array);
		// The default pairs the first feature_type_array name with fixed level ids 1 and 3; if the
		// picker is never used, these ids are what the submit sends.
		knowledgePoint = new ResourceRef();
		knowledgePoint.name = featureTypes[0];
		knowledgePoint.level1Id = 1;
		knowledgePoint.level2Id = 3;
		knowledgeView.setText(knowledgePoint.name);

		// Deleting the old file first means the exists check in onClick can pass only after a new
		// photo has been written to this path.
		File photoFile = new File(AppSettings.getQuestionDir(this), AppSettings.getQuestionPic2Name());
		photoFile.delete();
		Intent intent = new Intent(this, CameraActivity.class);
		// Request code 100 routes the camera result to onActivityResult below.
		intent.putExtra("type", 2);
		startActivityForResult(intent, 100);
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 100) {
				// Any result other than RESULT_OK, such as a cancelled capture, closes this
				// screen, because nothing can be submitted without a photo.
				if (resultCode == RESULT_OK) {
					String photoPath = AppSettings.getQuestionDir(this) + AppSettings.getQuestionPic2Name();
					File photoFile = new File(photoPath);

					// 按比例压缩图片
					int sampleSize = (int) (photoFile.length() / AppSettings.sizeLimit);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
					// the preview's memory.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					// Integer division truncates: a file 2.9 times sizeLimit gives 2, so width and
					// height are halved; any file under twice the limit, including one of length
					// 0, decodes at full size.
					if (sampleSize > 1) {
						opts.inSampleSize = sampleSize;
					} else {
						opts.inSampleSize = 1;
					}
					Bitmap bitmap = BitmapFactory
							.decodeFile(photoPath, opts);
					photoView.setImageDrawable(new BitmapDrawable(bitmap));

					// The points request starts only after a photo is shown; its result comes back
					// through the handler to onPointsLoaded or onPointsFailed.
					showLoading(progressContainer, -1);
					sendRequest(new GetMyPoints(this, handler));
				} else {
					finish();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.error(className, e.toString());
		} catch (OutOfMemoryError e) {
			Logger.error(className, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_knowledge:
				// The picker dialog is created on first tap and reused afterwards, so its listener
				// is registered only once.
				if (null == knowledgePopup) {
					knowledgePopup = new ItemPickerDialog(this, knowledgeView);
					knowledgePopup.setListener(this);
				}
				knowledgePopup.show();
				break;
			case R.id.btn_sub:
				File photoFile = new File(AppSettings.getQuestionDir(this),
						AppSettings.getQuestionPic2Name());
				// A missing photo file stops the submit with a prompt and no request is sent.
				if (!photoFile.exists()) {
					Toast.makeText(getApplicationContext(), "请拍摄题目照片",
							Toast.LENGTH_SHORT).show();
					break;
				}

				String note = noteInput.getText().toString().trim();
				String category = knowledgeView.getText().toString().trim();

				// Only the shown text is checked here. The request sends the knowledge point, not
				// this text.
				if (TextUtils.isEmpty(category)) {
					Toast.makeText(getApplicationContext(), "请选择知识点",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// This showLoading is undone by hideLoading in onSubmitSuccess or onSubmitFailed,
				// and success also finishes the screen.
				showLoading(progressContainer, -1);
				sendRequest(new AddMyQuestion(this, handler,
						photoFile.getAbsolutePath(), note, knowledgePoint));
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

}
