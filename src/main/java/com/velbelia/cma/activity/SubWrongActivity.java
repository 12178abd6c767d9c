/*
 * Collects a wrong question as up to two photos, question text, answer text and a knowledge point,
 * then submits them together. Tapping either photo view records which one it is in photoType and
 * opens the camera with request code 100. onActivityResult reads photoType to choose the file and
 * the view, then shows a downsampled image, or deletes that file if the capture did not succeed.
 * init deletes both files first, so only photos taken in this session count. Submitting needs the
 * question photo and non-empty knowledge text, and results come back through the handler to
 * onSubmitSuccess or onSubmitFailed.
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
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.ResourceRef;
import com.velbelia.cma.request.AddMyQuestionWithAnswer;
import com.velbelia.cma.ui.ItemPickerDialog;
import com.velbelia.cma.ui.OnItemPickedListener;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;

import java.io.File;

public class SubWrongActivity extends MyBaseActivity implements View.OnClickListener, OnItemPickedListener {
	private EditText answerInput;
	private EditText questionInput;

	private ImageView questionPhotoView;
	private ImageView solutionPhotoView;

	private TextView knowledgeView;
	ViewGroup progressContainer;

	private ResourceRef knowledgePoint;
	private ItemPickerDialog knowledgePopup;

	/**
	 * 0 stands for the question photo and 1 for the answer photo; onClick sets it just before
	 * opening the camera and onActivityResult reads it back, since both captures share request
	 * code 100.
	 */
	private int photoType;

	private Handler handler;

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

	@Override
	public final void onItemPicked(ResourceRef item) {
		knowledgePoint = item;
	}

	@Override
	protected final void init() {
		setContentView(R.layout.activity_sub_wrong);

		progressContainer = (ViewGroup) findViewById(R.id.rl_progress_container);

		findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.nav_item_sub_wrong);
		findViewById(R.id.btn_back).setOnClickListener(this);

		int deviceWidth = getResources()
				.getDisplayMetrics().widthPixels;
		// 40% of the screen width, e.g. a 720 px wide screen gives 288 px; both photo views get
		// this height unless they have no layout params.
		int minPhotoHeight = (int) (deviceWidth * 0.4);

		questionPhotoView = (ImageView) findViewById(R.id.iv_question_photo);
		ViewGroup.LayoutParams layoutParams = questionPhotoView.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = minPhotoHeight;
			questionPhotoView.setLayoutParams(layoutParams);
		}
		questionPhotoView.setOnClickListener(this);

		solutionPhotoView = (ImageView) findViewById(R.id.iv_answer_photo);
		layoutParams = solutionPhotoView.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = minPhotoHeight;
			solutionPhotoView.setLayoutParams(layoutParams);
		}
		solutionPhotoView.setOnClickListener(this);

		questionInput = (EditText) findViewById(R.id.et_question);
		answerInput = (EditText) findViewById(R.id.et_question_answer);

		knowledgeView = (TextView) findViewById(R.id.tv_knowledge);
		knowledgeView.setOnClickListener(this);
		findViewById(R.id.btn_sub).setOnClickListener(this);

		// Type 2 deletes both photo files, so files left from an earlier session cannot satisfy
		// the submit check.
		deletePhotos(2);

		// 修改默认选择的知识点
		String[] featureTypes = getResources().getStringArray(R.array.feature_type_array);
		// The default pairs the first feature_type_array name with fixed level ids 1 and 3, and
		// onItemPicked replaces the whole object when the user picks another point.
		knowledgePoint = new ResourceRef();
		knowledgePoint.name = featureTypes[0];
		knowledgePoint.level1Id = 1;
		knowledgePoint.level2Id = 3;
		knowledgeView.setText(knowledgePoint.name);

		handler = new SubWrongActivityHandler(this);
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 100) {
				if (resultCode == RESULT_OK) {
					String photoPath = null;
					ImageView target = null;
					// Any photoType other than 1 maps to the question photo, which matches the 0
					// set by the question view.
					if (photoType == 1) {
						photoPath = AppSettings.getQuestionDir(this) + AppSettings.getAnswerPicName();
						target = solutionPhotoView;
					} else {
						photoPath = AppSettings.getQuestionDir(this) + AppSettings.getQuestionPicName();
						target = questionPhotoView;
					}

					File photoFile = new File(photoPath);

					// 按比例压缩图片
					int sampleSize = (int) (photoFile.length() / AppSettings.sizeLimit);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of each
					// preview.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					// Integer division truncates, so a file 3.4 times sizeLimit decodes at a
					// sample size of 3, and anything under twice the limit decodes at full size.
					if (sampleSize > 1) {
						opts.inSampleSize = sampleSize;
					} else {
						opts.inSampleSize = 1;
					}
					Bitmap bitmap = BitmapFactory
							.decodeFile(photoPath, opts);
					// The image is set as the background and the foreground image is cleared, so
					// the photo replaces whatever the view showed before.
					target.setBackgroundDrawable(
							new BitmapDrawable(bitmap));
					target.setImageDrawable(null);
				} else {
					// A cancelled or failed capture deletes the file for the current photoType, so
					// a partial or old photo of that kind cannot be submitted.
					deletePhotos(photoType);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.error(className, e.toString());
		} catch (OutOfMemoryError e) {
			// A bitmap too large to decode throws OutOfMemoryError, which the Exception catch
			// would miss; the failure is only logged and the view keeps its previous look.
			Logger.error(className, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_knowledge:
				if (null == knowledgePopup) {
					knowledgePopup = new ItemPickerDialog(this, knowledgeView);
					knowledgePopup.setListener(this);
				}
				knowledgePopup.show();
				break;
			case R.id.btn_sub:
				File questionPhoto = new File(AppSettings.getQuestionDir(this),
						AppSettings.getQuestionPicName());
				// Only the question photo is required here; the answer photo's path is passed on
				// below without an existence check.
				if (!questionPhoto.exists()) {
					Toast.makeText(getApplicationContext(), "请拍摄错题照片",
							Toast.LENGTH_SHORT).show();
					break;
				}

				File answerPhoto = new File(AppSettings.getQuestionDir(this),
						AppSettings.getAnswerPicName());

				String question = questionInput.getText().toString().trim();
				String answer = answerInput.getText().toString().trim();
				String category = knowledgeView.getText().toString().trim();
				if (TextUtils.isEmpty(category)) {
					Toast.makeText(getApplicationContext(), "请选择知识点",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// This showLoading is undone by hideLoading in onSubmitSuccess or onSubmitFailed.
				showLoading(progressContainer, -1);
				sendRequest(new AddMyQuestionWithAnswer(this, handler,
						questionPhoto.getAbsolutePath(),
						answerPhoto.getAbsolutePath(),
						question, answer,
						knowledgePoint));
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_question_photo:
				// photoType has to be set before startActivityForResult, because the result
				// carries only the shared request code; the same value goes to the camera as the
				// "type" extra.
				photoType = 0;
				Intent intent = new Intent(this, CameraActivity.class);
				intent.putExtra("type", photoType);
				startActivityForResult(intent, 100);
				break;
			case R.id.iv_answer_photo:
				photoType = 1;
				intent = new Intent(this, CameraActivity.class);
				intent.putExtra("type", photoType);
				startActivityForResult(intent, 100);
				break;
			default:
				break;
		}
	}

	// Deletes the answer photo (1), the question photo (0) or both (any other value)
	private void deletePhotos(int photoType) {
		// init passes 2 to clear both files, and onActivityResult passes the current photoType;
		// File.delete just returns false when the file does not exist.
		if (photoType == 1) {
			new File(AppSettings.getQuestionDir(this), AppSettings.getAnswerPicName())
					.delete();
		} else if (photoType == 0) {
			new File(AppSettings.getQuestionDir(this), AppSettings.getQuestionPicName())
					.delete();
		} else {
			new File(AppSettings.getQuestionDir(this), AppSettings.getAnswerPicName())
					.delete();
			new File(AppSettings.getQuestionDir(this), AppSettings.getQuestionPicName())
					.delete();
		}
	}
}
