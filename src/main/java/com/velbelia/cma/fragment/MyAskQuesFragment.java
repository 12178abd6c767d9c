/*
 * Sets the list type to 1 before the shared question list fragment sends its first request.
 */
package com.velbelia.cma.fragment;

public class MyAskQuesFragment extends MyQuesFragment {
	@Override
	protected final void initType() {
		this.type = 1;
	}
}
