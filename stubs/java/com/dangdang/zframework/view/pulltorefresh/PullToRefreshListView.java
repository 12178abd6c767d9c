// Stand-in for the zframework pull-to-refresh list: a ListView that calls onRefresh when pulled down
// past a threshold at its top and onLoadMore when pulled up past it at its end, and shows that it
// is busy until onRefreshComplete. It adds no header row, so item positions stay the adapter's.
package com.dangdang.zframework.view.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	/** Mode bits: 1 pull down to refresh, 2 pull up to load more (3 both). */
	private static final int MODE_PULL_DOWN = 1;
	private static final int MODE_PULL_UP = 2;

	private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

	private final int mode;
	private final int threshold;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LinearLayout loadingFooter;
	private OnRefreshListener listener;
	private int state = IDLE;
	private float downY;
	private float pull;

	public PullToRefreshListView(Context context, int mode) {
		super(context);
		this.mode = mode;
		float density = context.getResources().getDisplayMetrics().density;
		threshold = (int) (60 * density);
		paint.setColor(Color.GRAY);
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		if ((mode & MODE_PULL_UP) != 0) {
			LinearLayout footer = new LinearLayout(context);
			loadingFooter = new LinearLayout(context);
			loadingFooter.setGravity(Gravity.CENTER);
			loadingFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
			TextView text = new TextView(context);
			text.setText("正在加载...");
			loadingFooter.addView(text);
			loadingFooter.setVisibility(View.GONE);
			footer.addView(loadingFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			addFooterView(footer, null, false);
			setFooterDividersEnabled(false);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The list itself. */
	public ListView getRefreshableView() {
		return this;
	}

	/** Starts a pull-down refresh as the gesture does. */
	public void refresh() {
		if ((mode & MODE_PULL_DOWN) == 0 || state != IDLE) {
			return;
		}
		state = REFRESHING;
		setTopSpace(threshold);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** Starts a pull-up load as the gesture does. */
	public void loadMore() {
		if ((mode & MODE_PULL_UP) == 0 || state != IDLE) {
			return;
		}
		state = LOADING;
		loadingFooter.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/** Ends the refresh or load indicator. */
	public void onRefreshComplete() {
		state = IDLE;
		setTopSpace(0);
		if (loadingFooter != null) {
			loadingFooter.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != IDLE) {
				break;
			}
			float dy = ev.getY() - downY;
			if (dy > 0 && (mode & MODE_PULL_DOWN) != 0 && !canScrollVertically(-1)) {
				pull = dy;
				setTopSpace((int) (dy / 2));
				return true;
			}
			pull = dy < 0 && (mode & MODE_PULL_UP) != 0 && !canScrollVertically(1) ? dy : 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float pulled = pull;
			pull = 0;
			if (state == IDLE) {
				setTopSpace(0);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					if (pulled / 2 >= threshold) {
						refresh();
					} else if (-pulled >= threshold) {
						loadMore();
					}
				}
			}
			if (pulled > 0) {
				// the list saw no move, so end its gesture without a click
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setTopSpace(int space) {
		if (getPaddingTop() != space) {
			setPadding(getPaddingLeft(), space, getPaddingRight(), getPaddingBottom());
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int space = getPaddingTop();
		if (space > 0) {
			String label = state == REFRESHING ? "正在刷新..." : space >= threshold ? "松开刷新" : "下拉刷新";
			canvas.drawText(label, getWidth() / 2f, space / 2f + paint.getTextSize() / 2, paint);
		}
	}
}
