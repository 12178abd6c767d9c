/*
 * Builds the study guide page, a set of entries that each open another screen, plus a title toggle
 * that shows the shared overlay. Every click goes through the one onClick switch. Four entries
 * open the web container with a FeatureType aim, and the other six require a signed-in user,
 * sending guests to the login screen instead. Signed-in users reach the search screen with a
 * UserRole, the ask screen with a MyAskRole, or the exercise screen. Whether someone is signed in
 * is read fresh from AppSettings at each click.
 */
package com.velbelia.cma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.MyAskRole;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.LoginActivity;
import com.velbelia.cma.activity.MyAskActivity;
import com.velbelia.cma.activity.MyExerciseActivity;
import com.velbelia.cma.activity.SearchActivity;
import com.velbelia.cma.activity.UserRole;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.util.AppSettings;

public class TeachGuideFragment extends MyBaseFragment implements
		OnClickListener {

	private ViewGroup container;
	private View toggleButton;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; all ten entries looked up below must exist in this layout, or
		// findViewById returns null and setting the listener throws.
		View view = inflater.inflate(2130903092, null);

		this.container = (ViewGroup) view.findViewById(R.id.page_container);
		view.findViewById(R.id.study_guide_layout_item_point).setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_questbank)
				.setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_exam).setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_practice)
				.setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_myanswer).setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_myquest)
				.setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_judge).setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_mytest).setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_store).setOnClickListener(this);
		view.findViewById(R.id.study_guide_layout_item_4).setOnClickListener(this);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.title_layout_title);
		tvTitle.setText(2131296268);

		// setup menu
		View menuView = view.findViewById(R.id.title_layout_menu);
		// INVISIBLE rather than GONE keeps the menu's space so the title does not shift.
		menuView.setVisibility(View.INVISIBLE);

		toggleButton = view.findViewById(R.id.title_layout_toggle_button);
		toggleButton.setOnClickListener(TeachGuideFragment.this);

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
		// Assigned only in the branches that use it; the login branches build their own Intent
		// inline.
		Intent intent;
		switch (view.getId()) {
		case R.id.title_layout_toggle_button:
			// The overlay is anchored on the toggle button within the page container saved in
			// createView.
			showOverlay(toggleButton, container);
			break;
		case R.id.study_guide_layout_item_point:
			intent = new Intent(getActivity(), WebContainerActivity.class);
			// Only the enum ordinal is passed, so reordering FeatureType, UserRole or MyAskRole
			// constants changes what each target screen receives.
			intent.putExtra("aim", FeatureType.STUDY_POINT.ordinal());
			startActivity(intent);
			break;
		// Question bank, exam and practice follow the same pattern as the point entry and differ
		// only in the FeatureType aim.
		case R.id.study_guide_layout_item_questbank:
			intent = new Intent(getActivity(), WebContainerActivity.class);
			intent.putExtra("aim", FeatureType.QUES_BANK.ordinal());
			startActivity(intent);
			break;
		case R.id.study_guide_layout_item_exam:
			intent = new Intent(getActivity(), WebContainerActivity.class);
			intent.putExtra("aim", FeatureType.TRUE_EXAM.ordinal());
			startActivity(intent);
			break;
		case R.id.study_guide_layout_item_practice:
			intent = new Intent(getActivity(), WebContainerActivity.class);
			intent.putExtra("aim", FeatureType.PAPER_EXAM.ordinal());
			startActivity(intent);
			break;
		case R.id.study_guide_layout_item_store:
			// A null user info counts as signed out; the guest is sent to LoginActivity and
			// nothing else starts, so the entry must be tapped again after logging in.
			if (new AppSettings(getActivity()).getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), SearchActivity.class);
				// The search screen reads the role under "type"; store, myanswer and judge differ
				// only in which UserRole they pass.
				intent.putExtra("type", UserRole.STORE.ordinal());
				startActivity(intent);
			}
			break;
		case R.id.study_guide_layout_item_myanswer:
			if (new AppSettings(getActivity()).getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", UserRole.TEACHER.ordinal());
				startActivity(intent);
			}
			break;
		case R.id.study_guide_layout_item_myquest:
			if (new AppSettings(getActivity()).getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				// myquest and mytest both open MyAskActivity and differ only by the MyAskRole
				// ordinal under "type".
				intent = new Intent(getActivity(), MyAskActivity.class);
				intent.putExtra("type", MyAskRole.TEACHER.ordinal());
				startActivity(intent);
			}
			break;
		case R.id.study_guide_layout_item_judge:
			if (new AppSettings(getActivity()).getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", UserRole.JUDGE.ordinal());
				startActivity(intent);
			}
			break;
		case R.id.study_guide_layout_item_mytest:
			// Same login gate as the other entries, with a new AppSettings built for this click.
			if (new AppSettings(getActivity()).getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), MyAskActivity.class);
				intent.putExtra("type", MyAskRole.JUDGE.ordinal());
				startActivity(intent);
			}
			break;
		// The only login-gated entry that passes no extra to the screen it opens.
		case R.id.study_guide_layout_item_4:
			if (new AppSettings(getActivity()).getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), MyExerciseActivity.class);
				startActivity(intent);
			}
			break;
		// Ids without a case are ignored.
		default:
			break;
		}
	}
}
