/*
 * Builds the web-based teaching book page. It places a new BookListFragment in the web container,
 * then sets up a title bar with the menu hidden and a toggle button that shows the shared overlay.
 */
package com.velbelia.cma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.fragment.h5.BookListFragment;

public class TeachBookWebFragment extends MyBaseFragment implements
		OnClickListener {

	private ViewGroup container;
	private View toggleButton;
	private BookListFragment bookListFragment;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(2130903078, null);

		bookListFragment = new BookListFragment();
		// A fresh child fragment replaces whatever sat in the container each time the view is
		// created.
		replaceFragment(bookListFragment, R.id.page_web_container);

		this.container = (ViewGroup) view.findViewById(R.id.page_container);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.title_layout_title);
		tvTitle.setText(2131296269);

		// setup menu
		View menuView = view.findViewById(R.id.title_layout_menu);
		// INVISIBLE keeps the menu's space so the title stays in place.
		menuView.setVisibility(View.INVISIBLE);

		toggleButton = view.findViewById(R.id.title_layout_toggle_button);
		toggleButton.setOnClickListener(TeachBookWebFragment.this);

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
			// The overlay is anchored on the toggle button inside the page container; any other id
			// falls to default and is ignored.
			showOverlay(toggleButton, container);
			break;
		default:
			break;
		}

	}
}
