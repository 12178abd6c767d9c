/*
 * Builds the teaching book page: a title bar with its menu hidden, a toggle button that opens the
 * shared overlay, and a list filled by a DemoListAdapter. The adapter is given a TeachBookHandler
 * built on this fragment, tying the list to that handler. openBuyBook starts the web container
 * with the buy-book aim and no other extras.
 */
package com.velbelia.cma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.adapter.DemoListAdapter;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.ui.MyListView;

public class TeachBookFragment extends MyBaseFragment implements OnClickListener {

	private ViewGroup container;
	private View toggleButton;
	private MyListView listView;
	private DemoListAdapter adapter;
	private Handler handler;

	// opens the book purchase page
	void openBuyBook() {
		Intent intent = new Intent(getActivity(), WebContainerActivity.class);
		intent.putExtra("aim", FeatureType.BUY_BOOK.ordinal());
		startActivity(intent);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not taken from the
		// container.
		final View view = inflater.inflate(2130903098, null);

		this.container = (ViewGroup) view.findViewById(R.id.page_container);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.title_layout_title);
		tvTitle.setText(2131296269);

		// setup menu
		View menuView = view.findViewById(R.id.title_layout_menu);
		// INVISIBLE rather than GONE keeps the menu's space in the title bar, so the title does
		// not shift.
		menuView.setVisibility(View.INVISIBLE);

		toggleButton = view.findViewById(R.id.title_layout_toggle_button);
		toggleButton.setOnClickListener(TeachBookFragment.this);

		listView = (MyListView) view
				.findViewById(R.id.page_main_listview);
		// The handler must exist before the adapter, which receives it in its constructor.
		handler = new TeachBookHandler(this);
		adapter = new DemoListAdapter(getActivity(), listView, pageName, handler);
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public final void onAnimationFinished() {

	}

	@Override
	public final void onReleaseResources() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_layout_toggle_button:
			// The overlay is anchored on the toggle button within the page container saved in
			// createView; other ids do nothing.
			showOverlay(toggleButton, container);
			break;
		default:
			break;
		}

	}
}
