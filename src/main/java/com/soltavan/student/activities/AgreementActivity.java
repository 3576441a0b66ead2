/*
 * Shows the service agreement in a WebView. onCreate inflates the layout and then calls initViews,
 * which binds the views and wires the back row. It applies the WebView settings and sets
 * AgreementWebViewClient and AgreementWebChromeClient, each given this activity. Only then does it
 * load the agreement page, so the cache mode chosen from current connectivity is already in place
 * for that first load.
 */
package com.soltavan.student.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.soltavan.student.R;
import com.soltavan.student.view.LoadingView;

/**
 * 服务协议界面
 */
public class AgreementActivity extends BaseActivity {

	private RelativeLayout backLayout;
	private WebView webView;
	LoadingView loadingView;

	/** 服务协议地址 */
	private String agreementUrl;

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.agreement_rel_back);
		webView = (WebView) findViewById(R.id.agreement_wv_agreement);
		loadingView = (LoadingView) findViewById(R.id.agreement_loading_view);

		backLayout.setOnClickListener(new AgreementBackListener(this));

		// 获取协议地址
		agreementUrl = "http://www.appsite.example/index.php/Home/Index/user_agreement.html";

		// Runs before the clients are set and before loadUrl, so the first request already uses
		// these settings.
		initWebSettings();

		// 设置WebView客户端
		webView.setWebViewClient(new AgreementWebViewClient(this));
		webView.setWebChromeClient(new AgreementWebChromeClient(this));

		webView.loadUrl(agreementUrl);
	}

	/**
	 * 初始化WebSetting
	 */
	private void initWebSettings() {
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 支持缓存
		if (isNetworkConnected()) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// 支持HTML5的localStorage
		webView.getSettings().setDomStorageEnabled(true);

		// 支持数据库
		webView.getSettings().setDatabaseEnabled(true);
		// One directory under the app's private files area serves both the web database and the
		// AppCache.
		String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(dir);

		// 支持AppCache
		webView.getSettings().setAppCachePath(dir);
		webView.getSettings().setAppCacheEnabled(true);

	}

	/**
	 * 判断是否有网络连接
	 */
	private boolean isNetworkConnected() {
		Context context = getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Scans every network the system reports and returns true at the first one in the
		// CONNECTED state. A missing service, a null array or an empty array all give false.
		if (cm != null) {
			// get all network info
			NetworkInfo[] info = cm.getAllNetworkInfo();
			// check if have network connection
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initViews();
	}

}
