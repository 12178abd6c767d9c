/*
 * Base adapter for a fixed-header table whose cells each show one line of text. Subclasses choose
 * a layout and a text for every cell, and this class inflates or reuses the cell view and fills in
 * the text.
 */
package com.velbelia.cma.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class TableTextAdapter extends com.inqbarna.tablefixheaders.a.a_2 {

	private final LayoutInflater inflater;
	private final Context context;

	public TableTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View a(int row, int column, View convertView, ViewGroup parent) {
		View view;
		// A recycled convertView is reused as it is. Only when none is given is the subclass's
		// layout inflated, unattached, for this cell.
		if (convertView == null)
			view = inflater.inflate(getCellLayout(row, column), parent, false);
		else
			view = convertView;
		String text = getCellText(row, column);
		((TextView) view.findViewById(android.R.id.text1)).setText(text);
		return view;
	}

	public abstract String getCellText(int row, int column);

	public abstract int getCellLayout(int row, int column);
}
