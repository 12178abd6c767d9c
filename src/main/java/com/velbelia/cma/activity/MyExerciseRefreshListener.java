/*
 * Drives the exercise list's pull-to-refresh. A refresh clears the all-loaded flag, the page and
 * the list before requesting from the start. Load more requests the next batch unless everything
 * is already loaded.
 */
package com.velbelia.cma.activity;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class MyExerciseRefreshListener implements OnRefreshListener {
  final MyExerciseActivity activity;

  MyExerciseRefreshListener(MyExerciseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRefresh() {
    MyExerciseActivity.resetAllLoaded(activity);
    MyExerciseActivity.resetPage(activity);
    // The rows are cleared and the adapter notified before the request, so old entries disappear
    // at once rather than when new data arrives.
    activity.exercises.clear();
    activity.adapter.notifyDataSetChanged();

    MyExerciseActivity.requestExercises(activity, false);
  }

  @Override
  public final void onLoadMore() {
    if (activity.allLoaded) {
      // 全部数据已加载完毕时，延迟一秒后提示
      activity.handler.postDelayed(new ShowAllLoadedRunnable(this), 1000);
    } else {
      MyExerciseActivity.requestExercises(activity, true);
    }
  }
};
