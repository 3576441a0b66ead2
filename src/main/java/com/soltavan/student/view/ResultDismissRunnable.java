package com.soltavan.student.view;

import android.app.Activity;

/** Closes a LoadingDialog after its result was shown, unless its activity is already gone. */
class ResultDismissRunnable implements Runnable {
  final LoadingDialog dialog;

  ResultDismissRunnable(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    Activity owner = dialog.getOwnerActivity();
    if (dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
      dialog.dismiss();
    }
  }
}
