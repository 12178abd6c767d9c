package com.velbelia.cma.activity;

import android.view.View;

final class MyExerciseReloadListener implements View.OnClickListener {
  final MyExerciseActivity activity;

  MyExerciseReloadListener(MyExerciseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Reload uses the same requestExercises(activity, true) call as load more.
    MyExerciseActivity.requestExercises(activity, true);
  }
};
