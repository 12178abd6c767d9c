/*
 * Loads one page of the user's practice history through a POST body holding the page number and a
 * fixed page size, and turns the reply's practiceList into ReleaseInfo objects. On success the
 * Handler gets what 37 with the server's total in arg1 and the parsed list as obj. Failures send
 * what 36 with the server message or an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.ReleaseInfo;

import java.util.LinkedList;
import java.util.List;

public final class GetMyPracticeList extends BaseRequest {
    /**
     * Every page asks for 20 rows; only pageNum changes between calls.
     */
    private final int pageSize = 20;
    private Handler handler;
    private int pageNum;

    public GetMyPracticeList(Context context, Handler handler, int pageNum) {
        super(context);
        this.handler = handler;
        this.pageNum = pageNum;
    }

    public final String getAction() {
        return "getMyPracticeList";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(37);
            // total comes from the reply itself, not from the parsed list's size; getIntValue
            // gives 0 when it is missing.
            msg.arg1 = data.getIntValue("total");
            msg.obj = parseList(data);
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(36, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(36, "");
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {

    }

    @Override
    public final com.dangdang.zframework.network.RequestMethod getMethod() {
        return com.dangdang.zframework.network.RequestMethod.POST;
    }

    @Override
    public final String buildBodyParams() {
        // For example, pageNum 3 gives "&pageNum=3&pageSize=20".
        return "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    /**
     * This never returns null. Because the catch sits outside the loop, a missing
     * list gives an empty result and a bad row keeps only the rows before it.
     */
    private static List<ReleaseInfo> parseList(JSONObject data) {
        List<ReleaseInfo> lst = new LinkedList<ReleaseInfo>();

        try {
            JSONArray array = data.getJSONArray("practiceList");
            JSONObject row;

            for (int i = 0; i < array.size(); i++) {
                ReleaseInfo info = new ReleaseInfo();
                row = array.getJSONObject(i);
                info.practiceId = row.getString("practiceId"); // ID
                info.examId = row.getString("examId"); // 试卷ID
                info.practiceName = row.getString("practiceName"); // 标题
                // Missing numeric fields read as 0 and missing strings as null, so a row is kept
                // even when some of its fields are absent.
                info.practiceTime = row.getLongValue("practiceTime"); // 交卷时间
                info.type = row.getIntValue("type"); // 考试类型
                info.hasError = row.getIntValue("hasError"); // 是否有错误
                lst.add(info);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return lst;
    }
}
