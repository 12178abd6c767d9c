/*
 * Requests bank questions filtered by two comma-separated category id lists and a page size, all
 * sent in a POST body. The quesBankList array of a successful reply goes to
 * DataManager.parseBankQuestions, and the result is sent as what 16. Failures send what 15, with
 * arg1 telling server failures apart from transport ones.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.util.DataManager;

/**
 * <p/>
 * 根据条件获取题目
 */
public final class GetQuesBank extends BaseRequest {
    private Handler handler;
    private String categoryIds;
    private String subCategoryIds;
    private int pageSize;

    public GetQuesBank(Context context, Handler handler, String categoryIds, String subCategoryIds, int pageSize) {
        super(context);
        this.handler = handler;
        this.categoryIds = categoryIds;
        this.subCategoryIds = subCategoryIds;
        this.pageSize = pageSize;
    }

    public final String getAction() {
        return "getQuesBank";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(16);
            // If quesBankList is absent, getJSONArray returns null, and parseBankQuestions
            // receives that null.
            msg.obj = DataManager.getInstance(context).parseBankQuestions(data.getJSONArray("quesBankList"));
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(15, result.errorMessage);
            // arg1 -1 marks a server failure. A network error puts error.code there instead.
            msg.arg1 = -1;
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(15, "");
        // error.code from the transport layer goes to arg1, with an empty message.
        msg.arg1 = error.code;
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
        // Neither list is URL-encoded. For example, categoryIds "3,5," and null subCategoryIds
        // with pageSize 10 give "&choCategoryIds=3,5&subCategoryIds=&pageSize=10".
        return "&choCategoryIds=" + trimTrailingComma(categoryIds) + "&subCategoryIds=" + trimTrailingComma(subCategoryIds) + "&pageSize=" + pageSize;
    }

    private static String trimTrailingComma(String param) {
        if (TextUtils.isEmpty(param))
            return "";

        // Only one trailing comma is removed, so "3,," becomes "3,".
        if (param.endsWith(","))
            param = param.substring(0, param.length() - 1);

        return param;
    }
}
