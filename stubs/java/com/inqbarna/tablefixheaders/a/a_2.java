// Stand-in for the TableFixHeaders library's adapter base (obfuscated name kept): the cells of a
// table whose header row is row -1 and header column is column -1.
package com.inqbarna.tablefixheaders.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

	/** Data rows, not counting the header row -1. */
	public abstract int getRowCount();

	/** Data columns, not counting the header column -1. */
	public abstract int getColumnCount();

	/** The view of a cell; convertView is an earlier view of the same kind or null. */
	public abstract View a(int row, int column, View convertView, ViewGroup parent);

	/** Cell width in pixels. */
	public abstract int getItemWidth();

	/** Cell height in pixels. */
	public abstract int getItemHeight();

	/** The kind of a cell (header or data). */
	public abstract int validateIndex(int row, int column);
}
