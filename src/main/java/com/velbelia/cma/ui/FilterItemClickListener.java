package com.velbelia.cma.ui;

import android.view.View;

import com.velbelia.cma.data.ResourceRef;

/**
 * 单项点击事件
 */
final class FilterItemClickListener implements View.OnClickListener {
	final FilterPopup owner;

	FilterItemClickListener(final FilterPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {

		// 关闭弹出窗口
		owner.hidePopup();
		
		// The tag survives removal from the grid, so it can still be read after hidePopup cleared
		// it.
		final ResourceRef entry = (ResourceRef)view.getTag();
		// level1Id 与 level2Id 都是 0 时为总的「全部」项
		if (entry.level1Id == 0 && entry.level2Id == 0) {
			owner.target.setText("全部");
		}
		else {
			String value = "";
			// Any other level1Id gets no prefix, which leaves a leading space.
			if (entry.level1Id == 1) {
				value += "中文P1";
			}
			else if (entry.level1Id == 2) {
				value += "中文P2";
			}
			String name = value + " " +entry.name;
			
			owner.target.setText(name);
		}
		
		//回调
		if (owner.listener != null) {
			owner.listener.onSelected(entry);
		}
	}

}
