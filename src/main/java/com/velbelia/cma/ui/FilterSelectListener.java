/*
 * Callback that receives the ResourceRef chosen in the filter popup.
 */
package com.velbelia.cma.ui;

import com.velbelia.cma.data.ResourceRef;

/**
 * ResourceRef 类型选择回调
 * 
 */

public interface FilterSelectListener {
	
	public abstract void onSelected(ResourceRef item);

}
