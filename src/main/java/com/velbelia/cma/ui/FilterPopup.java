/*
 * Shows a screen-wide drop-down with three tab buttons and a two-column grid of filter entries
 * built from string-array resources, then reports the tapped entry to a FilterSelectListener. show
 * builds the PopupWindow once and toggles it, and the tab buttons refill the grid for mode 0, 1 or
 * 2 through onClick. Each cell carries its ResourceRef as its view tag and has a
 * FilterItemClickListener. That listener reads the package-visible target and listener fields,
 * closes the popup through hidePopup and writes the chosen label into target.
 */
package com.velbelia.cma.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.ResourceRef;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;

/**
 * 下拉筛选
 * 
 */

public final class FilterPopup implements View.OnClickListener {

	private MyBaseActivity activity; // 父级Activity
	private String logTag; // LOG TAG

	private PopupWindow popupWindow = null;
	private LinearLayout container; // 容器
	
	/**
	 * Mode whose items are in the container now, or -1 when the grid is empty; populateItems does
	 * nothing when asked for this same mode.
	 */
	private int selectedIndex = -1; // 当前选中的标签项 
	private final int mode = 2;
	TextView target; // 来源标签视图
	FilterSelectListener listener; // 选择回调

	/**
	 * 构造 (Activity)
	 */
	public FilterPopup(final MyBaseActivity activity) {
		this.activity = activity;
		this.logTag = getClass().getName();
	}

	/**
	 * 设置数据项
	 */
	private void populateItems(int mode) {
		
		if (selectedIndex == mode) {
			return;
		}
		
		else {
			selectedIndex = mode;
			//
			this.container.removeAllViews();

			final Resources resources = activity.getResources();
			// 单元格 宽度 (屏幕宽度的一半)
			final int cellWidth = resources.getDisplayMetrics().widthPixels / 2;
			// 单元格 高度
			final int height = DisplayUtil.dipToPx(activity, 55.0F);

			ResourceRef[] items;
			// 数据源
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 源数据 级别
			if (mode == 0) {							
				String[] data_level = resources.getStringArray(R.array.filter_level_mode_cn);
				String[] data_subject = resources.getStringArray(R.array.filter_subject_mode_cn);
				// The last entry of each array is not used, so the count is (levels - 1) +
				// (subjects - 1) plus one slot for the leading "全部"; with 4 levels and 6 subjects
				// that is 9 slots.
				items = new ResourceRef[data_level.length + data_subject.length - 1];

				// 级别的第一项
				items[0] = new ResourceRef();
				// level1Id 0 together with level2Id 0 marks the overall "全部". FilterItemClickListener
				// tests for exactly that pair.
				items[0].name = "全部";
				items[0].level1Id = 0;
				items[0].level2Id = 0;
				for (int i = 0; i < data_level.length - 1; i++) {
					items[i + 1] = new ResourceRef();
					items[i + 1].name = data_level[i];
					items[i + 1].level1Id = 1;
					// Level codes start at 3: the first level entry gets level2Id 3, the next 4,
					// and so on.
					items[i + 1].level2Id = 1 + i + 2;
				}
				// Subject codes start two past the last level code; with 4 level entries the level
				// codes are 3 to 5 and subjects start at 7.
				int woffset = data_level.length + 3;


				// Subjects fill the slots right after the level items, from index
				// data_level.length; with 4 levels and 6 subjects they take indices 4 to 8.
				for (int i = 0; i < data_subject.length - 1; i++) {
					items[data_level.length + i] = new ResourceRef();
					items[data_level.length + i].name = data_subject[i];
					items[data_level.length + i].level1Id = 2;
					items[data_level.length + i].level2Id = woffset + i;
				}
			}
			// 源数据 年份
			else if (mode == 1) {
				// This reads the level array, so its entries get the same level1Id 1 and level2Id codes
				// as the level items of mode 0.
				String[] data_year = resources.getStringArray(R.array.filter_level_mode_cn);

				
				// One slot for "全部" plus every array entry except the last, so the count equals
				// the array length.
				items = new ResourceRef[data_year.length];

				// 年份的第一项
				items[0] = new ResourceRef();
				items[0].name = "全部";
				// This "全部" has level1Id 1, so it gets the P1 prefix rather than being treated as
				// the overall "全部".
				items[0].level1Id = 1;
				items[0].level2Id = 0;
				for (int i = 0; i < data_year.length - 1; i++) {
					items[i + 1] = new ResourceRef();
					items[i + 1].name = data_year[i];
					items[i + 1].level1Id = 1;
					items[i + 1].level2Id = i + 2 + 1;
				}

			}
			// 默认
			else {
						String[] data_level = resources.getStringArray(R.array.filter_level_mode_cn);
						String[] data_subject = resources.getStringArray(R.array.filter_subject_mode_cn);

			
						items = new ResourceRef[data_subject.length];

						// 科目的第一项
						items[0] = new ResourceRef();
						items[0].name = "全部";
						items[0].level1Id = 2;
						items[0].level2Id = 0;
						// The offset is the same as in mode 0, so a subject keeps its level2Id code
						// across tabs.
						int woffset = data_level.length + 3;
						for (int i = 0; i < data_subject.length - 1; i++) {
							items[i + 1] = new ResourceRef();
							items[i + 1].name = data_subject[i];
							items[i + 1].level1Id = 2;
							items[i + 1].level2Id = woffset + i;
						}
			}

			// 列排版
			LinearLayout rowlayout = new LinearLayout(activity);
			// Cells are packed two per row, and a full row is attached to the container only when
			// a third cell arrives, so 5 items give rows of 2, 2 and 1.
			for (int i = 0; i < items.length; i++) {
				// 每行两列
				if (rowlayout.getChildCount() == 2) {
					LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, height);
					container.addView(rowlayout, rowParams);
					rowlayout = new LinearLayout(activity);
				}

				// 数据视图
				TextView textview = (TextView)inflater.inflate(R.layout.ui_filter_item_layout, null);
				
				// Text from the first full-width opening parenthesis on is dropped, and the
				// trimmed name is written back into the ResourceRef, so the label and the value
				// passed to the listener both use it.
				int pos = items[i].name.indexOf("（");
				if (pos >= 0) {
					items[i].name = items[i].name.substring(0, pos);
				}
				textview.setText(items[i].name);
				textview.setTag(items[i]);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(cellWidth, height);
				rowlayout.addView(textview, param);


				textview.setOnClickListener(new FilterItemClickListener(this));
			}
			// Attaches the last row, which holds one or two cells when the loop ends; with no
			// items nothing is added.
			if (rowlayout.getChildCount() > 0) {
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, height);
				container.addView(rowlayout, rowParams);
			}
		}

	}

	/**
	 * 打开 「下拉筛选」 的弹出窗口 (atView, 相对位置参照)
	 * 
	 * @param atView
	 * @param target
	 * @param mode
	 */
	public final void show(final View atView, final TextView target, int mode) {

		try {
			
			// Stored first so that an item click writes its label into the TextView given to this
			// latest call.
			this.target = target;
			if (this.popupWindow == null) {
				final LayoutInflater inflater = LayoutInflater.from(this.activity);
				final View rootView = inflater.inflate(R.layout.ui_filter_popup, null);

				rootView.findViewById(R.id.filter_popup_level).setOnClickListener(this);
				rootView.findViewById(R.id.filter_popup_year).setOnClickListener(this);
				rootView.findViewById(R.id.filter_popup_subject).setOnClickListener(this);
				
				container = (LinearLayout)rootView.findViewById(R.id.filter_popup_container);		// 容器

			
				rootView.setFocusableInTouchMode(true);
				
				final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
				this.popupWindow = new PopupWindow(rootView, displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
				

				this.popupWindow.setTouchable(true); // 可点击
				this.popupWindow.setFocusable(true); // 可获得焦点
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				this.popupWindow.setOutsideTouchable(true);
			}
			// Works as a toggle: if the window is open this call only closes it; otherwise the
			// grid is filled for mode and the window opens under atView.
			if (!hidePopup()) {
				populateItems(mode);
				this.popupWindow.showAsDropDown(atView, 0, 0);
			}
			
	
		}		
		catch (Exception e) {
			Logger.d(this.logTag, e.toString());
		}

	}


	/**
	 * 设置选择回调
	 * 
	 * @param listener
	 */
	public final void setListener(FilterSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 关闭弹出
	 */
	public final boolean hidePopup() {
		// Returns true only when the window was open and this call closed it; before the first
		// show or while closed it does nothing and returns false.
		boolean dismissed = false;
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.container.removeAllViews();
			// Reset so the next populateItems call rebuilds the emptied grid, even for the mode
			// that was showing.
			this.selectedIndex = -1;
			dismissed = true;
		}
		return dismissed;
	}

	/**
	 * 事件处理
	 */
	@Override
	public final void onClick(final View view) {
		// Each tab rebuilds the grid for its mode while the window stays open; pressing the tab
		// already shown does nothing because of the selectedIndex check.
		switch (view.getId()) {
			// 级别
			case R.id.filter_popup_level: {
				populateItems(0);
				break;
			}
			// 年份
			case R.id.filter_popup_year: {
				populateItems(1);
				break;
			}
			// 科目
			case R.id.filter_popup_subject: {
				populateItems(2);
				break;
			}
			default:
				break;
		}
	}

}
