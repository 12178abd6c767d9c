/*
 * Holds the app-wide settings: static limits and flags read by other classes, per-app storage
 * directories on external storage, and exam question and answer files stored by feature type and
 * id. An instance wraps a private SharedPreferences file for login data and timestamps. Saving
 * user info or logging out also updates the token held by MyApplication and sends a broadcast, and
 * logout removes the whole exam directory.
 */
package com.velbelia.cma.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.velbelia.cma.MyApplication;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class AppSettings {
	/**
	 * 保存配置的SharedPreferences
	 */
	private SharedPreferences prefs;

	/**
	 * 应用上下文对象
	 */
	private Context appContext;

	/**
	 * 关闭数据统计
	 */
	public static boolean analyticsOff = false;

	/**
	 * 最大压缩大小
	 */
	public static long maxFileSize = 300000L;

	public static long sizeLimit = 1000000L;

	public static String apiUrl = "http://m.exam-app.example/kaoshi/mobile/api.do?";

	/**
	 * Builds the path <external storage>/Android/data/<package>/apk/ and creates the directory on
	 * first use, so callers always get a path ending in a slash. The pic and question variants
	 * below work the same way.
	 */
	public static String getApkDir(Context context) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/" + context.getPackageName() + "/apk/";
		File fileDir = new File(dir);

		if ((!fileDir.exists()) || (!fileDir.isDirectory())) {
			fileDir.mkdirs();
		}

		return dir;
	}

	public static String getPicDir(Context context) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/" + context.getPackageName() + "/pic/";
		File fileDir = new File(dir);

		if ((!fileDir.exists()) || (!fileDir.isDirectory())) {
			fileDir.mkdirs();
		}

		return dir;
	}

	public static String getQuestionDir(Context context) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/" + context.getPackageName() + "/question/";
		File fileDir = new File(dir);

		if ((!fileDir.exists()) || (!fileDir.isDirectory())) {
			fileDir.mkdirs();
		}

		return dir;
	}

	/**
	 * Fixed file names for the images of a question; callers join them to a directory such as
	 * getQuestionDir.
	 */
	public static String getTitlePicName() {
		return "t.jpg";
	}

	public static String getAnswerPicName() {
		return "a.jpg";
	}

	public static String getAnswerPic2Name() {
		return "a2.jpg";
	}

	public static String getQuestionPicName() {
		return "q.jpg";
	}

	public static String getQuestionPic2Name() {
		return "q2.jpg";
	}

	public static String getJudgePicName() {
		return "j.jpg";
	}

	/**
	 * Unlike the sibling getters, returns a File so that getExamFile, saveAnswer and logout can
	 * build on it or delete it.
	 */
	private static File getExamDir(Context context) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/" + context.getPackageName() + "/exam/";
		File fileDir = new File(dir);

		if ((!fileDir.exists()) || (!fileDir.isDirectory())) {
			fileDir.mkdirs();
		}

		return fileDir;
	}

	/**
	 * Maps a feature type to a file name prefix inside the exam directory, e.g. PAPER_EXAM with id
	 * "12" gives exam/paper_12. Any other type returns the exam directory itself.
	 */
	public static File getExamFile(Context context, FeatureType type, String id) {
		File dir = getExamDir(context);

		switch (type) {
		case TRUE_EXAM:
			dir = new File(dir, "true_" + id);
			break;
		case PAPER_EXAM:
			dir = new File(dir, "paper_" + id);
			break;
		case PRACTICE:
			dir = new File(dir, "practice_" + id);
			break;
		default:
			break;
		}

		return dir;
	}

	/**
	 * Writes the answer data to a file named <type>_answer_<examId>, replacing any earlier
	 * content. Failures are only logged, so a caller cannot tell whether the save worked.
	 */
	public static void saveAnswer(Context context, FeatureType type,
			String data, String examId) {
		File dir = getExamDir(context);

		switch (type) {
		case TRUE_EXAM:
			dir = new File(dir, "true_answer_" + examId);
			break;
		case PAPER_EXAM:
			dir = new File(dir, "paper_answer_" + examId);
			break;
		case PRACTICE:
			dir = new File(dir, "practice_answer_" + examId);
			break;
		default:
			break;
		}

		try (FileOutputStream fout = new FileOutputStream(dir)) {
			fout.write(data.getBytes());
			fout.flush();
		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.d(e.toString());
		}
	}

	/**
	 * Reads back the file written by saveAnswer and parses it as a JSON array, returning each
	 * element as a string.
	 */
	public static String[] loadAnswers(Context context, FeatureType type,
			String examId) {
		File dir = getExamDir(context);

		switch (type) {
		case TRUE_EXAM:
			dir = new File(dir, "true_answer_" + examId);
			break;
		case PAPER_EXAM:
			dir = new File(dir, "paper_answer_" + examId);
			break;
		case PRACTICE:
			dir = new File(dir, "practice_answer_" + examId);
			break;
		default:
			break;
		}

		try (FileInputStream fin = new FileInputStream(dir)) {
			// The buffer is sized from the file length, so the whole file is expected to be read
			// in one call.
			byte[] myByte = new byte[(int) dir.length()];
			fin.read(myByte);
			JSONArray array = JSONArray.parseArray(new String(myByte));
			String[] list = new String[array.size()];

			for (int i = 0; i < array.size(); i++) {
				list[i] = array.getString(i);
			}

			return list;
		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.d(e.toString());
		}

		// Reached on a missing file, an unreadable file or invalid JSON, so callers must handle
		// null as "no saved answers".
		return null;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public AppSettings(Context context) {
		// Keeps the application context, not the caller's, because saveUserInfo and logout cast it
		// to MyApplication and it must outlive any activity.
		appContext = context.getApplicationContext();
		// All instances share one private preferences file named after the package, so values
		// written through one instance can be seen by the others.
		prefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取编辑器
	 */
	private SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	public final void setAskTime(long time) {
		SharedPreferences.Editor editor = getEditor();
		editor.putLong("ask", time);
		// commit writes synchronously, so a getAskTime call made right after this returns the new
		// value.
		editor.commit();
	}

	/**
	 * Stores the login fields, then hands the token to MyApplication and broadcasts
	 * "cma_login_success" so that listeners can refresh. The preferences are written first so that
	 * a receiver reading getUserInfo sees the new data.
	 */
	public final void saveUserInfo(UserInfo data) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString("login_id", data.userId);
		editor.putString("login_token", data.token);
		editor.putString("name", data.userName);
		editor.putString("nickname", data.nickname);
		editor.putInt("type", data.type);
		editor.commit();

		((MyApplication) appContext).setLoginToken(data.token);
		Intent intent = new Intent("cma_login_success");
		appContext.sendBroadcast(intent);
	}

	/**
	 * Flags that a new login id was assigned, which isNewLogin reports; the flag is never cleared
	 * here.
	 */
	public final void saveNewLoginId(String id) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("new_id", true);
		editor.putString("login_id", id);
		editor.commit();
	}

	/**
	 * Deletes the cached exam files for this id under all three feature types; the answer files
	 * are kept.
	 */
	public final void deleteExamFiles(String id) {
		getExamFile(appContext, FeatureType.TRUE_EXAM, id).delete();
		getExamFile(appContext, FeatureType.PAPER_EXAM, id).delete();
		getExamFile(appContext, FeatureType.PRACTICE, id).delete();
	}

	public final long getAskTime() {
		// With no stored value, the current time is returned, so an unset ask time reads as "now".
		return prefs.getLong("ask", System.currentTimeMillis());
	}

	public final long getMsgTime() {
		return prefs.getLong("msg_time", System.currentTimeMillis());
	}

	public final boolean isNewLogin() {
		return prefs.getBoolean("new_id", false);
	}

	/**
	 * An empty token means logged out, because logout writes "" in place of the token, so null is
	 * returned without reading the other fields.
	 */
	public final UserInfo getUserInfo() {
		UserInfo info = new UserInfo();
		info.token = prefs.getString("login_token", "");

		if (info.token.equals("")) {
			return null;
		}

		info.userId = prefs.getString("login_id", "");
		info.userName = prefs.getString("name", "");
		info.nickname = prefs.getString("nickname", "");
		info.type = prefs.getInt("type", 0);
		return info;
	}

	/**
	 * Clears only the token, which is enough for getUserInfo to return null; id, name and type
	 * stay stored.
	 */
	public final void logout() {
		SharedPreferences.Editor editor = getEditor();
		editor.putString("login_token", "");
		editor.commit();

		((MyApplication) appContext).setLoginToken("");
		Intent intent = new Intent("cma_logout_success");
		appContext.sendBroadcast(intent);

		try {
			// Deleting the exam directory removes both the cached exam files and the saved answers
			// for every exam.
			org.apache.commons.io.FileUtils.deleteDirectory(getExamDir(appContext));
		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.d(e.toString());
		}
	}

}
