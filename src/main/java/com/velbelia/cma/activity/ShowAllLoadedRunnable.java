/*
 * Ends the exercise list's pending refresh and shows a short toast saying every exercise has been
 * loaded. It reaches the activity through the parent refresh listener.
 */
package com.velbelia.cma.activity;

import android.widget.Toast;

final class ShowAllLoadedRunnable implements Runnable {
  final MyExerciseRefreshListener parent;

  ShowAllLoadedRunnable(MyExerciseRefreshListener parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    parent.activity.refreshListView.onRefreshComplete();
    Toast.makeText(parent.activity.getApplicationContext(), "已加载全部练习", Toast.LENGTH_SHORT).show();
  }
};
