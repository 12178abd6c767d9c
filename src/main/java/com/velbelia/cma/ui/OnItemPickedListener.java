/*
 * Callback that ItemPickerDialog's click handler calls with the tapped ResourceRef, after writing
 * its name into the target view and before cancelling the dialog.
 */
package com.velbelia.cma.ui;

import com.velbelia.cma.data.ResourceRef;

public interface OnItemPickedListener {

	/**
	 * 当ItemPickerDialog选中一个条目的回调接口
	 * 
	 * @param resourceRef
	 * 数据源
	 */
	public void onItemPicked(ResourceRef resourceRef);

}
