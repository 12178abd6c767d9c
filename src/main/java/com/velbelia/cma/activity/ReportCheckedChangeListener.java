/*
 * Keeps the report screen's selectedReasons in step with one checkbox, adding this row's position
 * when it is checked and calling remove with the same position when it is unchecked.
 */
package com.velbelia.cma.activity;

import android.widget.CompoundButton;

final class ReportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final ReportActivity activity;
  private final int position;

  ReportCheckedChangeListener(ReportActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      activity.selectedReasons.add(position);
    } else {
      activity.selectedReasons.remove(position);
    }
  }
};
