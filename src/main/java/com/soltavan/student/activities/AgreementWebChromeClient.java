/*
 * Hides the agreement screen's loading view once the WebView reports progress 100; any lower
 * progress leaves the view as it is.
 */
package com.soltavan.student.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AgreementWebChromeClient extends WebChromeClient {
	final AgreementActivity activity;

	AgreementWebChromeClient(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.loadingView.setVisibility(View.GONE);
		}
	}
}
