/*
 * Keeps link navigation inside the agreement WebView and drives the activity's loading view, which
 * is shown when a page starts and hidden when it finishes.
 */
package com.soltavan.student.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebViewClient extends WebViewClient {
	final AgreementActivity activity;

	AgreementWebViewClient(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in this same view and returning true cancels the WebView's default
		// handling, so the page still opens here rather than elsewhere.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingView.setVisibility(View.GONE);
	}
}
