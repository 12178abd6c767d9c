/*
 * Drives the photo-question flow across SubQuesActivity, CameraActivity, CropActivity,
 * SquareActivity and AutoAnswerActivity one screen at a time. Each intent a screen starts is taken
 * with getNextStartedActivity and built with start, and each result is handed back with
 * receiveResult, so the calls must follow the order the screens chain in. Gallery is a content
 * provider registered under the "media" authority that answers queries with the path the test
 * stored, and pickAndCrop uses it to pick a photo from the album and crop it. The tests cover
 * asking on the square, capturing with the camera, closing the camera, and the auto-answer screen.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbelia.cma.R;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AskByPhotoTest extends QaTestSupport {

	/** The gallery: answers the camera screen's query for the picked image's file. */
	public static final class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, so the test sets the
		 * path before the camera queries; it is shared by every test in the class.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns come from the caller's projection and the row holds one value, so only a
			// one-column query fits; MatrixCursor.addRow throws if the lengths differ.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Writes do nothing here: insert returns null and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The component check fails the test when a screen starts a different activity, instead of
	 * building the wrong one.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks a photo the test wrote in the gallery and crops it as it is shown; returns the cropper's intent. */
	private Intent pickAndCrop(CameraActivity camera) throws Exception {
		camera.findViewById(R.id.camera_button_album).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getCacheDir(), "gallery.jpg");
		writeJpeg(photo);
		// The uri's authority "media" matches the one Gallery is registered under below, so the
		// camera's query reaches Gallery.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		Intent cropIntent = shadowOf(camera).getNextStartedActivity();
		// The camera resolves the picked uri through Gallery and passes the file path to the
		// cropper as "path".
		assertEquals(photo.getPath(), cropIntent.getStringExtra("path"));
		CropActivity crop = start(CropActivity.class, cropIntent);
		crop.findViewById(R.id.crop_button_crop).performClick();
		// Cropping as shown ends the cropper with RESULT_OK; the returned crop intent is the key
		// the camera receives that result under.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
		return cropIntent;
	}

	@Test
	public void aGalleryPhotoIsCroppedAndAskedOnTheSquareUnderThePickedCategory() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		SubQuesActivity ask = Robolectric.buildActivity(SubQuesActivity.class).setup().get();
		Intent cameraIntent = shadowOf(ask).getNextStartedActivity();
		// The ask screen starts the camera as soon as it opens, with type 2.
		assertEquals(2, cameraIntent.getIntExtra("type", -1));
		CameraActivity camera = start(CameraActivity.class, cameraIntent);
		shadowOf(camera).receiveResult(pickAndCrop(camera), Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());
		// After the crop result the camera finishes OK, and the cropped image is a non-empty file
		// under the question picture name.
		assertTrue(new File(AppSettings.getQuestionDir(app), AppSettings.getQuestionPic2Name()).length() > 0);

		// The ask screen then gets the camera's OK and shows the photo after settling.
		shadowOf(ask).receiveResult(cameraIntent, Activity.RESULT_OK, null);
		settle();
		assertNotNull(((ImageView) ask.findViewById(R.id.iv_question_photo)).getDrawable());
		ask.findViewById(R.id.tv_knowledge).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView items = listIn(picker.getWindow().getDecorView());
		// Position 7 of the category dialog is picked; its label is checked on the next line.
		items.performItemClick(row(items, 7), 7, 0);
		assertEquals("公司财务（20%）", text(ask, R.id.tv_knowledge));
		((EditText) ask.findViewById(R.id.et_question_note)).setText("这道题的资本成本怎么算？");
		ask.findViewById(R.id.btn_sub).performClick();
		settle();
		// The success toast is shown and the ask screen closes.
		assertEquals("\u63d0\u4ea4\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());

		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		settle();
		assertEquals("这道题的资本成本怎么算？", text(row(square.refreshView, 0), R.id.recordContent));
		// The square row shows the picked category in its page info.
		assertEquals("中文P2公司财务", text(row(square.refreshView, 0), R.id.pageInfo));
		square.refreshView.performItemClick(row(square.refreshView, 0), 0, 0);
		// The question passed to the detail screen carries an imageUrl, so the photo went up with
		// it.
		assertNotNull(((Question) shadowOf(square).getNextStartedActivity().getSerializableExtra("ques")).imageUrl);
	}

	@Test
	public void theCameraTakesThePictureOnceFocusedAndHandsItToTheCropper() throws Exception {
		CameraActivity camera = start(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("type", 3));
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder();
		// No real surface exists, so each registered callback gets surfaceCreated and then
		// surfaceChanged at 480 by 640, which starts the preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		assertTrue(shadowOf(camera.camera).isPreviewing());

		camera.findViewById(R.id.camera_button_auto_focus_r).performClick();
		// Reports a successful focus, which lets the camera take the picture.
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		// The picture is handled off the main thread, so this polls up to 200 times, sleeping 10
		// ms and running the main looper, until an activity is started.
		for (int i = 0; i < 200 && shadowOf(camera).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent crop = shadowOf(camera).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		// The capture is saved under the answer picture name, and the cropper receives its path
		// and the same type 3.
		File picture = new File(AppSettings.getQuestionDir(app), AppSettings.getAnswerPic2Name());
		assertEquals(picture.getPath(), crop.getStringExtra("path"));
		assertTrue(picture.exists());
		assertEquals(3, crop.getIntExtra("type", -1));
	}

	@Test
	public void closingTheCameraWithoutAPhotoClosesTheAskScreen() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		SubQuesActivity ask = Robolectric.buildActivity(SubQuesActivity.class).setup().get();
		Intent cameraIntent = shadowOf(ask).getNextStartedActivity();
		CameraActivity camera = start(CameraActivity.class, cameraIntent);
		// Finishing without setting a result leaves Android's default RESULT_CANCELED, which is
		// fed back to the ask screen.
		camera.finish();
		shadowOf(ask).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), null);
		assertTrue(ask.isFinishing());
	}

	@Test
	public void autoAnswerShowsThePhotoTakenAndLeadsToAskingIt() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		AutoAnswerActivity auto = Robolectric.buildActivity(AutoAnswerActivity.class).setup().get();
		Intent cameraIntent = shadowOf(auto).getNextStartedActivity();
		assertEquals(2, cameraIntent.getIntExtra("type", -1));
		CameraActivity camera = start(CameraActivity.class, cameraIntent);
		shadowOf(camera).receiveResult(pickAndCrop(camera), Activity.RESULT_OK, null);
		// The auto-answer screen gets whatever code the camera ended with, here OK after the crop.
		shadowOf(auto).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), null);
		assertNotNull(((ImageView) auto.findViewById(R.id.autoanswer_result_view)).getDrawable());

		auto.findViewById(R.id.btn_view_subques).performClick();
		// The button leads from the shown photo to the ask screen.
		assertEquals(SubQuesActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
	}
}
