/*
 * Enables the SwitchButton's container... no: disables the SwitchButton's container once the
 * animation it is attached to ends, and keeps no other state.
 */
package com.soltavan.student.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CloseAnimatorListener extends AnimatorListenerAdapter {
  final SwitchButton switchButton;

  CloseAnimatorListener(SwitchButton switchButton) {
    this.switchButton = switchButton;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    switchButton.container.setEnabled(false);
  }
}
