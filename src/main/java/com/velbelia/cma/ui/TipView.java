/*
 * LinearLayout that inflates a message TextView and an action Button, then shows one load state at
 * a time. showState records the status, puts its icon above the message with a default text, and
 * lets a caller's message override that text. getState returns the last status, or null until
 * showState is first called. The button is exposed so callers can attach click handling, since
 * this class sets none.
 */
package com.velbelia.cma.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.cma.R;

/***
 * 状态提示View() 
 */
public class TipView extends LinearLayout {

	/** 提示文字TextView */
	private TextView messageView;

	/** 按钮 */
	private Button actionButton;

	/** 状态 */
	private LoadStatus state;

	/** 构造器 */
	public TipView(Context context) {
		super(context);
		inflateView(context);
	}

	/** 构造器 */
	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	/**
	 * 填充View
	 * 
	 * @param context
	 * 上下文
	 */
	private void inflateView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root ignores the layout's root layout attributes. addView then
		// attaches the view with this LinearLayout's default params.
		View view = inflater.inflate(R.layout.view_tip, null);
		messageView = (TextView) view.findViewById(R.id.tip_message);
		actionButton = (Button) view.findViewById(R.id.tip_action);
		addView(view);
	}

	/** 得到状态 */
	public final LoadStatus getState() {
		return state;
	}

	/**
	 * 显示状态
	 * 
	 * @param status
	 * 状态枚举
	 * @param message
	 * 提示文字
	 */
	public final void showState(LoadStatus status, String message) {
		// state is recorded before the switch, so it is already updated if the switch throws.
		this.state = status;
		Drawable icon = null;
		// A null status throws NullPointerException here, because a switch on an enum reads its
		// ordinal.
		switch (status) {
		case NO_NET:
			icon = getResources().getDrawable(R.drawable.state_no_net);
			// The icon goes in the top slot, above the text, at its intrinsic size.
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			messageView.setText(R.string.no_net);
			break;
		case ERROR:
			icon = getResources().getDrawable(R.drawable.state_error);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			messageView.setText(R.string.error404);
			break;
		case EMPTY:
			icon = getResources().getDrawable(R.drawable.state_empty);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			messageView.setText(R.string.load_empty);
			break;
		case NET_404:
			icon = getResources().getDrawable(R.drawable.state_404);
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			messageView.setText(R.string.net404);
			break;
		// Any LoadStatus constant not listed above leaves the previous icon and text in place
		// while still recording the new state.
		default:
			break;
		}
		// A non-empty message replaces the status text but keeps its icon. Null or empty keeps the
		// default text.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

	/**
	 * Callers attach their own retry or navigation behaviour to this button.
	 */
	public final Button getActionButton() {
		return actionButton;
	}
}
