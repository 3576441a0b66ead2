package com.soltavan.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** After the fall the shape morphs into the next one and rises again, while the view is shown. */
class HideAnimatorListener extends AnimatorListenerAdapter {
  final LoadingView loadingView;

  HideAnimatorListener(LoadingView loadingView) {
    this.loadingView = loadingView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (loadingView.isShown()) {
      loadingView.shapeView.startAnimation();
      loadingView.show();
    }
  }
}
