package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dangdang.zframework.BaseApplication;
import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.Question2;
import com.velbelia.cma.request.GetQuesBank;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The result screen opens only after the server accepts a practice, which it does not without paid
 * rights; so it is opened as StudyPointSecActivity.onSubmitSuccess opens it, from the data it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class PointResultActivityTest extends ServerTestSupport {

	/** Stores a practice of point 11 (101 B, 102 C) and 13 (106) with 102 answered wrong, as submitted. */
	@SuppressWarnings("unchecked")
	static List<Question2> storePractice(MyApplication app) {
		Recorder recorder = new Recorder();
		BaseApplication.getInstance().getRequestManager().send(new GetQuesBank(app, recorder, "11,", "13,", 3), "test");
		settle();
		List<Question2> points = (List<Question2>) recorder.last().obj;
		app.setResultData(points, new String[] {"b", "A", "固定成本"}, null);
		return points;
	}

	@Test
	public void choiceScoreAndWrongAnswersComeFromTheAnswers() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		storePractice((MyApplication) app);
		PointResultActivity activity = Robolectric.buildActivity(PointResultActivity.class,
				new Intent(app, PointResultActivity.class)).setup().get();
		assertEquals("选择题共2道，您答对了",
				((TextView) activity.findViewById(R.id.text_chioce_question_count)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.text_chioce_question_score)).getText().toString());
		ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scrollView_pay)).getChildAt(0);
		assertEquals(2, row.getChildCount());
		TextView second = (TextView) row.getChildAt(1).findViewById(R.id.text_question_number);
		assertEquals("2", second.getText().toString());
		assertEquals(Color.RED, ((ColorDrawable) second.getBackground()).getColor());

		activity.findViewById(R.id.btn_viewfilled).performClick();
		Intent wrong = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultDetailActivity.class.getName(), wrong.getComponent().getClassName());
		assertEquals(0, wrong.getIntExtra("type", -1));
		activity.findViewById(R.id.btn_viewlabels).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
	}
}
