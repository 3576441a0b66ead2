/*
 * A plain Dialog subclass built with a given theme resource.
 */
package com.soltavan.student.view;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {

  public ThemedDialog(Context context, int theme) {
    super(context, theme);
  }

}
