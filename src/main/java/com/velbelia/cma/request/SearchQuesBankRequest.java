/*
 * Searches the question bank by keyword, one page of 20 at a time, and returns the results to a
 * Handler. The caller's UserRole picks both the type value sent in the body and the response flag
 * read back. Success posts what=37 with the parsed question list in obj, the total count in arg1
 * and the role-specific flag in arg2. Failures post what=36.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.activity.UserRole;
import com.velbelia.cma.util.DataManager;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class SearchQuesBankRequest extends BaseRequest {

    private Handler handler;
    private String key;
    private UserRole type;
    private int pageNum;
    /**
     * Fixed page size, sent with every request. pageNum is whatever the caller passes.
     */
    private final int pageSize = 20;

    public SearchQuesBankRequest (Context context, Handler handler, String key, UserRole type, int page) {
        super(context);
        this.handler = handler;
        this.key = this.urlEncode(key);
        this.type = type;
        this.pageNum = page;
    }

    @Override
    public final String getAction () {
        return "searchQuesBank";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(36, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            // Only stages the three values before they are copied into the message; the array
            // itself is never sent.
            Object[] data = new Object[3];
            data[0] = response.getIntValue("total");
            // type must not be null, because a switch on a null enum throws NullPointerException.
            // Roles other than STORE, TEACHER and JUDGE get 0 in arg2.
            switch (this.type) {
            case STORE:
                data[1] = response.getIntValue("hasQuesBank");
                break;

            case TEACHER:
                data[1] = response.getIntValue("teacherHelp");
                break;

            case JUDGE:
                data[1] = response.getIntValue("mopanQues");
                break;

            default:
                data[1] = 0;
                break;
            }
            data[2] = DataManager.getInstance(this.context).parseBankQuestions(response.getJSONArray("quesBanks"));

            Message msg = this.handler.obtainMessage(37, data[2]);
            // getIntValue returns an int, so data[0] and data[1] hold boxed Integers and the casts
            // back cannot fail. A missing total reads as 0.
            msg.arg1 = (Integer) data[0];
            msg.arg2 = (Integer) data[1];
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(36, "");
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams (StringBuilder param) {
    }

    @Override
    public final RequestMethod getMethod () {
        return RequestMethod.POST;
    }

    @Override
    public final String buildBodyParams() {
        StringBuilder builder = new StringBuilder();
        String typeValue = "";
        // STORE maps to search, TEACHER to all and JUDGE to subject; any other role sends type
        // with an empty value.
        switch (this.type) {
        case STORE:
            typeValue = "search";
            break;

        case TEACHER:
            typeValue = "all";
            break;

        case JUDGE:
            typeValue = "subject";
            break;

        default:
            break;
        }
        builder.append("&key=").append(this.key)
               .append("&type=").append(typeValue)
               .append("&pageNum=").append(this.pageNum)
               .append("&pageSize=").append(this.pageSize);
        return builder.toString();
    }
}
