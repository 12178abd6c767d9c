/*
 * Builds the wrong-question page: five tiles and a hot-info link that open other screens, a title
 * menu that opens messages, and a badge shown when any unread count is positive. On creation it
 * registers for login and logout broadcasts and, if a user is signed in, sends a
 * SquareUpdateStateRequest with the last ask time and a WrongHandler built on this fragment. The
 * three counts are held here, passed to the message screen on a menu click and cleared with the
 * badge at that moment; onReleaseResources unregisters the receiver.
 */
package com.velbelia.cma.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.LoginActivity;
import com.velbelia.cma.activity.MsgActivity;
import com.velbelia.cma.activity.SquareActivity;
import com.velbelia.cma.activity.SubQuesActivity;
import com.velbelia.cma.activity.SubWrongActivity;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.request.SquareUpdateStateRequest;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;

public class WrongFragment extends MyBaseFragment implements OnClickListener {

	private ViewGroup container;
	private View toggleButton;
	private WrongLoginReceiver loginReceiver;

	private Handler handler;

	/**
	 * Its visibility is set by updateCounts and hidden again when the menu opens messages.
	 */
	View badgeView;

	/**
	 * Unread counts for the three message types, passed to MsgActivity as t1, t2 and t3; they
	 * start at zero, so a menu click before any result passes zeros.
	 */
	int typeOneCount = 0;
	int typeTwoCount = 0;
	int typeThreeCount = 0;

	/**
	 * Created in createView; loadCounts and onClick read it, so neither may run before createView.
	 */
	private AppSettings userManager;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the badge, tiles and title views looked up below must be
		// present in this layout.
		View view = inflater.inflate(2130903099, null);

		badgeView = view.findViewById(R.id.study_guide_layout_item_badge);
		this.container = (ViewGroup) view.findViewById(R.id.page_container);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.title_layout_title);
		tvTitle.setText(2131296267);

		// setup menu
		ImageView menuView = (ImageView) view
				.findViewById(R.id.title_layout_menu);
		// Unlike the other guide pages, the menu stays visible here and acts as the messages
		// entry.
		menuView.setImageResource(2130837568);
		menuView.setOnClickListener(this);

		toggleButton = view.findViewById(R.id.title_layout_toggle_button);
		toggleButton.setOnClickListener(WrongFragment.this);
		
		// Each tile reuses one item layout, so its label and top icon are found by the same inner
		// id and set in code, and the tiles differ only in resources.
		View contentItem = view.findViewById(R.id.study_guide_layout_item_1);
		contentItem.setOnClickListener(this);
		contentItem.setBackgroundResource(2130837553);
		TextView tvContentMark = (TextView) contentItem
				.findViewById(R.id.study_layout_item_text);
		tvContentMark.setText(2131296275);
		Drawable draContent = getResources().getDrawable(2130837577);
		tvContentMark.setCompoundDrawablesWithIntrinsicBounds(null, draContent, null, null);

		View videoItem = view.findViewById(R.id.study_guide_layout_item_1_2);
		videoItem.setOnClickListener(this);
		videoItem.setBackgroundResource(2130837553);
		
		TextView tvVideoMark = (TextView) videoItem
				.findViewById(R.id.study_layout_item_text);
		tvVideoMark.setText(2131296276);
		Drawable draVideo = getResources().getDrawable(2130837597);
		tvVideoMark.setCompoundDrawablesWithIntrinsicBounds(null, draVideo,
				null, null);

		View hardItem = view.findViewById(R.id.study_guide_layout_item_2);
		hardItem.setOnClickListener(this);
		hardItem.setBackgroundResource(2130837553);
		TextView tvHardMark = (TextView) hardItem
				.findViewById(R.id.study_layout_item_text);
		tvHardMark.setText(2131296277);
		Drawable draHard = getResources().getDrawable(2130837608);
		tvHardMark.setCompoundDrawablesWithIntrinsicBounds(null, draHard,
				null, null);

		View mockItem = view.findViewById(R.id.study_guide_layout_item_3);
		mockItem.setOnClickListener(this);
		mockItem.setBackgroundResource(2130837553);
		TextView tvMockMark = (TextView) mockItem
				.findViewById(R.id.study_layout_item_text);
		tvMockMark.setText(2131296278);
		Drawable draMock = getResources().getDrawable(2130837541);
		tvMockMark.setCompoundDrawablesWithIntrinsicBounds(null, draMock,
				null, null);

		View infoItem = view.findViewById(R.id.study_guide_layout_item_4);
		infoItem.setOnClickListener(this);
		infoItem.setBackgroundResource(2130837553);
		TextView tvInfoMark = (TextView) infoItem
				.findViewById(R.id.study_layout_item_text);
		tvInfoMark.setText(2131296279);
		Drawable draInfo = getResources().getDrawable(2130837571);
		tvInfoMark.setCompoundDrawablesWithIntrinsicBounds(null, draInfo, null,
				null);

		View moreItem = view.findViewById(R.id.study_guide_layout_hotinfo);
		moreItem.setOnClickListener(this);

		// The handler and settings are created before loadCounts runs, since it uses both.
		handler = new WrongHandler(this);
		userManager = new AppSettings(getActivity());

		// 注册广播接收器
		try {
			// A failure here is logged and the page is still built, only without login and logout
			// updates.
			loginReceiver = new WrongLoginReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("cma_login_success");
			filter.addAction("cma_logout_success");
			getActivity().registerReceiver(loginReceiver, filter);
		} catch (Exception e) {
			Logger.d(pageName, e.toString());
		}

		// badgeView is assigned above before the request goes out, so updateCounts can use it.
		loadCounts();

		return view;
	}

	/**
	 * Does nothing for a signed-out user; otherwise sends a SquareUpdateStateRequest carrying the
	 * stored ask time and this page's handler through the base class's sendRequest.
	 */
	final void loadCounts() {
		if (userManager.getUserInfo() == null) {
			return;
		}

		long lastTime = userManager.getAskTime();

		sendRequest(new SquareUpdateStateRequest(getActivity(), handler,
				lastTime));
	}

	// stores the new message counts and shows the badge if any is positive
	void updateCounts(int typeOne, int typeTwo, int typeThree) {
		typeOneCount = typeOne;
		typeTwoCount = typeTwo;
		typeThreeCount = typeThree;
		// Zero and negative counts both count as none: for example 0, -1, 0 hides the badge, while
		// 0, 0, 2 shows it.
		if (typeOne <= 0 && typeTwo <= 0 && typeThree <= 0) {
			badgeView.setVisibility(View.GONE);
		} else {
			badgeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each clear resets one count without touching the badge, which stays as updateCounts last set
	 * it.
	 */
	void clearTypeOneCount() {
		typeOneCount = 0;
	}

	void clearTypeTwoCount() {
		typeTwoCount = 0;
	}

	void clearTypeThreeCount() {
		typeThreeCount = 0;
	}

	@Override
	public final void onAnimationFinished() {

	}

	@Override
	public final void onReleaseResources() {
		// The null check and the reset after unregistering keep a second release from
		// unregistering again; a failed unregister is logged and leaves the field set.
		if (loginReceiver != null) {
			try {
				getActivity().unregisterReceiver(loginReceiver);
				loginReceiver = null;
			} catch (Exception e) {
				Logger.d(pageName, e.toString());
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_layout_menu:
			// Guests go to login; the counts and badge stay as they are until a signed-in user
			// opens the messages.
			if (userManager.getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), MsgActivity.class);
				// Counts are put in the intent before they are zeroed below, so the message screen
				// sees the values held at click time.
				intent.putExtra("t1", typeOneCount);
				intent.putExtra("t2", typeTwoCount);
				intent.putExtra("t3", typeThreeCount);
				startActivity(intent);
				// Opening messages treats everything as seen: the badge hides and the counts reset
				// without waiting on the message screen.
				badgeView.setVisibility(View.GONE);
				typeOneCount = 0;
				typeTwoCount = 0;
				typeThreeCount = 0;
			}
			break;
		case R.id.title_layout_toggle_button:
			showOverlay(toggleButton, container);
			break;
		case R.id.study_guide_layout_hotinfo:
			// Hot info and item 3 open web pages without a login check; the other tiles need a
			// signed-in user.
			intent = new Intent(getActivity(), WebContainerActivity.class);
			intent.putExtra("aim", FeatureType.WRONG_TIP.ordinal());
			startActivity(intent);
			break;
		case R.id.study_guide_layout_item_2:
			if (userManager.getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), SquareActivity.class));
			}
			break;
		case R.id.study_guide_layout_item_4:
			if (userManager.getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), WebContainerActivity.class);
				intent.putExtra("aim", FeatureType.MY_WRONG.ordinal());
				startActivity(intent);
			}
			break;
		case R.id.study_guide_layout_item_3:
			intent = new Intent(getActivity(), WebContainerActivity.class);
			intent.putExtra("aim", FeatureType.EXPORT.ordinal());
			startActivity(intent);
			break;
		case R.id.study_guide_layout_item_1:
			if (userManager.getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), SubQuesActivity.class));
			}
			break;
		case R.id.study_guide_layout_item_1_2:
			if (userManager.getUserInfo() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), SubWrongActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
