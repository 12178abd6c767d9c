// Stand-in for the TableFixHeaders library view: the adapter's cells laid out as a plain grid, the
// header row (-1) on top and the header column (-1) on the left, every cell the adapter's item size.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.inqbarna.tablefixheaders.a.a_2;

public class TableFixHeaders extends LinearLayout {

	public TableFixHeaders(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(a_2 adapter) {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int row = -1; row < adapter.getRowCount(); row++) {
			LinearLayout line = new LinearLayout(getContext());
			line.setOrientation(HORIZONTAL);
			for (int column = -1; column < adapter.getColumnCount(); column++) {
				View cell = adapter.a(row, column, null, line);
				line.addView(cell, new LayoutParams(adapter.getItemWidth(), adapter.getItemHeight()));
			}
			addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
