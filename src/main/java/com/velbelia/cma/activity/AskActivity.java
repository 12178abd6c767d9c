/*
 * Shows the question held by the application as a detail page and lets the user ask for teacher
 * help or judging with a typed answer, a photo, or both. init reads the role and the remaining
 * right count from the intent, then lays out the question as plain text or as a stem with four
 * choice buttons. The photo button goes through CameraActivity, and the file it leaves at
 * getPhotoPath() is what the submit step checks and sends. With no rights left, submit opens
 * payment, and a paid result returns an order string that later submissions carry. Results from
 * the request arrive through onSubmitFailed and onSubmitSucceeded.
 */
package com.velbelia.cma.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.request.RequestTeacherHelpRequest;
import com.velbelia.cma.util.AppSettings;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AskActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Image views whose pictures are still loading, keyed by URL; createImageView drops an entry
	 * as soon as its picture is already available.
	 */
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	/**
	 * Parent of the loading overlay; showLoading in onClick and hideLoading in the two submit
	 * callbacks must get this same view.
	 */
	ViewGroup container;
   
    private ImageView photoView;
    private EditText answerEdit;
    /**
     * Role from the intent extra "type"; it picks the photo file, the camera type, the payment
     * product and the labels in init.
     */
    private UserRole answerType;
    private TextView hintView;
    /**
     * Above zero the submit button sends a request; at zero it opens payment instead, and a paid
     * result sets it to 1.
     */
    private int rightCount;
    /**
     * Order string from a paid result, passed with each request; it stays null until a payment
     * succeeds in this activity.
     */
    private String order;
    private Handler handler;
    
    private BankQuestion question;

    @Override
    protected final void init() {
        setContentView(R.layout.activity_ask);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.right_button).setVisibility(View.GONE);
		container = (ViewGroup) findViewById(R.id.layout_back);
        ((TextView) findViewById(R.id.title_text)).setText("题目详情");
        photoView = (ImageView) findViewById(R.id.photo_view);
        photoView.setOnClickListener(this);
        answerEdit = (EditText) findViewById(R.id.answer_edit);
        
        // A missing extra reads as code 0.
        answerType = UserRole.fromCode(getIntent().getIntExtra("type", 0));
        rightCount = getIntent().getIntExtra("right", 0);
		Button askJudgeButton = (Button) findViewById(R.id.ask_judge_button);
		askJudgeButton.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.answer_hint_view);

        // Only JUDGE changes the labels; every other role keeps the texts from the layout.
        switch (answerType) {
            case JUDGE:
                ((TextView) findViewById(R.id.ask_judge_text)).setText("提交答案：");
                answerEdit.setHint("请输入您的答案");
                hintView.setText("点击此处用图片提交您的答案");
                askJudgeButton.setText("开始模判");
                break;
            default:
                break;
        }
        handler = new AskActivityHandler(this);
        question = ((MyApplication) getApplication()).getCurrentQuestion();
        // Removes a photo left from an earlier visit, so onClick does not count a stale file as a
        // picture the user took.
        deleteTempPhoto();
        
        // quesType is compared without regard to case; any other value, including a differently
        // spelled one, takes the plain text path.
        boolean notChoice = !"chioce".equalsIgnoreCase(question.quesType);
        if (notChoice) {
        	findViewById(R.id.ask_choice_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ask_choice_layout).setVisibility(View.VISIBLE);
        }

        if (notChoice){
            // Null URLs make fillContent show the whole content as one text view with no images.
            fillContent((LinearLayout) findViewById(R.id.question_content_layout), question.content, null);
        }else{
            RadioButton[] btns = new RadioButton[]{
                    (RadioButton) findViewById(R.id.radio0),
                    (RadioButton) findViewById(R.id.radio1),
                    (RadioButton) findViewById(R.id.radio2),
                    (RadioButton) findViewById(R.id.radio3)};
            // parseOptions gives five parts: stem first, then four options, so i runs from 1 to 4
            // and fills btns[0] to btns[3].
            String[] options = parseOptions(question.content);
            fillContent((LinearLayout) findViewById(R.id.question_content_layout), options[0], question.contentImages);
            for (int i = 1; i < options.length; ++i) {
                btns[i-1].setText(options[i]);
            }
        }
        
    }
    
    @Override
    protected final void onRelease() {
        ((MyApplication) getApplication()).setCurrentQuestion(null);
    }

    // Called by the request handler when the submission fails.
    void onSubmitFailed(String message) {
        // Undoes the showLoading(container, -1) call made before the request was sent.
        hideLoading(container);
        Toast.makeText(getApplicationContext(), "提交失败 " + message, Toast.LENGTH_SHORT).show();
    }

    // Called by the request handler when the submission succeeds.
    void onSubmitSucceeded() {
        hideLoading(container);
        Toast.makeText(getApplicationContext(), "提交成功，我们会尽快为您解答", Toast.LENGTH_LONG).show();
        // Closes the page once the request is accepted, so nothing can be sent again for this
        // question.
        finish();
    }
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ask_judge_button:
            // With no rights left, the else branch sends the user to payment rather than to the
            // server.
            if (rightCount > 0) {
                DisplayUtil.hideSoftInput(this);
                String desc = answerEdit.getText().toString().trim();
                // The answer counts as having a picture only if the camera or crop step wrote the
                // file at the role's path.
                boolean hasPic = new File(getPhotoPath()).exists();
                if (TextUtils.isEmpty(desc) && !hasPic) {
                    Toast.makeText(getApplicationContext(), "请填写描述或拍照", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading(container, -1);
                sendRequest(new RequestTeacherHelpRequest(this, handler, getPhotoPath(),
                        answerEdit.getText().toString().trim(), question.id, answerType, order));
            } else {
                // Roles other than TEACHER and JUDGE get no product, and the click then does
                // nothing.
                ProductType key = null;
                switch (answerType) {
                    case TEACHER:
                        key = ProductType.TEACHER;
                        break;
                    case JUDGE:
                        key = ProductType.JUDGE;
                        break;
                    default:
                        break;
                }
                if (key != null) {
                    PayActivity.startPay(this, key);
                }
            }
			
			break;
		case R.id.photo_view:
			Intent intent = new Intent(this, CameraActivity.class);
            // The type tells CameraActivity and CropActivity which file to write: 4 is the title
            // picture and 5 the judge picture, the same files getPhotoPath() picks. Other roles
            // send no type.
            if (answerType == UserRole.TEACHER) {
                intent.putExtra("type", 4);
            } else if (answerType == UserRole.JUDGE) {
                intent.putExtra("type", 5);
            }
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every exception and out-of-memory error in here is logged and dropped; when one occurs,
        // super.onActivityResult is skipped.
        try {
            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    String path = getPhotoPath();
                    // Sample size is file size over AppSettings.sizeLimit: a file 3.5 times the
                    // limit gives 3, and the decoder rounds that down to 2. Files under twice the
                    // limit decode at full size.
                    int scale = (int) (new File(path).length() / AppSettings.sizeLimit);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel instead of four, halving the memory the
                    // preview needs.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    if (scale > 1) {
                        options.inSampleSize = scale;
                    } else {
                        options.inSampleSize = 1;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                    photoView.setImageBitmap(bitmap);
                    hintView.setVisibility(View.GONE);
                } else {
                    // A cancelled or failed capture clears the preview, shows the hint again and
                    // deletes the file, so submit does not find it.
                    photoView.setImageDrawable(null);
                    hintView.setVisibility(View.VISIBLE);

                    deleteTempPhoto();
                }
            } else if (requestCode == ProductType.TEACHER.ordinal() || requestCode == ProductType.JUDGE.ordinal()) {
                if (resultCode == RESULT_OK) {
                    rightCount = 1;
                    order = intent.getStringExtra("order");
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            Logger.d(className, e.toString());
        } catch (OutOfMemoryError e) {
            Logger.d(className, e.toString());
        }
    }

    /**
     * Sizes an image to the screen width minus 40 dp and keeps its aspect ratio. On a 1080 px wide
     * screen at density 3 the width is 960, so a 400x200 picture becomes 960x480. A drawable that
     * is not a BitmapDrawable throws, and the exception is logged.
     */
    void fitImage(ImageView imageView, Drawable drawable) {
		try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int desireWidth = dm.widthPixels - DisplayUtil.dipToPx(this, 40.0F);
			int desireHeight = (int) ((float)drawable.getIntrinsicHeight()/(float)drawable.getIntrinsicWidth() * desireWidth);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // A view made by createImageView gets no layout params until it is added to a layout,
            // so when it is fitted right away only the bitmap is resized.
            if (lp != null) {
                lp.width = desireWidth;
                lp.height = desireHeight;
                imageView.setLayoutParams(lp);
            }
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The bitmap is copied at the new size only when its size differs; otherwise the
			// original is set as it is.
			if (desireWidth != bitmap.getWidth() || desireHeight != bitmap.getHeight()) {
				Matrix matrix = new Matrix();
				matrix.postScale((float)desireWidth/(float)bitmap.getWidth(), (float)desireHeight/(float)bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

    private ImageCallback imageLoadListener = new AskImageLoadListener(this);

    private void fillContent(LinearLayout layout, String content, ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            TextView textView = createTextView();
            textView.setText(content);
            layout.addView(textView);
        } else {
            // Text segments and images alternate: "a<img>b" with one URL gives text a, the image,
            // then text b. URLs beyond the number of segments are never shown, and split drops
            // trailing empty segments.
            String[] tvs = content.split("<img>");
            for (int i = 0; i < tvs.length; ++i) {
                TextView textView = createTextView();
                textView.setText(tvs[i]);
                layout.addView(textView);
                if (i < urls.size()) {
                    String url = urls.get(i);
                    ImageView imageView = createImageView(url);
                    layout.addView(imageView);
                }
            }
        }
    }

    /**
     * Splits a choice question into stem and options A to D. Content that is already five lines is
     * used line by line. Otherwise each option is cut off from the end, so "Q? A.1 B.2 C.3 D.4"
     * gives "Q?", "A.1", "B.2", "C.3", "D.4".
     */
    private String[] parseOptions(String content) {
        String[] options = null;
        try {
            options = content.split("\n");
            if (options.length != 5) {
                options = new String[5];

                int i = content.lastIndexOf("D.");
                // Without "D." the last bare D counts, wherever it stands in the text. If no D
                // appears at all, the index is -1 and substring throws.
                if (i < 0) {
                    i = content.lastIndexOf("D");
                }
                options[4] = content.substring(i, content.length()).trim();
                String rest = content.substring(0, i);

                i = rest.lastIndexOf("C.");
                if (i < 0) {
                    i = rest.lastIndexOf("C");
                }
                options[3] = rest.substring(i, rest.length()).trim();
                rest = rest.substring(0, i);

                i = rest.lastIndexOf("B.");
                if (i < 0) {
                    i = rest.lastIndexOf("B");
                }
                options[2] = rest.substring(i, rest.length()).trim();
                rest = rest.substring(0, i);

                i = rest.lastIndexOf("A.");
                if (i < 0) {
                    i = rest.lastIndexOf("A");
                }
                options[1] = rest.substring(i, rest.length()).trim();
                options[0] = rest.substring(0, i).trim();
            }
        } catch (Exception e) {
            Logger.d(className, e.toString());
            options = new String[5];
            for (int i = 0; i < options.length; ++i) {
                options[i] = "";
            }
        }
        return options;
    }

    private ImageView createImageView(String url) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The view is registered before loading starts, so a load listener that runs later can
        // find it by URL.
        imageViews.put(url, imageView);
        // A true result means the picture is already in the view, so the entry is removed and the
        // view is fitted at once.
        if(loadImage(imageView, url, "", imageLoadListener)) {
            imageViews.remove(url);
            fitImage(imageView, imageView.getDrawable());
        }

        imageView.setOnClickListener(new AskImageClickListener(this, url));
        return imageView;
    }

    private TextView createTextView() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout params of the XML root are not applied to
        // the returned view.
        return (TextView) inflater.inflate(R.layout.item_review_text, null);
    }

    private void deleteTempPhoto() {
        new File(getPhotoPath()).delete();
    }

    private String getPhotoPath() {
        String path;
        // TEACHER uses the title picture file; every other role uses the judge picture file.
        if (answerType == UserRole.TEACHER) {
            path = AppSettings.getQuestionDir(this) + AppSettings.getTitlePicName();
        } else {
            path = AppSettings.getQuestionDir(this) + AppSettings.getJudgePicName();
        }
        return path;
    }
}
