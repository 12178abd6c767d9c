package com.velbelia.cma.ui;

import android.view.View;
import android.widget.AdapterView;

import com.velbelia.cma.data.ResourceRef;

/***
 * Item监听处理() 
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Uses the dialog's package-level adapter, targetView and listener. Adapter items must be
	 * ResourceRef, or the cast throws.
	 */
	final ItemPickerDialog dialog;

	/** 构造器 */
	ItemClickListener(ItemPickerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 在该方法中实现Item键的点击事件
	 * 
	 * @param parent
	 * parent
	 * @param view
	 * view
	 * @param position
	 * position
	 * @param id
	 * id
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		/** 强转数据源 */
		ResourceRef resourceRef = (ResourceRef) dialog.adapter.getItem(position);

		/** 显示选中条目的名称 */
		dialog.targetView.setText(resourceRef.name);

		// The target text is set and the listener is called before cancel(), so the listener sees
		// the updated view.
		if (dialog.listener != null) {
			dialog.listener.onItemPicked(resourceRef);
		}

		dialog.cancel();
	}

}
