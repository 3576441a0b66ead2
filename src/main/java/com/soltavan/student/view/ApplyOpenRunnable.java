package com.soltavan.student.view;

/** Puts the foreground where the animations end, once the switch has been laid out. */
class ApplyOpenRunnable implements Runnable {
  final SwitchButton switchButton;
  final boolean open;

  ApplyOpenRunnable(SwitchButton switchButton, boolean open) {
    this.switchButton = switchButton;
    this.open = open;
  }

  @Override
  public void run() {
    switchButton.foreground.setTranslationX(open ? 0 : switchButton.foreground.getWidth() - 2);
  }
}
