/*
 * Opens the camera as soon as the page starts and shows the captured picture, leaving the page if
 * the user cancels. The capture goes to the second question picture file: it is deleted first,
 * CameraActivity is started with type 2, and onActivityResult decodes the file from the same
 * directory. The sub-question button leads to login when no user is stored, otherwise to
 * SubQuesActivity.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;

import java.io.File;

public class AutoAnswerActivity extends MyBaseActivity implements View.OnClickListener {

	private ImageView resultView;

	@Override
	protected final void init() {
		setContentView(R.layout.activity_autoanswer);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.text_auto_answer_name);

		resultView = (ImageView) findViewById(R.id.autoanswer_result_view);
		findViewById(R.id.btn_audoanswer).setOnClickListener(this);
		findViewById(R.id.btn_view_subques).setOnClickListener(this);

        // Deletes the previous capture, so the later decode can only read a file made during this
        // visit.
        new File(AppSettings.getQuestionDir(this), AppSettings.getQuestionPic2Name()).delete();
		Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("type", 2);
		// Type 2 makes CameraActivity and CropActivity write getQuestionPic2Name(), the file
		// decoded below.
		startActivityForResult(intent, 100);
	}

    @Override
    protected final void onRelease() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    String path = AppSettings.getQuestionDir(this) + AppSettings.getQuestionPic2Name();
                    // Same sampling as in AskActivity: file size over sizeLimit, with anything
                    // under twice the limit decoded at full size.
                    int scale = (int) (new File(path).length() / AppSettings.sizeLimit);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    if (scale > 1) {
                        options.inSampleSize = scale;
                    } else {
                        options.inSampleSize = 1;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                    resultView.setImageDrawable(new BitmapDrawable(bitmap));
                } else {
                    // The page has nothing to show without a picture, so a cancelled capture
                    // closes it.
                    finish();
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            Logger.d(className, e.toString());
        } catch (OutOfMemoryError e) {
            Logger.d(className, e.toString());
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_view_subques:
            AppSettings appSettings = new AppSettings(this);
            Intent intent;
            // A missing stored user sends the user to login instead of the sub-question list.
            if (appSettings.getUserInfo() == null) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                intent = new Intent(this, SubQuesActivity.class);
            }
			startActivity(intent);
			break;
		default:
			break;
		}
	}
    
}
