/*
 * Loads one page of 20 questions for the teacher question list, with the caller's role setting the
 * needTeacherMark flag. Success posts message 16 with the total in arg1 and the questions parsed
 * by DataManager in obj. A server failure posts 15 with the server's message, and a network error
 * posts 15 with the localized err_network string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.velbelia.cma.activity.MyAskRole;
import com.velbelia.cma.util.DataManager;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 教师问题请求
 * 
 * 
 */
public final class TeacherQuestionRequest extends BaseRequest {

	private Handler handler;

	private MyAskRole role;

	private int pageNum;

	private final int pageSize = 20;

	public TeacherQuestionRequest(Context context, Handler handler,
			MyAskRole role, int pageNum) {
		super(context);
		this.handler = handler;
		this.role = role;
		this.pageNum = pageNum;
	}

	@Override
	public final String getAction() {
		return "getReqTeacherQuestion";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		if (o != null && isSuccess()) {
			Message m = handler.obtainMessage(16);
			m.arg1 = o.getIntValue("total");
			DataManager.getInstance(context);
			m.obj = DataManager.parseQuestions(o);
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(15, result.errorMessage);
			handler.sendMessage(m);
		}
	}

	@Override
	protected final void handleError(RequestError error) {
		String msg = context.getString(R.string.err_network);
		Message m = handler.obtainMessage(15, msg);
		handler.sendMessage(m);
	}

	@Override
	public final void appendParams(StringBuilder param) {
		param.append("&needTeacherMark=");
		// TEACHER sends needTeacherMark=0, and any other role, including null, sends 1. For
		// example, a non-teacher on page 2 sends
		// "&needTeacherMark=1&type=1&pageSize=20&pageNum=2".
		if (role == MyAskRole.TEACHER) {
			param.append(0);
		} else {
			param.append(1);
		}
		param.append("&type=1");
		param.append("&pageSize=");
		param.append(pageSize);
		param.append("&pageNum=");
		param.append(pageNum);
	}

}
