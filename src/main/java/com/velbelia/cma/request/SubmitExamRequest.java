/*
 * Submits answers for a set of bank questions and returns the score breakdown to a Handler.
 * buildBodyParams serializes the answers into a JSON array through buildAnswers and sends it
 * urlEncoded, along with an optional exam id. In STUDY_POINT mode it also sends a page size and
 * drops correctly answered choice questions. Success posts what=18 with the ExamResult from
 * parseResult; failures post what=17 with an error code in arg1.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.BankQuestion;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

import java.util.List;

public final class SubmitExamRequest extends BaseRequest {

    private Handler handler;
    private List<BankQuestion> questions;
    /**
     * Indexed in step with questions, so it must hold at least questions.size() entries.
     * buildAnswers writes "" into null slots of this same array object, which the caller also
     * holds.
     */
    private String[] answers;
    private String examId;
    private FeatureType mode;

    public SubmitExamRequest(Context context, Handler handler,
            List<BankQuestion> questions, String[] answers, String examId, FeatureType mode) {
        super(context);
        this.handler = handler;
        this.questions = questions;
        this.answers = answers;
        this.examId = examId;
        this.mode = mode;
    }

    /**
     * Maps the nested examResult object into ExamResult; numeric fields missing from it read as 0
     * through getIntValue. If examResult itself is missing, the first read throws, the error is
     * logged and null is returned, so what=18 may carry a null obj.
     */
    private ExamResult parseResult (JSONObject response) {
        ExamResult result = null;
        try {
            result = new ExamResult();

            JSONObject e = response.getJSONObject("examResult");
            result.allAvgScore = e.getIntValue("allAvgScore");
            result.beatOthers = e.getIntValue("beatOthers");
            result.singleTotalCount = e.getIntValue("choiceAllCt");
            result.choiceCorrect = e.getIntValue("choiceCorrect");
            result.singleTotalScore = e.getIntValue("choiceMaxScore");
            result.singleCorrectCount = e.getIntValue("choiceRightCt");
            result.singleScore = e.getIntValue("choiceScore");
            result.errorCode = e.getIntValue("errorCode");
            result.statusCode = e.getIntValue("statusCode");
            result.shortTotalCount = e.getIntValue("subjectAllCt");
            result.shortTotalScore = e.getIntValue("subjectMaxScore");
            result.shortCorrectCount = e.getIntValue("subjectRightCt");
            result.shortScore = e.getIntValue("subjectScore");
            result.succ = e.getString("succ");
        } catch (Exception e) {
            com.dangdang.zframework.log.Logger.d(this.className, e.toString());
            result = null;
        }
        return result;
    }

    private String buildAnswers() {
        JSONArray array = JSONArray.parseArray ("[]");
        // Example: three questions with answers {"A", null, "B"} give three objects, the second
        // with userAnswer "". In STUDY_POINT mode, if the first is a choice question whose
        // rightAnswer is "a", it is left out, because the comparison ignores case.
        for (int i = 0; i < this.questions.size(); i++) {
            if (this.answers[i] == null)
                this.answers[i] = "";
            BankQuestion question = this.questions.get(i);

            // 知识点模式下答对的选择题不提交
            if (this.mode == FeatureType.STUDY_POINT) {
                // quesType is compared with the literal exactly as written here, ignoring case; a
                // question of any other type is always submitted.
                if (question.quesType.equalsIgnoreCase("chioce")) {
                    if (question.rightAnswer.equalsIgnoreCase(this.answers[i])) {
                        continue;
                    }
                }
            }

            JSONObject object = JSONObject.parseObject ("{}");
            object.put("questionBankId", question.id);
            object.put("quesType", question.quesType);
            object.put("userAnswer", this.answers[i]);
            array.add(object);
        }
        return array.toJSONString();
    }

    @Override
    public final String getAction () {
        return "submitExam";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(17, result.errorMessage);
            try {
                // Integer.parseInt throws for a null or non-numeric code, which sets arg1 to -1.
                // For example, "11" gives 11 and "abc" gives -1.
                msg.arg1 = Integer.parseInt(result.errorCode);
            } catch (Exception e) {
                msg.arg1 = -1;
            }
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(18, this.parseResult (response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(17, "");
        // Transport errors put the RequestError code in arg1 instead, with an empty text in obj.
        msg.arg1 = error.code;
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
        if (!TextUtils.isEmpty(this.examId))
            builder.append("&examId=").append(this.examId);

        if (this.mode == FeatureType.STUDY_POINT) {
            // This is the length of the answers array, not the number of entries actually
            // submitted after correct choice answers are dropped.
            builder.append("&pageSize=").append(this.answers.length);
        }

        builder.append("&answers=").append(urlEncode(this.buildAnswers()));
        return builder.toString();
    }
}
