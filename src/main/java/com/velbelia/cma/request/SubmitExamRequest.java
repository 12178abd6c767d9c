package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.b_2;
import com.alibaba.fastjson.d_2;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.Question2;
import com.dangdang.zframework.network.a.o;
import com.dangdang.zframework.network.g;

import java.util.List;

public final class SubmitExamRequest extends BaseRequest {

    private Handler handler;
    private List<Question2> questions;
    private String[] answers;
    private String examId;
    private FeatureType mode;

    public SubmitExamRequest(Context context, Handler handler,
            List<Question2> questions, String[] answers, String examId, FeatureType mode) {
        super(context);
        this.handler = handler;
        this.questions = questions;
        this.answers = answers;
        this.examId = examId;
        this.mode = mode;
    }

    private ExamResult parseResult (d_2 response) {
        ExamResult result = null;
        try {
            result = new ExamResult();

            d_2 e = response.c("examResult");
            result.allAvgScore = e.e("allAvgScore");
            result.beatOthers = e.e("beatOthers");
            result.choiceAllCt = e.e("choiceAllCt");
            result.choiceCorrect = e.e("choiceCorrect");
            result.choiceMaxScore = e.e("choiceMaxScore");
            result.choiceRightCt = e.e("choiceRightCt");
            result.choiceScore = e.e("choiceScore");
            result.errorCode = e.e("errorCode");
            result.statusCode = e.e("statusCode");
            result.subjectAllCt = e.e("subjectAllCt");
            result.subjectMaxScore = e.e("subjectMaxScore");
            result.subjectRightCt = e.e("subjectRightCt");
            result.subjectScore = e.e("subjectScore");
            result.succ = e.i("succ");
        } catch (Exception e) {
            com.dangdang.zframework.a.a_2.d(this.className, e.toString());
            result = null;
        }
        return result;
    }

    private String buildAnswers() {
        b_2 array = b_2.b ("[]");
        for (int i = 0; i < this.questions.size(); i++) {
            if (this.answers[i] == null)
                this.answers[i] = "";
            Question2 question = this.questions.get(i);

            // 知识点模式下答对的选择题不提交
            if (this.mode == FeatureType.STUDY_POINT) {
                if (question.quesType.equalsIgnoreCase("chioce")) {
                    if (question.rightAnswer.equalsIgnoreCase(this.answers[i])) {
                        continue;
                    }
                }
            }

            d_2 object = d_2.a ("{}");
            object.a("questionBankId", question.questionBankId);
            object.a("quesType", question.quesType);
            object.a("userAnswer", this.answers[i]);
            array.add(object);
        }
        return array.a();
    }

    @Override
    public final String getAction () {
        return "submitExam";
    }

    @Override
    protected final void handleResponse (ResponseResult result, d_2 response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(17, result.errorMessage);
            try {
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
    protected final void handleError (o error) {
        Message msg = this.handler.obtainMessage(17, "");
        msg.arg1 = error.a;
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams (StringBuilder param) {
    }

    @Override
    public final g getMethod () {
        return g.POST;
    }

    @Override
    public final String getParams() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(this.examId))
            builder.append("&examId=").append(this.examId);

        if (this.mode == FeatureType.STUDY_POINT) {
            builder.append("&pageSize=").append(this.answers.length);
        }

        builder.append("&answers=").append(this.buildAnswers());
        return builder.toString();
    }
}
