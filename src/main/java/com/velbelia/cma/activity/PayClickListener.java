/*
 * Click handler that asks the pay screen to load its payment information on each tap.
 */
package com.velbelia.cma.activity;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
  final PayActivity activity;

  PayClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.loadPayInfo();
  }
};
