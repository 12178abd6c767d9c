package com.velbelia.cma.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.b_2;
import com.alibaba.fastjson.d_2;
import com.velbelia.cma.R;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.data.Question2;
import com.velbelia.cma.data.Reply;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据管理类
 */
public final class DataManager {
	/**
	 * The lazily created single instance holds only the application context, so no activity is
	 * retained.
	 */
	private static DataManager instance;
	private Context appContext;
	private String className;

	private DataManager(Context appContext) {
		this.appContext = appContext.getApplicationContext();
		className = getClass().getName();
	}

	/**
	 * Synchronized so concurrent first calls create one instance. Contexts passed on later calls
	 * are ignored.
	 */
	public static synchronized DataManager getInstance(Context appContext) {
		if (instance == null) {
			instance = new DataManager(appContext);
		}
		return instance;
	}

	/**
	 * Integer division truncates, so 90 seconds ago gives "1分钟之前". Future times show as 1 second.
	 * Up to 7 whole days is relative, and from 8 days on an absolute date is shown.
	 */
	public static String formatRelativeTime(long time) {
		long now = System.currentTimeMillis();
		long diff = (now - time) / 1000;

		if (diff < 60) {
			if (diff < 0) {
				diff = 1;
			}
			return diff + "秒钟之前";
		}

		diff /= 60;
		if (diff < 60) {
			return diff + "分钟之前";
		}

		diff /= 60;
		if (diff < 24) {
			return diff + "小时之前";
		}

		diff /= 24;
		if (diff <= 7) {
			return diff + "天前";
		}

		return DateUtil.format(time, "yyyy年MM月dd日");
	}

	/**
	 * After a reset, the next getInstance builds a new instance from whatever context it receives.
	 */
	public static void reset() {
		instance = null;
	}

	/**
	 * Returns null, not an empty list, when the array is empty or an exception occurs.
	 */
	private ArrayList<String> parseStringList(b_2 array) {
		ArrayList<String> list = null;
		try {
			if (array.size() > 0) {
				list = new ArrayList<String>();
				for (int i = 0; i < array.size(); i++) {
					list.add(array.b(i));
				}
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
		return list;
	}

	/**
	 * An exception stops parsing, but the questions read so far are still returned.
	 */
	public static List<Question> parseQuestions(d_2 json) {
		List<Question> datas = new LinkedList<Question>();
		try {
			b_2 array = json.d("questionList");
			for (int i = 0; i < array.size(); i++) {
				Question item = new Question();
				d_2 obj = array.a(i);
				item.categoryLevel1Id = obj.e("categoryLevel1Id");
				item.categoryLevel2Id = obj.e("categoryLevel2Id");
				item.createTime = obj.g("createTime");
				item.creatorId = obj.i("creatorId");
				item.replyCount = obj.e("replyCt");
				item.rewardPoints = obj.e("rewardPoints");
				item.state = obj.e("state");
				item.img = obj.i("img");
				item.thumbnail = obj.i("thumbnail");
				item.desc = obj.i("qsDesc");
				item.quesId = obj.i("quesId");
				item.creatorNickname = obj.i("creatorNickname");
				datas.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public final Reply parseQuestionDetail(d_2 json) {
		Reply item = new Reply();
		item.img = json.i("img");
		item.desc = json.i("desc");
		item.id = json.i("id");
		item.isAdopt = json.e("isAdopt");
		item.creatorId = json.i("creatorId");
		item.extra = "";
		item.creatorNickname = json.i("creatorNickname");
		if (TextUtils.isEmpty(item.creatorNickname)) {
			item.creatorNickname = appContext.getString(R.string.anonymous);
		}
		item.rpdUsername = json.i("rpdUsername");
		if (TextUtils.isEmpty(item.rpdUsername)) {
			item.rpdUsername = appContext.getString(R.string.anonymous);
		}
		item.rpdUserId = json.i("rpdUserId");
		item.thumbnail = json.i("thumbnail");
		item.createTime = json.g("createTime");
		return item;
	}

	public final List<Question2> parseAnswers(b_2 array) {
		List<Question2> datas = new LinkedList<Question2>();
		try {
			for (int i = 0; i < array.size(); i++) {
				d_2 obj = array.a(i);
				Question2 item = new Question2();
				item.id = obj.i("id");
				item.quesAnswer = obj.i("quesAnswer");
				item.quesContent = obj.i("quesContent");
				item.quesDetailedAnswer = obj.i("quesDetailedAnswer");
				item.quesType = obj.i("quesType");
				item.contentType = obj.i("contentType");
				item.contentImgs = this.parseStringList(obj.d("contentImgs"));
				item.detailAnswerImgs = this.parseStringList(obj.d("detailAnswerImgs"));
				datas.add(item);
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
		return datas;
	}

	/**
	 * With isLoad true, the cached file replaces the json argument. With isLoad false, json is
	 * written to the file. Null is returned only when the file is missing or empty in load mode.
	 */
	public final List<Question2> loadQuestionBank(d_2 json, FeatureType planType, boolean isLoad,
		String fix) {
		try {
			File f = AppSettings.getExamFile(appContext, planType, fix);
			if (isLoad) {
				if (!f.exists() || !f.isFile() || f.length() == 0) {
					return null;
				}
				byte[] buf = new byte[(int) f.length()];
				FileInputStream st = new FileInputStream(f);
				st.read(buf);
				st.close();
				// If reading fails after the file check, parsing falls back to the json argument.
				json = d_2.a(new String(buf));
			} else {
				FileOutputStream st = new FileOutputStream(f);
				// Written with the platform default charset, matching the default used by new
				// String(buf) when loading.
				String value = json.a();
				st.write(value.getBytes());
				st.flush();
				st.close();
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
		return parseAnswers(json.d("quesBankList"));
	}

	/**
	 * Opens the system package installer for the file. NEW_TASK is required because this is
	 * started from the application context.
	 */
	public final void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
			"application/vnd.android.package-archive");
		appContext.startActivity(intent);
	}
}
