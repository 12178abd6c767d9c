/*
 * Loads the user's study progress and splits the reply into an activity entry and a task list,
 * sent together in a HashMap. Success posts what 42 with arg1 0 and the map. Server error code
 * "10008" also posts what 42, but with arg1 1 and no map, so receivers must check arg1 before
 * reading obj. Other failures post what 43 with the server message, or with an empty string for
 * transport errors.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.Notice;
import com.velbelia.cma.data.TextInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * 学习进度
 */
public final class GetUserStudyProgress extends BaseRequest {
    private Handler handler;

    public GetUserStudyProgress(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public final String getAction() {
        return "getUserStudyProgress";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // "active" holds a TextInfo or null, and "plan" holds a list that is never null.
            map.put("active", parseActivity(data));
            map.put("plan", parseTaskList(data));
            Message msg = handler.obtainMessage(42, map);
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
        else if ("10008".equals(result.errorCode)) {
            Message msg = handler.obtainMessage(42);
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(43, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(43, "");
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {

    }

    /**
     * A missing taskList or a failing row stops the loop through the outer catch, which keeps the
     * rows parsed so far.
     */
    private static List<Notice> parseTaskList(JSONObject data) {
        List<Notice> lst = new LinkedList<Notice>();

        try {
            JSONArray array = data.getJSONArray("taskList");
            JSONObject row;

            for (int i = 0; i < array.size(); i++) {
                row = array.getJSONObject(i);
                Notice notice = new Notice();
                notice.planEndTime = row.getLongValue("planEndTime"); // 计划结束时间
                notice.phaseId = row.getString("phaseId"); // 阶段ID
                notice.studyName = row.getString("studyName"); // 学习任务
                notice.subTaskName = row.getString("subTaskName"); // 子任务
                notice.startTime = row.getLongValue("startTime"); // 开始学习时间
                notice.progressId = row.getString("progressId"); // 进度ID
                notice.memo = row.getString("memo");
                // Numeric fields read as 0 when missing, and string fields read as null.
                notice.userClassHours = row.getFloatValue("userClassHours"); // 学习课时

                try {
                    // 资源
                    JSONObject resource = row.getJSONObject("resource");
                    notice.linkText = resource.getString("name"); // 资源名称
                    notice.linkUrl = resource.getString("param");
                    notice.resourceType = resource.getString("type");
                }
                catch (Exception e) {
                    
                }

                lst.add(notice);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return lst;
    }

    /**
     * Returns null when activity is missing, because the first getString on the null object
     * throws; fields missing inside a present activity stay null.
     */
    private static TextInfo parseActivity(JSONObject data) {
        TextInfo info;

        try {
            JSONObject object = data.getJSONObject("activity");
            info = new TextInfo();
            info.type = object.getString("actiType"); // 活动类型
            info.id = object.getString("id"); // ID
            info.title = object.getString("name"); // 名称
            info.showUrl = object.getString("showUrl");
        }
        catch (Exception ignored) {
            info = null;
        }

        return info;
    }
}
