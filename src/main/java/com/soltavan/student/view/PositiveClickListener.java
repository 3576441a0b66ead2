/*
 * Forwards a click on the positive button to the builder's positiveListener along with the created
 * ThemedDialog. The dialog is not dismissed here, which is left to that listener.
 */
package com.soltavan.student.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Only attached when positiveListener is non-null. It reports DialogInterface.BUTTON_POSITIVE.
 */
class PositiveClickListener implements View.OnClickListener {
  final DialogBuilder builder;
  final ThemedDialog dialog;

  PositiveClickListener(DialogBuilder builder,
                         ThemedDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
