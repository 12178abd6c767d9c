/*
 * Builds the user menu drop-down: togglePopup creates a 180dp-wide PopupWindow once and opens or
 * closes it, refreshing the login/logout label and the study-plan item from AppSettings each time
 * it opens. onClick starts the screen for the tapped item, sends a LogoutRequest when a user is
 * logged in, runs an update check or opens the app's store page, and then closes the window.
 * Logout results come back through UserMenuHandler, which reads the package-visible activity,
 * container, session and logTag fields to hide the loading indicator, clear the session and show a
 * toast.
 */
package com.velbelia.cma.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.request.LogoutRequest;
import com.velbelia.cma.activity.ActiveCodeActivity;
import com.velbelia.cma.activity.FeedBackActivity;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.InvitActivity;
import com.velbelia.cma.activity.LoginActivity;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.UpdateChecker;
import com.velbelia.cma.data.UpdateEntry;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;

/**
 * 【菜单】的弹出窗口
 * 
 */

public final class UserMenuPopup implements View.OnClickListener {

	private PopupWindow popupWindow;
	private TextView loginView; // 登录/注销 菜单项
	private TextView planView; // 学习规划 菜单项

	private UpdateChecker updateChecker;
	private Handler handler;

	MyBaseActivity activity;
	ViewGroup container;
	AppSettings session;
	String logTag;

	public UserMenuPopup(final MyBaseActivity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		this.session = new AppSettings(activity);
		this.logTag = getClass().getName();
	}

	/**
	 * 打开/关闭 「菜单」 的弹出窗口 (view, 相对位置参照)
	 * 
	 * @param view
	 */
	public final void togglePopup(final View view) {

		try {
			if (popupWindow == null) {
				View popupView = LayoutInflater.from(this.activity).inflate(R.layout.ui_menu_popup, null);
				// 登录按钮
				loginView = (TextView)popupView.findViewById(R.id.popup_menu_login);
				loginView.setOnClickListener(this);
				// 学习规划
				planView = (TextView)popupView.findViewById(R.id.popup_menu_plan);
				planView.setOnClickListener(this);
				// On the first call the open branch below sets this state again, since a newly
				// built window is not showing.
				if (session.getUserInfo() != null) {
					loginView.setText(R.string.popup_menu_logout);
					planView.setVisibility(View.VISIBLE);
				}
				else {
					planView.setVisibility(View.GONE);
				}
				
				popupView.findViewById(R.id.popup_menu_active).setOnClickListener(this);
				popupView.findViewById(R.id.popup_menu_invite).setOnClickListener(this);
				popupView.findViewById(R.id.popup_menu_feedback).setOnClickListener(this);
				popupView.findViewById(R.id.popup_menu_update).setOnClickListener(this);
				popupView.findViewById(R.id.popup_menu_rating).setOnClickListener(this);
				popupView.findViewById(R.id.popup_menu_about).setOnClickListener(this);

				popupView.setFocusableInTouchMode(true);
				popupWindow = new PopupWindow(popupView, DisplayUtil.dipToPx(activity, 180.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
			}
			// A tap while open closes the menu; otherwise the menu state is re-read from the
			// session, because login status can change between openings.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			else {
				if (session.getUserInfo() != null) {
					loginView.setText(R.string.popup_menu_logout);
					planView.setVisibility(View.VISIBLE);
				}
				else {
					loginView.setText(R.string.popup_menu_login);
					planView.setVisibility(View.GONE);
				}
				popupWindow.showAsDropDown(view, 0, 0);
			}

		}
		catch (Exception e) {
			Logger.d(e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			// 登录/注销
			case R.id.popup_menu_login: {
				// 已登录的情况 发送注销请求
				if (this.session.getUserInfo() != null) {
					// The indicator stays up until UserMenuHandler receives the logout result and
					// hides it.
					this.activity.showLoading(this.container, -1); // 显示加载中
					// One handler is created on the first logout and reused for later requests.
					if (handler == null) {
						handler = new UserMenuHandler(this);
					}
					LogoutRequest request = new LogoutRequest(this.activity, handler);
					this.activity.sendRequest(request);
				}
				// 未登录，显示登录界面
				else {
					intent = new Intent(this.activity, LoginActivity.class);
					this.activity.startActivity(intent);
				}
				break;
			}
			// 激活码
			case R.id.popup_menu_active: {
				intent = new Intent(this.activity, ActiveCodeActivity.class);
				this.activity.startActivity(intent);
				break;
			}
			// 邀请朋友
			case R.id.popup_menu_invite: {
				intent = new Intent(this.activity, InvitActivity.class);
				this.activity.startActivity(intent);
				break;
			}
			// 学习规划
			case R.id.popup_menu_plan: {
				intent = new Intent(activity, WebContainerActivity.class);
				// WebContainerActivity gets the feature as its enum ordinal under the "aim" key;
				// the plan and about items open the same activity and differ only by this value.
				intent.putExtra("aim", FeatureType.PLAN.ordinal());
				activity.startActivity(intent);
				break;
			}
			// 意见反馈
			case R.id.popup_menu_feedback: {
				intent = new Intent(activity, FeedBackActivity.class);
				activity.startActivity(intent);
				break;
			}
			// 检查更新
			case R.id.popup_menu_update: {
				if (this.updateChecker == null) {
					// Created on the first tap and kept, so later taps reuse the same checker.
					this.updateChecker = new UpdateChecker(this.activity, this.container, UpdateEntry.Default);
				}
				this.updateChecker.checkUpdate();
				break;
			}
			// 评分
			case R.id.popup_menu_rating: {
				try {
					// The market: URI asks the system for an app-store handler; if starting it
					// throws, a toast is shown instead.
					Uri marketUri = Uri.parse("market://details?id=" + this.activity.getPackageName());
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(marketIntent);
				}
				catch (Exception e) {
					Toast toast = Toast.makeText(this.activity.getApplicationContext(), "您的设备上没有安装任何市场", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			}
			// 关于我们
			case R.id.popup_menu_about: {
				intent = new Intent(activity, WebContainerActivity.class);
				intent.putExtra("aim", FeatureType.ABOUT.ordinal());
				activity.startActivity(intent);
				break;
			}
			default:
				break;
		}

		// Runs after every branch, including default, so any tap closes the menu; popupWindow is
		// set because these clicks come from its own views.
		this.popupWindow.dismiss();
	}

}
