/*
 * Polls the question square for the update states of types 1, 2 and 3 since the last request time,
 * with the parameters added through appendParams. The reply's "states" array is folded into a
 * type-to-state map, and the map is copied into a bundle under t1, t2 and t3 on message 14. A
 * failed reply or a request error sends no message at all.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 问题广场更新状态请求
 * 
 * 
 */
public final class SquareUpdateStateRequest extends BaseRequest {

	private Handler handler;

	private long lastRequestTime;

	public SquareUpdateStateRequest(Context context, Handler handler,
			long lastRequestTime) {
		super(context);
		this.handler = handler;
		this.lastRequestTime = lastRequestTime;
	}

	@Override
	public final String getAction() {
		return "getQuestionSquareUpdateState";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		if (o != null && isSuccess()) {
			Message m = handler.obtainMessage(14);
			JSONArray ja = o.getJSONArray("states");
			SparseIntArray sa = new SparseIntArray();
			// If two entries share a type, the later one overwrites the earlier one in the map.
			for (int i = 0; i < ja.size(); i++) {
				JSONObject jso = ja.getJSONObject(i);
				sa.put(jso.getIntValue("type"), jso.getIntValue("state"));
			}
			Bundle bd = new Bundle();
			// Any of the three types missing from the reply is reported as state 0.
			bd.putInt("t1", sa.get(1, 0));
			bd.putInt("t2", sa.get(2, 0));
			bd.putInt("t3", sa.get(3, 0));
			m.setData(bd);
			handler.sendMessage(m);
		}
	}

	@Override
	protected final void handleError(RequestError error) {

	}

	@Override
	public final void appendParams(StringBuilder param) {
		param.append("&type=1,2,3");
		param.append("&lastRequestTime=");
		// A time of zero or less sends an empty value. For example, 0 gives
		// "&type=1,2,3&lastRequestTime=".
		if (lastRequestTime > 0) {
			param.append(lastRequestTime);
		}

	}
}
