/*
 * Checks the ExamReportActivity stats table when the exam data held by MyApplication has no
 * report, so the table must count the answers itself. `takeExam` runs a real exam against the
 * server through TrueExamActivity and returns the intent that opens the report. The test then
 * replaces the stored data with the same list and answers but a null report before building the
 * report screen. `cell` reads one table cell, offset past the header row and column.
 */
package com.velbelia.cma.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.ExamReportActivity;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.TrueExamActivity;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamStatsAdapterTest extends ServerTestSupport {

	/**
	 * Takes the free paper, answers its first question (101, right answer B) and submits from the
	 * answer sheet; returns the intent that opens the report.
	 */
	private Intent takeExam() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		Intent intent = new Intent(app, TrueExamActivity.class);
		intent.putExtra("id", "1001");
		intent.putExtra("type", FeatureType.PAPER_EXAM.ordinal());
		TrueExamActivity exam = Robolectric.buildActivity(TrueExamActivity.class, intent).setup().get();
		settle();
		// currentPage returns the ViewPager page on screen, here the first question.
		currentPage(exam, R.id.vp_questions).findViewById(R.id.options_button_B).performClick();
		// btn_ok opens the answer sheet, and returning RESULT_OK from it makes the exam submit and
		// then start the report.
		exam.findViewById(R.id.btn_ok).performClick();
		Intent sheet = shadowOf(exam).getNextStartedActivity();
		shadowOf(exam).receiveResult(sheet, Activity.RESULT_OK, null);
		settle();
		return shadowOf(exam).getNextStartedActivity();
	}

	/** The text of a table cell; row and column -1 are the headers. */
	private static String cell(ExamReportActivity report, int row, int column) {
		ViewGroup table = (ViewGroup) report.findViewById(R.id.table);
		// The +1 on both indexes skips the header row and column, so (-1, -1) is the corner cell.
		View cell = ((ViewGroup) table.getChildAt(row + 1)).getChildAt(column + 1);
		return ((TextView) cell.findViewById(android.R.id.text1)).getText().toString();
	}
	@SuppressWarnings("unchecked")
	@Test
	public void withoutAReportTheTableCountsTheAnswersItself() {
		Intent intent = takeExam();
		// the data TrueExamActivity leaves when the reply carries no report
		MyApplication application = (MyApplication) app;
		HashMap<String, Object> data = application.getExamData();
		// The null third argument drops the report while keeping the questions and answers, the
		// state the comment above describes.
		application.setExamData((List<BankQuestion>) data.get("list"), (String[]) data.get("answer"), null);
		ExamReportActivity report = Robolectric.buildActivity(ExamReportActivity.class, intent).setup().get();
		// Row 0 expects one right answer out of five; row 1 expects none of two and a text instead
		// of a number in its last column.
		assertEquals("1/5", cell(report, 0, 0));
		assertEquals("100", cell(report, 0, 1));
		assertEquals("20", cell(report, 0, 2));
		assertEquals("0/2", cell(report, 1, 0));
		assertEquals("100", cell(report, 1, 1));
		assertEquals("无判断", cell(report, 1, 2));
	}
}
