/*
 * Shows a paged list of questions that can be narrowed by a two-level filter and opened one at a
 * time for detail. init attaches a pull-to-refresh list to an adapter that shares the questions
 * list, then requests the first page for the all-levels filter. The static methods update the
 * activity from outside it: onQuestionsLoaded appends a page and advances page, and onLoadFailed
 * reports errors. Choosing a different filter in the popup empties the list, resets page and
 * noMore, and loads again. An opened question returns through onActivityResult, which patches that
 * row in place.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.PageRecordAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.data.ResourceRef;
import com.velbelia.cma.request.QuestionListRequest;
import com.velbelia.cma.ui.FilterPopup;
import com.velbelia.cma.ui.FilterSelectListener;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 问答广场
 */
public class SquareActivity extends MyBaseActivity implements
		FilterSelectListener, View.OnClickListener {

	@Override
	public final void onSelected(ResourceRef area) {
		// Only the two level ids identify a filter; name is ignored. Picking the current filter
		// again keeps the list and sends no request.
		if (query.level1Id == area.level1Id && query.level2Id == area.level2Id) {
			return;
		}
		query = area;
		questions.clear();
		adapter.notifyDataSetChanged();

		// page must be back at 1 before loadSquare, because the request is built from page as it
		// stands and would otherwise ask the new filter for a later page.
		page = 1;
		noMore = false;
		loadSquare(true);
	}

	@Override
	protected final void onRelease() {
	}

	private TextView filterText;
	private View filterButton;

	Handler handler;
	ViewGroup rootLayout;
	PullToRefreshListView refreshView;
	private ListView listView;
	PageRecordAdapter adapter;
	/**
	 * The adapter holds this same instance, so the list is only changed in place (clear, addAll,
	 * element edits) and each change is followed by notifyDataSetChanged.
	 */
	List<Question> questions = new LinkedList<Question>();
	/**
	 * Page number that loadSquare sends, starting at 1; it is incremented only after a non-empty
	 * page has been appended.
	 */
	int page = 1;
	/**
	 * Set by onQuestionsLoaded once everything is loaded; cleared by onSelected and clearNoMore.
	 */
	boolean noMore = false;

	private FilterPopup filterPopup;

	/**
	 * Request code 100 is the one onActivityResult accepts. The position is sent back as "index"
	 * so the same row can be updated. Failures such as an out-of-range position are only logged.
	 */
	static void openQuestion(SquareActivity activity, int position) {
		try {
			Intent in = new Intent(activity, SquareItemActivity.class);
			in.putExtra("ques", activity.questions.get(position));
			in.putExtra("index", position);
			activity.startActivityForResult(in, 100);
		} catch (Exception e) {
			Logger.d(activity.className, e.toString());
		}
	}

	static void onQuestionsLoaded(SquareActivity activity, int total,
			List<Question> list) {
		activity.hideLoading(activity.rootLayout);
		activity.refreshView.onRefreshComplete();
		if (list.isEmpty()) {
			activity.noMore = true;
			Toast.makeText(activity.getApplicationContext(), "已取到全部问题",
					Toast.LENGTH_SHORT).show();
		} else {
			// Example: total 25, 20 already held, 5 arriving gives 25 >= 25, so noMore is set. An
			// empty page sets noMore without advancing page.
			if (activity.questions.size() + list.size() >= total) {
				activity.noMore = true;
			}
			activity.questions.addAll(list);
			activity.adapter.notifyDataSetChanged();
			activity.page++;
		}
	}

	static void onLoadFailed(SquareActivity activity, String message) {
		activity.hideLoading(activity.rootLayout);
		activity.refreshView.onRefreshComplete();
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
		// The retry tip is shown only when no rows exist; with rows already listed, only the toast
		// appears and the rows stay.
		if (activity.questions.isEmpty()) {
			activity.showTip(activity.rootLayout, message)
					.getActionButton()
					.setOnClickListener(new SquareMoreClickListener(activity));
		}
	}

	static void reload(SquareActivity activity, boolean loading) {
		activity.loadSquare(loading);
	}

	/**
	 * To reload from the top, call resetPage and clearNoMore before reload, since loadSquare reads
	 * both page and query unchanged.
	 */
	static void resetPage(SquareActivity activity) {
		activity.page = 1;
	}

	static void clearNoMore(SquareActivity activity) {
		activity.noMore = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 100 || resultCode != RESULT_OK) {
			return;
		}

		try {
			// An index of -1 (absent) skips the update. Example: num 2 on a row with replyCount 3
			// gives 5. state becomes 1 even when num is 0. A null data Intent is caught below.
			int index = data.getIntExtra("index", -1);
			if (index >= 0) {
				int num = data.getIntExtra("num", 0);
				if (num > 0) {
					Question question = questions.get(index);
					question.replyCount += num;
				}
				questions.get(index).state = 1;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void init() {
		setContentView(2130903040);

		findViewById(R.id.back).setOnClickListener(this);

		filterButton = findViewById(R.id.filter);
		filterButton.setOnClickListener(this);

		filterText = (TextView) findViewById(R.id.filter_text);

		handler = new SquareActivityHandler(this);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		refreshView = new PullToRefreshListView(this, 3);
		refreshView.setBackgroundColor(0xFFEDF1F4);
		refreshView.setOnRefreshListener(new SquareRefreshListener(this));
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		listParams.addRule(RelativeLayout.BELOW, R.id.header);

		rootLayout.addView(refreshView, listParams);

		listView = (ListView) refreshView.getRefreshableView();

		listView.setDividerHeight(0);
		adapter = new PageRecordAdapter(this, listView, className, questions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SquareItemClickListener(this));

		filterText.setText("全部");
		// The initial filter uses level ids 0 with label 全部. onSelected compares against
		// these values.
		query = new ResourceRef();
		query.name = "";
		query.level1Id = 0;
		query.level2Id = 0;

		loadSquare(true);
	}

	private ResourceRef query;

	/**
	 * loading only controls the full-screen spinner; the request always uses the current page and
	 * the level ids of query.
	 */
	private void loadSquare(boolean loading) {
		if (loading) {
			this.showLoading(this.rootLayout, -1);
		}
		QuestionListRequest req = new QuestionListRequest(this, handler, page,
				query.level1Id, query.level2Id, 0);
		sendRequest(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.filter:
			// The popup is built once and reused. The current level1Id is passed so it can reflect
			// the active filter.
			if (filterPopup == null) {
				filterPopup = new FilterPopup(this);
				filterPopup.setListener(this);
			}
			filterPopup.show(this.filterButton, this.filterText, query.level1Id);
			break;
		default:
			break;
		}

	}
}
