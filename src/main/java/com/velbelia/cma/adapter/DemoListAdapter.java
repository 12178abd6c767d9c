/*
 * Feeds a list view twenty placeholder rows built from one two-line item layout, and reuses rows
 * through a holder kept in each view's tag. A click on a row's button goes to an
 * ItemClickListener, which posts the row position to the handler given at construction.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;

public final class DemoListAdapter extends ImageListAdapter {
	
	Handler handler;
	
	public DemoListAdapter(Context context, AbsListView listView, Object requestTag, Handler handler) {
		init(context, listView, requestTag);
		this.handler =handler;
	}
	
	@Override
	protected View createView (int pos, View convertView) {
		ItemViewHolder holder = null;
		// The first bind inflates the layout and caches its child views in a holder; a recycled
		// view already carries that holder as its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_two_linear_layout, null);
			holder = new ItemViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.description = (TextView) convertView.findViewById(R.id.tv_description);
			holder.button = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		holder.title.setText("title_"+pos);
		holder.author.setText("author_"+pos);
		holder.description.setText("description_"+pos);

		// A new listener is made on every bind, so a recycled button reports the position it now
		// shows.
		holder.button.setOnClickListener(new ItemClickListener(this, pos));
		
		return convertView;
	}

	@Override
	public int getCount() {		
		return 20;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}


	@Override
	public long getItemId(int pos) {
		return 0;
	}

}
