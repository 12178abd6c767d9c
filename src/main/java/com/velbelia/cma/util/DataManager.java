/*
 * Singleton that holds the application context. Its helpers turn server JSON into Question, Reply
 * and BankQuestion objects, cache question-bank JSON in a file, format timestamps as relative
 * Chinese text and launch the installer for an APK file. parseReply and the bank methods are
 * instance methods because they use the context or the log tag. Most parse failures are caught and
 * logged, which leaves a partial, empty or null result, but parseReply has no catch.
 */
package com.velbelia.cma.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.data.BankQuestion;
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
	private static DataManager instance;
	private Context appContext;
	private String className;

	private DataManager(Context appContext) {
		// The application context is stored instead of the caller's, so the singleton never keeps
		// an Activity alive.
		this.appContext = appContext.getApplicationContext();
		className = getClass().getName();
	}

	/**
	 * Only the first caller's context is used; later arguments are ignored until reset clears the
	 * instance.
	 */
	public static synchronized DataManager getInstance(Context appContext) {
		if (instance == null) {
			instance = new DataManager(appContext);
		}
		return instance;
	}

	public static String formatRelativeTime(long time) {
		// The difference is taken in whole seconds and divided down. 90 seconds gives 1 minute, 30
		// hours gives 1 day, and beyond 7 days the calendar date is shown.
		long now = System.currentTimeMillis();
		long diff = (now - time) / 1000;

		if (diff < 60) {
			// A future time is shown as 1 second ago, while an exact match stays 0.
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

	public static void reset() {
		instance = null;
	}

	private ArrayList<String> parseStringList(JSONArray array) {
		ArrayList<String> list = null;
		try {
			// An empty array gives null, not an empty list. A null array throws inside the try, so
			// it also yields null.
			if (array.size() > 0) {
				list = new ArrayList<String>();
				for (int i = 0; i < array.size(); i++) {
					list.add(array.getString(i));
				}
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
		return list;
	}

	public static List<Question> parseQuestions(JSONObject json) {
		List<Question> datas = new LinkedList<Question>();
		// A failure at any entry ends the loop, and the list keeps the items read before it. A
		// missing questionList therefore gives an empty list.
		try {
			JSONArray array = json.getJSONArray("questionList");
			for (int i = 0; i < array.size(); i++) {
				Question item = new Question();
				JSONObject obj = array.getJSONObject(i);
				item.categoryLevel1Id = obj.getIntValue("categoryLevel1Id");
				item.categoryLevel2Id = obj.getIntValue("categoryLevel2Id");
				item.createTime = obj.getLongValue("createTime");
				item.creatorId = obj.getString("creatorId");
				item.replyCount = obj.getIntValue("replyCt");
				item.rewardPoints = obj.getIntValue("rewardPoints");
				item.state = obj.getIntValue("state");
				item.imageUrl = obj.getString("img");
				item.thumbUrl = obj.getString("thumbnail");
				item.content = obj.getString("qsDesc");
				item.id = obj.getString("quesId");
				item.creatorNickname = obj.getString("creatorNickname");
				datas.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public final Reply parseReply(JSONObject json) {
		Reply item = new Reply();
		item.imageUrl = json.getString("img");
		item.content = json.getString("desc");
		item.id = json.getString("id");
		item.adopted = json.getIntValue("isAdopt");
		item.creatorId = json.getString("creatorId");
		item.extra = "";
		item.creatorNickname = json.getString("creatorNickname");
		// A blank or missing name falls back to the localized anonymous label, both for the author
		// and for the user replied to.
		if (TextUtils.isEmpty(item.creatorNickname)) {
			item.creatorNickname = appContext.getString(R.string.anonymous);
		}
		item.replyToName = json.getString("rpdUsername");
		if (TextUtils.isEmpty(item.replyToName)) {
			item.replyToName = appContext.getString(R.string.anonymous);
		}
		item.replyTo = json.getString("rpdUserId");
		item.thumbUrl = json.getString("thumbnail");
		item.createTime = json.getLongValue("createTime");
		return item;
	}

	public final List<BankQuestion> parseBankQuestions(JSONArray array) {
		List<BankQuestion> datas = new LinkedList<BankQuestion>();
		try {
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj = array.getJSONObject(i);
				BankQuestion item = new BankQuestion();
				item.id = obj.getString("id");
				item.rightAnswer = obj.getString("quesAnswer");
				item.content = obj.getString("quesContent");
				item.analysis = obj.getString("quesDetailedAnswer");
				item.quesType = obj.getString("quesType");
				item.contentType = obj.getString("contentType");
				item.contentImages = this.parseStringList(obj.getJSONArray("contentImgs"));
				item.analysisImages = this.parseStringList(obj.getJSONArray("detailAnswerImgs"));
				datas.add(item);
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
		return datas;
	}

	public final List<BankQuestion> loadQuestionBank(JSONObject json, FeatureType planType, boolean isLoad,
		String examId) {
		try {
			File f = AppSettings.getExamFile(appContext, planType, examId);
			// With isLoad, the json argument is replaced by the cached file's content; otherwise
			// the argument is written to that file. In both cases quesBankList is parsed from
			// whatever json is held at the end.
			if (isLoad) {
				// A missing, non-regular or empty file means nothing is cached, so null is
				// returned without parsing.
				if (!f.exists() || !f.isFile() || f.length() == 0) {
					return null;
				}
				byte[] buf = new byte[(int) f.length()];
				try (FileInputStream st = new FileInputStream(f)) {
					st.read(buf);
				}
				// Reading and writing both use the platform default charset, so the file
				// round-trips on the same device.
				json = JSONObject.parseObject(new String(buf));
			} else {
				try (FileOutputStream st = new FileOutputStream(f)) {
					String value = json.toJSONString();
					st.write(value.getBytes());
					st.flush();
				}
			}
		} catch (Exception e) {
			// The failure is only logged, and the parse below then uses the passed-in json.
			Logger.d(className, e.toString());
		}
		return parseBankQuestions(json.getJSONArray("quesBankList"));
	}

	public final void installApk(File file) {
		// Starting an activity from the application context instead of an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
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
