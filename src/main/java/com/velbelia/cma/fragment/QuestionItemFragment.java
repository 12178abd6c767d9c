/*
 * Renders one bank question for a practice sequence, using the question, position, total, answers
 * array and mode stored by setQuestion before the view is created. createView builds the stem with
 * inline images and then either four radio options or a text box. It restores the answer stored at
 * answers[index], and in any mode other than DEFAULT it locks the inputs and shows the right
 * answer and the analysis. The radio and text listeners receive the fragment, and refreshAnswer
 * re-syncs the radio group from the shared array without firing checkListener. Images not yet
 * available are kept in imageViews by URL until the image callback passes them to onImageLoaded,
 * which scales them to the screen width.
 */
package com.velbelia.cma.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.PracticeMode;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionItemFragment extends MyBaseFragment {
	private BankQuestion question;
	/**
	 * Position in answers and in the sequence; the title shows it as index + 1 of total.
	 */
	int index;
	private int total;
	/**
	 * Array shared with the caller, one slot per question, null while unanswered. The code here
	 * only reads the slot at index.
	 */
	String[] answers;
	private EditText editText;
	/**
	 * DEFAULT keeps the inputs live and hides the note panel. Any other mode locks them and shows
	 * the answer and the analysis, and ONE also hides the index title.
	 */
	private PracticeMode mode;
	/**
	 * Buttons for A to D in order, built only for choice questions; they stay null otherwise.
	 */
	private RadioButton[] optionButtons;
	/**
	 * Null for text questions, which refreshAnswer treats as nothing to refresh.
	 */
	private RadioGroup radioGroup;
	/**
	 * Maps each option button id to its letter; filled only for choice questions.
	 */
	SparseArray<String> optionLabels = new SparseArray<String>();
	IndexChangeListener listener;
	Handler handler;
	/**
	 * Image views still waiting for an async load, keyed by URL. An entry is removed at once when
	 * the image was already available, and a repeated URL keeps only its last view.
	 */
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	private RadioGroup.OnCheckedChangeListener checkListener = new QuestionItemRadioListener(this);
	private ImageCallback imageLoadListener = new QuestionItemImageCallback(this);

	private TextView createTextView() {
		LayoutInflater inflater = (LayoutInflater) this.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's root params are dropped and panel.addView
		// applies its defaults.
		return (TextView) inflater.inflate(R.layout.fragment_item_question_text, null);
	}

	/**
	 * Scales to the screen width minus 40dp while keeping the aspect ratio. Example: a screen
	 * 1080px wide at density 3 gives 1080 - 120 = 960; a 480x240 drawable has a ratio of 0.5, so
	 * the target is 960x480 and the bitmap is redrawn at twice its size. Any failure, such as a
	 * drawable that is not a BitmapDrawable, is only logged.
	 */
	private void scaleImage(ImageView iv, Drawable drawable) {
		try {
			// 1.计算目标宽度，高度
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			int targetWidth = dm.widthPixels
					- DisplayUtil.dipToPx(this.getActivity(), 40);
			float scale = 1.0f * drawable.getIntrinsicHeight()
					/ drawable.getIntrinsicWidth();
			int targetHeight = (int) (scale * targetWidth);
			// 调整图片大小
			ViewGroup.LayoutParams layout = iv.getLayoutParams();
			// Null before the view is added to a parent, as when createImageView scales an image
			// that is already available; in that case only the bitmap is resized.
			if (layout != null) {
				layout.width = targetWidth;
				layout.height = targetHeight;
				iv.setLayoutParams(layout);
			}
			// 调整图片质量
			Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
			// A bitmap already at the target size is set as it is, without a copy.
			if (targetWidth != srcBitmap.getWidth()
					|| targetHeight != srcBitmap.getHeight()) {
				float scaleWidth = 1f * targetWidth / srcBitmap.getWidth();
				float scaleHeight = 1f * targetHeight / srcBitmap.getHeight();
				// 使用后乘
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// 创建一个新的图片，尺寸和质量都将更改
				srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
						srcBitmap.getWidth(), srcBitmap.getHeight(), matrix,
						true);
			}
			iv.setImageBitmap(srcBitmap);
		} catch (Exception ex) {
			Logger.d(this.pageName, ex.toString());
		}
	}

	/**
	 * Without images the content is a single TextView; with them it splits on <img> and puts image
	 * i after segment i. Example: a<img>b with two images gives a, image 0, b, image 1. split
	 * drops trailing empty segments, so a<img><img> with two images shows only a and image 0.
	 */
	private void addContent(LinearLayout panel, String content, ArrayList<String> images) {
		if (images == null || images.size() == 0) {
			TextView tv = this.createTextView();
			tv.setText(content);
			panel.addView(tv);
		} else {
			String[] array = content.split("<img>");
			for (int i = 0; i < array.length; i++) {
				TextView tv = this.createTextView();
				tv.setText(array[i]);
				panel.addView(tv);
				if (i < images.size()) {
					ImageView iv = this.createImageView(images.get(i));
					panel.addView(iv);
				}
			}
		}
	}

	/**
	 * Entry point for the image callback, which passes in the fragment and the waiting view.
	 */
	static void onImageLoaded(QuestionItemFragment fragment, ImageView iv, Drawable drawable) {
		fragment.scaleImage(iv, drawable);
	}

	/**
	 * Always returns five strings: the stem, then options A to D. If splitting on newlines gives
	 * exactly five parts, they are used unchanged. Otherwise it cuts from the end at the last D.
	 * (or a bare D), then at C, B and A in what remains, keeping each letter prefix. Example: Q?
	 * A.1 B.2 C.3 D.4 gives Q?, A.1, B.2, C.3, D.4. A missing letter or a null input takes the
	 * exception path, which returns five empty strings.
	 */
	private String[] splitOptions(String optionStr) {
		String[] options = null;
		try {
			options = optionStr.split("\n");
			if (options.length != 5) {
				options = new String[5];
				int p = optionStr.lastIndexOf("D.");
				if (p < 0) {
					p = optionStr.lastIndexOf("D");
				}
				options[4] = optionStr.substring(p, optionStr.length()).trim();
				String remainStr = optionStr.substring(0, p);
				p = remainStr.lastIndexOf("C.");
				if (p < 0) {
					p = remainStr.lastIndexOf("C");
				}
				options[3] = remainStr.substring(p, remainStr.length()).trim();
				remainStr = remainStr.substring(0, p);
				p = remainStr.lastIndexOf("B.");
				if (p < 0) {
					p = remainStr.lastIndexOf("B");
				}
				options[2] = remainStr.substring(p, remainStr.length()).trim();
				remainStr = remainStr.substring(0, p);
				p = remainStr.lastIndexOf("A.");
				if (p < 0) {
					p = remainStr.lastIndexOf("A");
				}
				options[1] = remainStr.substring(p, remainStr.length()).trim();
				options[0] = remainStr.substring(0, p).trim();
			}
		} catch (Exception ex) {
			Logger.d(this.pageName, ex.toString());
			options = new String[5];
			for (int i = 0; i < 5; i++) {
				options[i] = "";
			}
		}
		return options;
	}

	/**
	 * The view is registered under its URL before loadImage so the callback can find it. When
	 * loadImage returns true, the code takes the drawable as already set, drops the entry and
	 * scales the image at once.
	 */
	private ImageView createImageView(String imageUrl) {
		ImageView imageView = new ImageView(this.getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.imageViews.put(imageUrl, imageView);
		boolean exist = this.loadImage(imageView, imageUrl, "", this.imageLoadListener);
		if (exist) {
			this.imageViews.remove(imageUrl);
			this.scaleImage(imageView, imageView.getDrawable());
		}
		imageView.setOnClickListener(new ImageClickListener(this, imageUrl));
		return imageView;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_question_detail,
				null);
		// Without a question the activity is finished, but the empty inflated view is still
		// returned.
		if (this.question == null) {
			this.getActivity().finish();
		} else {
			this.handler = new QuestionHandler(this);
			if (this.mode == PracticeMode.DEFAULT) {
				mainView.findViewById(R.id.note_panel).setVisibility(View.GONE);
			} else {
				mainView.findViewById(R.id.note_panel).setVisibility(View.VISIBLE);
			}
			// 标题
			try {
				TextView titleTv = (TextView) mainView.findViewById(R.id.question_index_tv);
				if (this.mode == PracticeMode.ONE) {
					titleTv.setVisibility(View.GONE);
				} else {
					// Example: index 0 with a total of 10 shows 1 / 10.
					String title = (this.index + 1) + " / " + this.total;
					titleTv.setText(title);
				}
				// 题干类型
				boolean input = false;
				// The type is compared to chioce ignoring case; any other value, null included,
				// takes the text-input path.
				if ("chioce".equalsIgnoreCase(this.question.quesType)) {
					mainView.findViewById(R.id.answer_edit).setVisibility(View.GONE);
					mainView.findViewById(R.id.options_group).setVisibility(View.VISIBLE);
					input = false;
				} else {
					this.editText = (EditText) mainView.findViewById(R.id.answer_edit);
					this.editText.setVisibility(View.VISIBLE);
					this.editText.addTextChangedListener(new AnswerTextWatcher(this));
					mainView.findViewById(R.id.options_group).setVisibility(View.GONE);
					input = true;
				}

				if (!input) {
					// 选项集
					this.optionButtons = new RadioButton[4];
					this.optionButtons[0] = (RadioButton) mainView
							.findViewById(R.id.options_button_A);
					this.optionButtons[1] = (RadioButton) mainView
							.findViewById(R.id.options_button_B);
					this.optionButtons[2] = (RadioButton) mainView
							.findViewById(R.id.options_button_C);
					this.optionButtons[3] = (RadioButton) mainView
							.findViewById(R.id.options_button_D);
					this.optionLabels.put(R.id.options_button_A, "A");
					this.optionLabels.put(R.id.options_button_B, "B");
					this.optionLabels.put(R.id.options_button_C, "C");
					this.optionLabels.put(R.id.options_button_D, "D");
					String[] options = splitOptions(this.question.content);
					// 题干
					LinearLayout contentPanel = (LinearLayout) mainView.findViewById(R.id.content_panel);
					this.addContent(contentPanel, options[0], this.question.contentImages);
					// 选项集
					for (int i = 1; i < options.length; i++) {
						this.optionButtons[i - 1].setText(options[i]);
					}
					// 已选答案
					String selectedAnswer = this.answers[this.index];
					if (selectedAnswer != null) {
						// a, b and c check their own buttons; any other non-null value checks D.
						if (selectedAnswer.equalsIgnoreCase("a")) {
							this.optionButtons[0].setChecked(true);
						} else if (selectedAnswer.equalsIgnoreCase("b")) {
							this.optionButtons[1].setChecked(true);
						} else if (selectedAnswer.equalsIgnoreCase("c")) {
							this.optionButtons[2].setChecked(true);
						} else {
							this.optionButtons[3].setChecked(true);
						}
					}
					if (this.mode != PracticeMode.DEFAULT) {
						for (RadioButton btn : this.optionButtons) {
							btn.setEnabled(false);
						}
						TextView answerTv = (TextView) mainView.findViewById(R.id.answer_tv);
						answerTv.setText("正确答案：" + this.question.rightAnswer);
						// 答题提示
						LinearLayout notePanel = (LinearLayout) mainView
								.findViewById(R.id.note_label);
						this.addContent(notePanel, this.question.analysis, this.question.analysisImages);
					}
					// 答案选择事件
					this.radioGroup = (RadioGroup) mainView.findViewById(R.id.options_group);
					this.radioGroup.setOnCheckedChangeListener(this.checkListener);
				} else {
					// 题干
					LinearLayout contentLayout = (LinearLayout) mainView
							.findViewById(R.id.content_panel);
					// contentImages is not passed, so a text question's stem is one TextView with
					// no images.
					this.addContent(contentLayout, this.question.content, null);
					// 已选答案
					String selectedAnswer = this.answers[this.index];
					if (selectedAnswer != null) {
						this.editText.setText(selectedAnswer);
					}
					if (this.mode != PracticeMode.DEFAULT) {
						this.editText.setEnabled(false);
						// 答题提示
						LinearLayout notePanel = (LinearLayout) mainView
								.findViewById(R.id.note_label);
						this.addContent(notePanel, this.question.analysis, this.question.analysisImages);
					}
				}
			} catch (Exception ex) {
				Logger.d(this.pageName, ex.toString());
			}
		}
		return mainView;
	}

	@Override
	public final void onAnimationFinished() {

	}

	@Override
	public final void onReleaseResources() {

	}

	/**
	 * Must be called before the view is created. answers is kept as the caller's array, so later
	 * changes to it show up in refreshAnswer.
	 */
	public final void setQuestion(BankQuestion question, int index, int total,
			String[] answers, PracticeMode mode) {
		this.question = question;
		this.index = index;
		this.total = total;
		this.answers = answers;
		this.mode = mode;
	}

	public final void setListener(IndexChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false only when index is not this question. A text question returns true without
	 * touching the EditText. A choice question re-checks its buttons from answers with the
	 * listener detached, so the update is not reported as a new pick.
	 */
	public final boolean refreshAnswer(int index) {
		boolean refreshResult = false;
		if (this.index == index) {
			if (this.radioGroup == null) {
				refreshResult = true;
			} else {
				this.radioGroup.setOnCheckedChangeListener(null);
				String selectedAnswer = this.answers[this.index];
				if (selectedAnswer != null) {
					if (selectedAnswer.equalsIgnoreCase("a")) {
						this.optionButtons[0].setChecked(true);
					} else if (selectedAnswer.equalsIgnoreCase("b")) {
						this.optionButtons[1].setChecked(true);
					} else if (selectedAnswer.equalsIgnoreCase("c")) {
						this.optionButtons[2].setChecked(true);
					} else {
						this.optionButtons[3].setChecked(true);
					}
				} else {
					// Unchecks the options, and the group forgets its checked button, so tapping it
					// again checks it.
					this.radioGroup.clearCheck();
				}
				// Reattached so that later taps are reported again.
				this.radioGroup.setOnCheckedChangeListener(this.checkListener);
				refreshResult = true;
			}
		}
		return refreshResult;
	}
}
