/*
 * Shows the report for a finished exam. It reads three things from the exam data held by the
 * application: the question list, the answers given and an optional result. The answers array runs
 * in step with the list, so answer i belongs to question i. It counts the choice questions
 * answered right and fills a stats table, a right-rate label and a grid of numbered cells coloured
 * by correctness. Two buttons open the detail page for wrong or all answers. When that page
 * returns, this page closes too, and on release the exam data is reset.
 */
package com.velbelia.cma.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.adapter.ExamStatsAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.BankQuestion;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExamReportActivity extends MyBaseActivity implements View.OnClickListener {
	private String[] answers;
	private List<BankQuestion> questions;
	private ExamResult result;
	private TableFixHeaders tableView;
	private ExamStatsAdapter adapter;
	/**
	 * Decoded from the "src" extra in init and passed on by its ordinal to the detail page.
	 */
	private FeatureType source;
	
	private void showAnswerGrid(){
		LinearLayout verticalParent=(LinearLayout)findViewById(R.id.vertical_parent);
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		int width=DisplayUtil.dipToPx(ExamReportActivity.this, 50f);
		// Integer count of 50dp cells that fit in one row; e.g. a 1080 px screen at 3x density
		// gives 150 px cells and 7 per row.
		int maxColumn=screenWidth/width;
		LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams itemLayoutParam=new LinearLayout.LayoutParams(width,width);
		LinearLayout parent=new LinearLayout(this);
		for(int i=0;i<questions.size();i++){
			// Only choice questions get a cell, but the label uses the index in the whole list, so
			// the shown numbers can skip.
			if("chioce".equalsIgnoreCase(questions.get(i).quesType)){
				View child=inflater.inflate(R.layout.exam_report_answer_grid_item, null);
				TextView numberView=(TextView) child.findViewById(R.id.indicator_number);
				// equalsIgnoreCase returns false for a null answer, so an unanswered question is
				// marked red.
				if(!questions.get(i).rightAnswer.equalsIgnoreCase(answers[i])){
					numberView.setTextColor(Color.WHITE);
					numberView.setBackgroundColor(Color.RED);
				}else{
					numberView.setTextColor(Color.GREEN);
					numberView.setBackgroundColor(Color.LTGRAY);
				}
				numberView.setText(i+1+"");
				// A full row is added to the column and a new one started before this cell goes
				// in.
				if(parent.getChildCount()>=maxColumn){
					verticalParent.addView(parent);
					parent=new LinearLayout(this);
				}
				parent.addView(child,itemLayoutParam);
			}
		}
		// Adds the last row, which may be partly filled or, with no choice questions, empty.
		verticalParent.addView(parent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void init() {
		setContentView(R.layout.exam_report);
		// "list" and "answer" are read without a check, so the exam data must be set before this
		// page opens; "result" is optional and stays null when absent.
		HashMap<String,Object> data=((MyApplication)getApplication()).getExamData();
		questions=(List<BankQuestion>) data.get("list");
		answers=(String[]) data.get("answer");
		if(data.containsKey("result")){
			result=(ExamResult) data.get("result");
		}
		int srcInt=getIntent().getIntExtra("src", 0);
		source=FeatureType.fromCode(srcInt);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.wrong_answer).setOnClickListener(this);
		findViewById(R.id.all_answer).setOnClickListener(this);
		findViewById(R.id.right_option).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title)).setText(R.string.act_exam_report_exam_report);
		int countChoice=0;
		Set<Integer> rightIndices=new HashSet<Integer>();
		// Counts choice questions and records which of them were answered right, matched without
		// regard to case.
		for(int i=0;i<questions.size();i++){
			BankQuestion ques=questions.get(i);
			if("chioce".equals(ques.quesType)){
				countChoice++;
				if(ques.rightAnswer.equalsIgnoreCase(answers[i])){
					rightIndices.add(i);
				}
			}
		}
		tableView = (TableFixHeaders) findViewById(R.id.table);
		// The table gets the choice count, the right count, the number of other questions and the
		// result, which may be null.
		adapter=new ExamStatsAdapter(this, 
				countChoice, 
				rightIndices.size(), 
				questions.size()-countChoice,result);
		tableView.setAdapter(adapter);
		// With no choice questions the rate label is left unchanged; otherwise e.g. 7 right of 8
		// gives 87.5%.
		if(countChoice>0){
			TextView rightRateView = (TextView) findViewById(R.id.my_right_rate);
			float rate= rightIndices.size()*100f/countChoice;
			rightRateView.setText(String.format("%.1f", rate)+"%");
		}
		if(result!=null){
			((TextView)findViewById(R.id.rank)).setText(result.beatOthers+"");
			((TextView)findViewById(R.id.sum)).setText(result.allAvgScore+"");
		}
		showAnswerGrid();
	}

	/**
	 * Passes nulls to the application's exam data setter once this page is released.
	 */
	@Override
	protected final void onRelease() {
		((MyApplication)getApplication()).setExamData(null, null, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both detail requests use request code 0, so returning from either one closes this
		// report; the result code is not checked.
		if(requestCode==0){
			try {
				finish();
			} catch (Exception e) {
				Logger.d(className, e.toString());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.all_answer:{
			Intent intent=new Intent(this ,ResultDetailActivity.class);
			// The all-answer button sends type 1 and the wrong-answer button type 0; the detail
			// page reads it.
			intent.putExtra("type", 1);
			intent.putExtra("src", source.ordinal());
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.wrong_answer:{
			Intent intent=new Intent(this ,ResultDetailActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("src", source.ordinal());
			startActivityForResult(intent, 0);
			break;
		}
		}
	}
}
