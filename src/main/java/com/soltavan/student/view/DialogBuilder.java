/*
 * Builds a styled dialog from one inflated layout. The constructor inflates it and looks up its
 * views, and the setters store texts, listeners and an optional custom view. create() then writes
 * those values into the views and puts the layout into a ThemedDialog. Setters take effect on text
 * and buttons only if called before create(), since create() applies them once. A button whose
 * text stays empty is hidden, and when only one button remains it gets a single-button background.
 */
package com.soltavan.student.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.student.R;

public class DialogBuilder {
  private LinearLayout rootLayout;
  private LinearLayout contentContainer;
  private View dividerView;
  private TextView titleView;
  private TextView messageView;
  private Button negativeButton;
  private Button positiveButton;
  private Context context;
  private View customView;
  private String title = "";
  private String message = "";
  private String positiveText = "";
  private String negativeText = "";
  /**
   * Package-visible so the click listener classes can read it. They read it at click time, so a
   * later setter call changes which callback runs.
   */
  DialogInterface.OnClickListener positiveListener =null;
  DialogInterface.OnClickListener negativeListener =null;


  public DialogBuilder(Context context) {
    this.context = context;
    // Inflated without a parent; create() supplies the layout params when the view is added to the
    // dialog.
    rootLayout = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.custom_dialog, null);
    titleView = (TextView) rootLayout.findViewById(R.id.tvDialogTitile);
    messageView = (TextView) rootLayout.findViewById(R.id.tvDialogMsg);
    negativeButton = (Button) rootLayout.findViewById(R.id.btnDialogCancle);
    positiveButton = (Button) rootLayout.findViewById(R.id.btnDialogConfirm);
    contentContainer = (LinearLayout) rootLayout.findViewById(R.id.dialogContent);
    dividerView = rootLayout.findViewById(R.id.dialogDivider);


  }

  @SuppressLint("InflateParams")
  public ThemedDialog create() {
    ThemedDialog dialog = new ThemedDialog(
        context, R.style.Dialog);
    // Attached at full width and wrapped height, so the dialog grows with its content.
    dialog.addContentView(rootLayout, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    titleView.setText(title);
    // Empty negative text hides the button. With text but a null listener, the button is shown and
    // this builder sets no click handler on it.
    if (!negativeText.equals("")) {
      negativeButton.setText(negativeText);
      if (negativeListener != null) {
        negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
      }
      // Picks the lone-button background when only this button will show. For example, negative
      // "Cancel" with positive "" gives one full-width-styled button.
      if(positiveText.equals("")){
        negativeButton.setBackgroundResource(R.drawable.custom_dialog_single_btn);
      }
    } else {
      negativeButton.setVisibility(View.GONE);
    }
    if (!positiveText.equals("")) {
      positiveButton.setText(positiveText);
      if (positiveListener != null) {
        positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
      }
      if(negativeText.equals("")){
        positiveButton.setBackgroundResource(R.drawable.custom_dialog_single_btn);
      }
    } else {
      positiveButton.setVisibility(View.GONE);
    }

    // message starts as "" and is null only if setMessage(null) was called; in that case the view
    // keeps whatever text the layout gave it.
    if (message != null) {
      messageView.setText(message);
    }

    if (customView != null) {
      // Any children of the content container are removed first, so the custom view replaces them
      // rather than sitting beside them.
      contentContainer.removeAllViews();
      contentContainer.addView(customView);
    }

    dialog.setContentView(rootLayout);
    return dialog;
  }

  public DialogBuilder setCustomView(View customView) {
    this.customView = customView;
    return this;
  }

  public DialogBuilder setMessage(String str) {
    message = str;
    // The view is made visible at once, but its text is applied only later in create().
    messageView.setVisibility(View.VISIBLE);
    return this;
  }

  public DialogBuilder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
    // The divider is shown even if the text passed is empty, while create() then hides the empty
    // button.
    dividerView.setVisibility(View.VISIBLE);
    positiveText = text;
    positiveListener=listener;
    return this;
  }

  public DialogBuilder setNegativeButton(String text,final DialogInterface.OnClickListener listener) {
    dividerView.setVisibility(View.VISIBLE);
    negativeText = text;
    negativeListener=listener;
    return this;
  }

}
