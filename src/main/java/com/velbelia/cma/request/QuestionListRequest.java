/*
 * Fetches one page of questions for the current paper, filtered by two category levels and a type,
 * with 20 questions per page. On success it posts message 35 with the total in arg1, the questions
 * parsed by DataManager in obj, and the server time under "time" in the data bundle. Failures post
 * message 34 with a text message, and network errors also carry the error code in arg1.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.util.DataManager;
import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 获取当前试卷问题列表
 * 
 * 
 */
public final class QuestionListRequest extends BaseRequest {
	private Handler handler;

	private int pageNum;

	/**
	 * Fixed at 20, so only pageNum changes from one page request to the next.
	 */
	private int pageSize = 20;

	private int categoryLevel1Id;

	private int categoryLevel2Id;

	private int type;

	public QuestionListRequest(Context context, Handler handler, int pageNum,
			int categoryLevel1Id, int categoryLevel2Id, int type) {
		super(context);
		this.handler = handler;
		this.pageNum = pageNum;
		this.categoryLevel1Id = categoryLevel1Id;
		this.categoryLevel2Id = categoryLevel2Id;
		this.type = type;
	}

	@Override
	public final String getAction() {
		return "getQuestionList";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		if (o != null && isSuccess()) {
			Message m = handler.obtainMessage(35);
			m.arg1 = o.getIntValue("total");
			DataManager.getInstance(context);
			m.obj = DataManager.parseQuestions(o);
			Bundle bd = new Bundle();
			bd.putLong("time", getServerTime());
			m.setData(bd);
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(34, result.errorMessage);
			handler.sendMessage(m);
		}
	}

	@Override
	protected final void handleError(RequestError error) {
		String msg = "获取问题失败，请稍后重试";
		Message m = handler.obtainMessage(34, msg);
		// Only network errors set arg1. Server failures above use obtainMessage(what, obj), which
		// leaves arg1 at 0.
		m.arg1 = error.code;
		handler.sendMessage(m);
	}

	@Override
	public final void appendParams(StringBuilder param) {
		// GET参数已经在BodyParams中设置，这里不再设置
	}

	@Override
	public final RequestMethod getMethod() {
		return RequestMethod.POST;
	}

	@Override
	public final String buildBodyParams() {
		StringBuilder param = new StringBuilder();
		param.append("&pageSize=");
		param.append(pageSize);
		param.append("&pageNum=");
		param.append(pageNum);
		param.append("&categoryLevel1Id=");
		// A value of zero or less means no filter: the key is still sent, but with an empty value.
		// For example, pageNum 1, ids 3 and 0, and type 2 give
		// "&pageSize=20&pageNum=1&categoryLevel1Id=3&categoryLevel2Id=&type=2".
		if (categoryLevel1Id > 0) {
			param.append(categoryLevel1Id);
		}
		param.append("&categoryLevel2Id=");
		if (categoryLevel2Id > 0) {
			param.append(categoryLevel2Id);
		}
		param.append("&type=");
		if (type > 0) {
			param.append(type);
		}
		return param.toString();
	}
}
