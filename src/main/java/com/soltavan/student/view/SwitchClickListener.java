package com.soltavan.student.view;

import android.view.View;

/** Toggles the switch, slides its foreground and reports the new state. */
class SwitchClickListener implements View.OnClickListener {
  final SwitchButton switchButton;

  SwitchClickListener(SwitchButton switchButton) {
    this.switchButton = switchButton;
  }

  @Override
  public void onClick(View view) {
    switchButton.open = !switchButton.open;
    switchButton.animateForeground();
    if (switchButton.listener != null) {
      switchButton.listener.onClick(switchButton, switchButton.open);
    }
  }
}
