package com.soltavan.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** After the shape has risen it falls again, as long as the view is still shown. */
class ShowAnimatorListener extends AnimatorListenerAdapter {
  final LoadingView loadingView;

  ShowAnimatorListener(LoadingView loadingView) {
    this.loadingView = loadingView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (loadingView.isShown()) {
      loadingView.hide();
    }
  }
}
