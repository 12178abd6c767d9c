package com.velbelia.cma.ui;

/**
 * 加载状态
 *
 */

public enum LoadStatus {
	
	/**
	 * These are failure or empty outcomes only; no success state is defined here.
	 */
	NO_NET,				// 无网络
	ERROR,				// 加载错误
	EMPTY,				// 为空
	NET_404;			// 网络 404
}
