/*
 * Hosts four tab pages in R.id.container and switches between them through onIndexChanged, which
 * both tab clicks and a "cma_open_plan" broadcast call. init wires the tab views, shows tab 0,
 * registers that receiver and starts an update check; onRelease unregisters the receiver.
 * currentTab is the only shared state, and it starts at -1 so that the first switch always runs.
 */
package com.velbelia.cma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.data.UpdateChecker;
import com.velbelia.cma.data.UpdateEntry;
import com.velbelia.cma.fragment.PlanFragment;
import com.velbelia.cma.fragment.TeachBookWebFragment;
import com.velbelia.cma.fragment.TeachGuideFragment;
import com.velbelia.cma.fragment.WrongFragment;
import com.velbelia.cma.util.AnalyticsHelper;

/**
 * Home screen: four tabs (study guide, books, wrong questions, study plan). The page of the chosen
 * tab replaces the one in R.id.container.
 */
public class MainActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * init fills these in the order tab0 to tab3, so a slot's position is the index that
	 * onIndexChanged selects.
	 */
	private View[] tabs = new View[4];
	private int currentTab = -1;
	private BroadcastReceiver planReceiver;
	// Its handler holds it weakly: kept here until the answer comes.
	private UpdateChecker updateChecker;

	/**
	 * Tapping the current tab does nothing.
	 */
	private void onIndexChanged(int index) {
		if (currentTab != index) {
			// Every switch builds a new page instance, so going back to a tab makes a fresh page
			// instead of reusing the earlier one.
			MyBaseFragment fg = null;
			switch (index) {
			case 0:
				fg = new TeachGuideFragment();
				break;
			case 1:
				fg = new TeachBookWebFragment();
				break;
			case 2:
				fg = new WrongFragment();
				break;
			case 3:
				fg = new PlanFragment();
				break;
			}
			replaceFragment(fg);
			// Exactly one tab stays selected because the loop clears all the others; for example,
			// index 3 leaves tab0 to tab2 unselected.
			for (int i = 0; i < tabs.length; i++) {
				tabs[i].setSelected(i == index);
			}
			currentTab = index;
		}
	}

	@Override
	protected final void init() {
		setContentView(R.layout.ac_main);
		// All four views must be set before onIndexChanged(0), because its loop calls setSelected
		// on every slot.
		tabs[0] = findViewById(R.id.tab0);
		tabs[1] = findViewById(R.id.tab1);
		tabs[2] = findViewById(R.id.tab2);
		tabs[3] = findViewById(R.id.tab3);
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		onIndexChanged(0);
		// A plan set on the plan page (OrderPlanFragment) brings up the plan tab.
		planReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// This takes the same path as a tap, so nothing changes if the plan tab is already
				// shown.
				onIndexChanged(3);
			}
		};
		registerReceiver(planReceiver, new IntentFilter("cma_open_plan"));
		// This runs once each time the activity is created, with the launch entry point.
		updateChecker = new UpdateChecker(this, (ViewGroup) findViewById(R.id.container), UpdateEntry.Launch);
		updateChecker.checkUpdate();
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
		// This pairs with the registration in init, because the receiver calls onIndexChanged on
		// this activity.
		unregisterReceiver(planReceiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab0:
			onIndexChanged(0);
			break;
		case R.id.tab1:
			onIndexChanged(1);
			break;
		case R.id.tab2:
			onIndexChanged(2);
			break;
		case R.id.tab3:
			onIndexChanged(3);
			break;
		}
	}
}
