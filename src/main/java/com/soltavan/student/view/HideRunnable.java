/*
 * Posted by LoadingView to start its hide animation when run.
 */
package com.soltavan.student.view;

class HideRunnable implements Runnable {
  final LoadingView loadingView;
  HideRunnable(LoadingView loadingView) {
    this.loadingView = loadingView;
  }

  @Override
  public void run() {
    this.loadingView.hide();
  }
}
