/*
 * Forwards a click on the negative button to the builder's negativeListener along with the created
 * ThemedDialog. The dialog is not dismissed here, which is left to that listener.
 */
package com.soltavan.student.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Only attached when negativeListener is non-null. It reports DialogInterface.BUTTON_NEGATIVE.
 */
class NegativeClickListener implements View.OnClickListener {
  final DialogBuilder builder;
  final ThemedDialog dialog;

  NegativeClickListener(DialogBuilder builder,
                         ThemedDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
