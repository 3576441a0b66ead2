/*
 * Callback told which SwitchButton was clicked and whether it is now open.
 */
package com.soltavan.student.view;

public interface OnSwitchChangedListener {
  void onClick(SwitchButton switchButton, boolean isOpen);
}
