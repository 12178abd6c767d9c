/*
 * Searches the question bank by keyword for a UserRole and shows the hits in a pull-to-refresh
 * list, fetching one page per request. The search button starts a new search only when the keyword
 * changes, resetting results, page and reachedEnd. onSearchSuccess then appends each page,
 * advances page, stores the remaining view count and marks the end on an empty page. The static
 * resetPage, resetReachedEnd and loadMore let other classes in the package change paging state or
 * fetch further pages. openQuestion checks remainingCount before opening a question, and a
 * completed purchase result sets it to 1.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.adapter.QuestionTypeAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.request.SearchQuesBankRequest;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 题库搜索
 */
public class SearchActivity extends MyBaseActivity implements View.OnClickListener {

	/** 搜索类型 */
	UserRole searchType;

	/** 显示结果的项数 */
	TextView countView;
	/** 搜索关键字输入框 */
	private EditText searchEdit;

	/** 按搜索类型显示的额外视图 */
	private View typeExtraView;

	/** 包裹整个界面的容器 */
	ViewGroup container;
	/** 搜索结果的ListView */
	private ListView listView;
	/** 显示结果的container */
	PullToRefreshListView refreshListView;

	/** 搜索关键字 */
	private String keyword = "";
	/** 当前待搜索的页码 */
	int page = 1;
	/** 是否已经到搜索的结尾 */
	boolean reachedEnd = false;

	/** 显示用的适配器 */
	QuestionTypeAdapter resultAdapter;
	/** 搜索到到结果集 */
	List<BankQuestion> results = new LinkedList<BankQuestion>();
	/** 消息处理handler */
	Handler handler;

	/** 查看权限，小于等于0时需要购买 */
	int remainingCount = 0;

	/** 打开选中的题目 */
	static void openQuestion(SearchActivity activity, int position) {
		try {
			// With no remaining count, a toast is shown. STORE searches then open payment and
			// stop, while TEACHER and JUDGE still open AskActivity and receive the count as
			// "right".
			if (activity.remainingCount <= 0) {
				Toast.makeText(activity.getApplicationContext(),
						"\u8bf7\u8d2d\u4e70\u6743\u9650", Toast.LENGTH_SHORT)
						.show();
				if (activity.searchType == UserRole.STORE) {
					PayActivity.startPay(activity, ProductType.STORE);
					return;
				}
			}
			Intent intent;
			// Any other role leaves intent null, so nothing opens. Otherwise the chosen question
			// is stored in the application before the new page starts, and this page then closes.
			switch (activity.searchType) {
			case STORE:
				intent = new Intent(activity, QuesActivity.class);
				break;
			case TEACHER:
			case JUDGE:
				intent = new Intent(activity, AskActivity.class);
				intent.putExtra("type", activity.searchType.ordinal());
				intent.putExtra("right", activity.remainingCount);
				break;
			default:
				intent = null;
				break;
			}
			if (intent != null) {
				((MyApplication) activity.getApplication())
						.setCurrentQuestion(activity.results.get(position));
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			// Errors such as a position outside results are only logged.
			Logger.d(activity.className, e.toString());
		}
	}

	/** 搜索成功，追加结果 */
	static void onSearchSuccess(SearchActivity activity, Message message) {
		activity.refreshListView.onRefreshComplete();
		activity.hideLoading(activity.container);
		// page advances after every success, even an empty one, so the next request asks for the
		// following page.
		activity.page++;
		// arg1 carries the total hit count shown in countView; arg2 carries the remaining view
		// count that openQuestion checks.
		activity.remainingCount = message.arg2;
		String text = String.format(
				activity.getString(R.string.search_result_total),
				Integer.valueOf(message.arg1));
		activity.countView.setText(text);
		// An empty page marks the end and leaves the list unchanged; a non-empty page is appended
		// and the adapter is notified.
		if (((List<BankQuestion>) message.obj).isEmpty()) {
			activity.reachedEnd = true;
		} else {
			activity.results.addAll((List<BankQuestion>) message.obj);
			activity.resultAdapter.notifyDataSetChanged();
		}
	}

	/** 搜索失败 */
	static void onSearchFailed(SearchActivity activity, String msg) {
		// Both the pull state and the progress view are reset, so a failure from either a button
		// search or a further load ends cleanly.
		activity.refreshListView.onRefreshComplete();
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(), msg,
				Toast.LENGTH_SHORT).show();
	}

	/** 开始搜索 */
	private void loadResults(boolean showProgress) {
		// 隐藏软键盘
		DisplayUtil.hideSoftInput(this);

		// 关键字
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(getApplicationContext(), R.string.search_hint,
					Toast.LENGTH_SHORT).show();
		} else {
			// loadMore passes false, so only button searches show the full-page progress.
			if (showProgress) {
				showLoading(container, -1);
			}
			// 开始搜索
			sendRequest(new SearchQuesBankRequest(this, handler, keyword,
					searchType, page));
		}
	}

	/** 重置页码 */
	static void resetPage(SearchActivity activity) {
		activity.page = 1;
	}

	/** 重置结尾标记 */
	static void resetReachedEnd(SearchActivity activity) {
		activity.reachedEnd = false;
	}

	/** 不显示进度地加载结果 */
	static void loadMore(SearchActivity activity) {
		activity.loadResults(false);
	}

	@Override
	protected final void init() {
		// 内容
		setContentView(R.layout.home1_item_detail1);

		// 标题栏
		findViewById(R.id.jq_top_back).setOnClickListener(this);
		findViewById(R.id.jq_top_share).setVisibility(View.GONE);

		// The "type" extra is mapped with UserRole.fromCode and defaults to code 0 when absent.
		searchType = UserRole.fromCode(getIntent().getIntExtra("type", 0));

		TextView title = (TextView) findViewById(R.id.jq_top_title);
		switch (searchType) {
		case STORE:
			title.setText(R.string.search);
			break;
		case TEACHER:
			title.setText(R.string.query_question_teacher);
			// Only TEACHER and JUDGE set typeExtraView; for STORE it stays null, which the search
			// button checks before hiding it.
			typeExtraView = findViewById(R.id.item_detail_search_tuzhilun);
			typeExtraView.setVisibility(View.VISIBLE);
			break;
		case JUDGE:
			title.setText(R.string.query_questio_judge);
			typeExtraView = findViewById(R.id.item_detail_search_fuyan);
			typeExtraView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		searchEdit = (EditText) findViewById(R.id.item_detail_search_et);
		countView = (TextView) findViewById(R.id.item_detail_result_total);
		// 搜索按钮
		findViewById(R.id.item_detail_search_btn).setOnClickListener(this);

		// 页面进度显示容器
		container = (ViewGroup) findViewById(R.id.progress_container);

		// 显示搜索题目结果的ListView
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list is built in code and placed below the result count inside the progress
		// container.
		params.addRule(RelativeLayout.BELOW, R.id.item_detail_result_total);
		refreshListView = new PullToRefreshListView(this, 3);
		container.addView(refreshListView, params);
		refreshListView.setOnRefreshListener(new SearchRefreshListener(this));
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setDividerHeight(1);

		resultAdapter = new QuestionTypeAdapter(this, listView, className,
				results);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));

		handler = new SearchActivityHandler(this);
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 购买完成
			if (requestCode == ProductType.STORE.ordinal()
					&& resultCode == RESULT_OK) {
				// A RESULT_OK returned under the STORE ordinal as request code grants one view, so
				// the next openQuestion passes its check.
				remainingCount = 1;
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 页面返回按钮
		case R.id.jq_top_back:
			finish();
			break;

		// 搜索按钮
		case R.id.item_detail_search_btn:
			String word = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(word)) {
				// Repeating the same keyword does nothing, so repeated taps do not reload page 1.
				// A new keyword clears the old results and paging state before the first page
				// loads.
				if (!word.equals(keyword)) {
					if (null != typeExtraView) {
						typeExtraView.setVisibility(View.GONE);
					}
					keyword = word;
					results.clear();
					resultAdapter.notifyDataSetChanged();
					reachedEnd = false;
					page = 1;
					loadResults(true);
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.search_hint,
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
