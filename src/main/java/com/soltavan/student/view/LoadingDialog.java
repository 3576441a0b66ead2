package com.soltavan.student.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltavan.student.R;

/** A dialog holding a LoadingView; showResult shows a text and closes the dialog a second later. */
public class LoadingDialog extends Dialog {
  LoadingView loadingView;
  private CharSequence loadingText = "加载中";
  private Runnable dismissRunnable = new ResultDismissRunnable(this);

  public LoadingDialog(Context context) {
    super(context, R.style.Dialog);
    setContentView(R.layout.loading_dialog);
    loadingView = (LoadingView) findViewById(R.id.loading_dialog_view);
    loadingView.setLoadingText(loadingText);
  }

  public void setLoadingText(CharSequence text) {
    loadingText = text;
    loadingView.setLoadingText(text);
  }

  public void showLoading() {
    loadingView.removeCallbacks(dismissRunnable);
    loadingView.setLoadingText(loadingText);
    show();
    // restarts the shape animation, which stops whenever the dialog is closed
    loadingView.setVisibility(View.VISIBLE);
  }

  public void showResult(CharSequence text) {
    loadingView.setLoadingText(text);
    if (!isShowing()) {
      show();
    }
    loadingView.removeCallbacks(dismissRunnable);
    loadingView.postDelayed(dismissRunnable, 1000L);
  }
}
