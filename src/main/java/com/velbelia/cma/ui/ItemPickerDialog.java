/*
 * Dialog that shows a ChapterAdapter list with a dark background and one-pixel grey dividers. Its
 * width is 80% of the screen, so a 1080-pixel-wide screen gives 864. ItemClickListener reads the
 * tapped item as a ResourceRef, writes its name into the TextView passed to the constructor,
 * notifies the listener set through setListener, and cancels the dialog. The adapter, targetView
 * and listener fields are package-private so that ItemClickListener can reach them.
 */
package com.velbelia.cma.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.ChapterAdapter;

/**
 * 列表选择对话框ItemPickerDialog()
 */
public final class ItemPickerDialog extends Dialog {

	/** 描述 */
	private String title;

	/** 列表适配器 */
	ChapterAdapter adapter;

	/** 触发点击的TextView */
	TextView targetView;

	/** 当ItemPickerDialog选中一个条目时的回调接口 */
	OnItemPickedListener listener;

	/** 带有两个参数的构造函数 */
	public ItemPickerDialog(Context context, TextView targetView) {

		/** 带有两个参数,一个Context对象和一个对应的一种主题对象 */
		super(context, R.style.dialog);

		/** 触发点击的TextView */
		this.targetView = targetView;

		/** 屏幕宽度的80% */
		int width = (int) (this.getContext().getResources()
						.getDisplayMetrics().widthPixels * 0.8);

		/** 实例化一个ListView对象 */
		ListView listView = new ListView(context);

		/** 去掉渐变效果 */
		listView.setFadingEdgeLength(0);

		/** 设置分割线 */
		listView.setDivider(new ColorDrawable(0xff969696));

		/** 设置分割线的高度 */
		listView.setDividerHeight(1);

		/** 设置背景色 */
		listView.setBackgroundColor(0xcc000000);

		/** 实例化ChapterAdapter */
		this.adapter = new ChapterAdapter(context, listView, this.title, width);

		/** 设置该ListView要显示的适配器 */
		listView.setAdapter(this.adapter);

		/** 绑定ListView的ItemClickListener监听器对象 */
		listView.setOnItemClickListener(new ItemClickListener(this));

		/** 设置要显示的View */
		this.setContentView(listView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/** 给ItemPickerDialog选中一个条目时绑定一个回调接口 */
	public final void setListener(OnItemPickedListener listener) {

		// Can be set at any time before a tap. Passing null means a tap only fills the target view
		// and closes the dialog.
		this.listener = listener;
	}

}
