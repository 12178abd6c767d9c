/*
 * Message page with three tabs, each backed by its own fragment type. Counts passed as the "t1",
 * "t2" and "t3" extras decide the tab indicators: a count above 0 shows one. The first tab is
 * selected on open, matching currentTab 0. A click on another tab moves the highlight background,
 * hides indicators and puts in a new fragment. Resume and pause are reported to the analytics
 * helper.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.fragment.MyAnswerQuesFragment;
import com.velbelia.cma.fragment.MyAskQuesFragment;
import com.velbelia.cma.fragment.MyFriendAskQuesFragment;
import com.velbelia.cma.fragment.MyQuesFragment;
import com.velbelia.cma.util.AnalyticsHelper;

public class MsgActivity extends MyBaseActivity implements View.OnClickListener{
	/**
	 * Index i in both arrays is tab i: 0 my_ask, 1 my_answers, 2 friend_ask.
	 */
	private TextView[] tabTitles=new TextView[3];
	private View[] tabIndicators=new View[3];
	private int currentTab=0;
	
	private void onIndexChanged(int currentBtnIndex){
		// A click on the current tab does nothing, so the fragment is not rebuilt.
		if(currentTab!=currentBtnIndex){
			tabTitles[currentTab].setBackgroundDrawable(null);
			tabTitles[currentBtnIndex].setBackgroundResource(R.drawable.title_button_bg);
			// Hides the first tab's indicator and the chosen tab's; the third tab's is left as it
			// was.
			tabIndicators[0].setVisibility(View.GONE);
			tabIndicators[currentBtnIndex].setVisibility(View.GONE);
			// A new fragment is made on every switch, so a tab's fragment state is not kept
			// between visits.
			MyQuesFragment fg=null;
			switch(currentBtnIndex){
			case 0:
				fg=new MyAskQuesFragment();
				break;
			case 1:
				fg=new MyAnswerQuesFragment();
				break;
			case 2:
				fg=new MyFriendAskQuesFragment();
				break;
			}
			// fg stays null only for an index outside 0 to 2.
			if(fg!=null)
				replaceFragment(fg);
			currentTab=currentBtnIndex;
		}
	}
	
	@Override
	protected final void init() {
		setContentView(R.layout.msg); // 内容布局
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.right_option).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title)).setText("消息");
		int myAsk,myAnswer,friendAsk;
		myAsk=getIntent().getIntExtra("t1", 0);
		myAnswer=getIntent().getIntExtra("t2", 0);
		friendAsk=getIntent().getIntExtra("t3", 0);
		{
			View tabContent=findViewById(R.id.my_ask);
			tabContent.setOnClickListener(this);
			TextView titleView=(TextView) tabContent.findViewById(R.id.tab_title);
			// Only this title keeps its layout background, since it starts as the selected tab.
			tabTitles[0]=titleView;
			titleView.setText("我问的题");
			tabIndicators[0]=tabContent.findViewById(R.id.indicator);
			tabIndicators[0].setVisibility(View.GONE);
		}
		{
			View tabContent=findViewById(R.id.my_answers);
			tabContent.setOnClickListener(this);
			TextView titleView=(TextView) tabContent.findViewById(R.id.tab_title);
			tabTitles[1]=titleView;
			titleView.setBackgroundDrawable(null);
			titleView.setText("我答的题");
			tabIndicators[1]=tabContent.findViewById(R.id.indicator);
		}
		{
			View tabContent=findViewById(R.id.friend_ask);
			tabContent.setOnClickListener(this);
			TextView titleView=(TextView) tabContent.findViewById(R.id.tab_title);
			tabTitles[2]=titleView;
			titleView.setBackgroundDrawable(null);
			titleView.setText("好友求助");
			tabIndicators[2]=tabContent.findViewById(R.id.indicator);
			tabIndicators[2].setVisibility(View.GONE);
		}
		// Sets each indicator from its count, overriding the visibility set in the blocks above.
		for (int i = 0; i < 3; i++) {
			if(i==0){
				if(myAsk>0){
					tabIndicators[i].setVisibility(View.VISIBLE);
				}else{
					tabIndicators[i].setVisibility(View.GONE);
				}
			}else if(i==1){
				if(myAnswer>0){
					tabIndicators[i].setVisibility(View.VISIBLE);
				}else{
					tabIndicators[i].setVisibility(View.GONE);
				}
			}else if(i==2){
				if(friendAsk>0){
					tabIndicators[i].setVisibility(View.VISIBLE);
				}else{
					tabIndicators[i].setVisibility(View.GONE);
				}
			}
		}
		// Shows the first tab's fragment, in line with currentTab starting at 0.
		replaceFragment(new MyAskQuesFragment());
	}

	@Override
	protected final void onResumeTrack() {
		AnalyticsHelper.onResume(this);
	}
	
	@Override
	protected final void onPauseTrack() {
		AnalyticsHelper.onPause(this);
	}
	
	@Override
	protected final void onRelease() {
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.my_ask:
			onIndexChanged(0);
			break;
		case R.id.my_answers:
			onIndexChanged(1);
			break;
		case R.id.friend_ask:
			onIndexChanged(2);
			break;
		}
	}
}
