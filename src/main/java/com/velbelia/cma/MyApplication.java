/*
 * Keeps the data one screen passes to the next, plus the login token, for the whole process. The
 * practice and exam maps are created once and refilled in place by fill, so every caller of the
 * getters holds the same map and sees each later set call. The current question is a plain
 * reference that the last setter overwrites.
 */
package com.velbelia.cma;

import android.content.Context;

import com.dangdang.zframework.BaseApplication;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.BankQuestion;

import java.util.HashMap;
import java.util.List;

/**
 * Holds what one screen hands to the next: the answered questions of a practice ("result data"),
 * those of an exam ("exam data") and the question a detail screen shows. Also keeps the login
 * token.
 */
public class MyApplication extends BaseApplication {
	private String loginToken;
	private HashMap<String, Object> resultData = new HashMap<String, Object>();
	private HashMap<String, Object> examData = new HashMap<String, Object>();
	private BankQuestion currentQuestion;

	@Override
	public void onCreate() {
		// BaseApplication.onCreate calls initRequestManager (except in the push service process).
		super.onCreate();
		// setLoginToken runs only at login and logout, so the saved token is loaded here.
		loginToken = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(
				"login_token", "");
	}

	public final void setLoginToken(String token) {
		// Only the in-memory field changes here; the stored preference that onCreate reads is not
		// written.
		loginToken = token;
	}

	/**
	 * Keys "list" (the questions) and "answer" (the user's answers, same order). Never null.
	 */
	public final HashMap<String, Object> getResultData() {
		return resultData;
	}

	public final void setResultData(List<BankQuestion> list, String[] answers, Object result) {
		fill(resultData, list, answers, result);
	}

	/**
	 * Keys "list" and "answer", and "result" (an ExamResult) when the server sent scores. Never
	 * null.
	 */
	public final HashMap<String, Object> getExamData() {
		return examData;
	}

	public final void setExamData(List<BankQuestion> list, String[] answers, ExamResult result) {
		fill(examData, list, answers, result);
	}

	private static void fill(HashMap<String, Object> data, List<BankQuestion> list, String[] answers,
			Object result) {
		// Clearing first means a call with a null result also drops the previous "result" entry;
		// for example, setExamData with a null result after a scored exam leaves no old scores
		// behind.
		data.clear();
		data.put("list", list);
		data.put("answer", answers);
		if (result != null) {
			data.put("result", result);
		}
	}

	public final BankQuestion getCurrentQuestion() {
		return currentQuestion;
	}

	public final void setCurrentQuestion(BankQuestion question) {
		currentQuestion = question;
	}
}
