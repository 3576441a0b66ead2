/*
 * Shows a screen with back, new-version and suggestion rows, and routes all three rows to one
 * shared MoreClickListener. A version check shows a loading dialog and posts the given id with
 * app_id 1 to the server, leaving the reply to VersionCheckCallback. getVersionName reads the
 * installed version name from the package manager.
 */
package com.soltavan.student.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltavan.student.R;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {

	RelativeLayout backLayout;
	LinearLayout checkVersionLayout;
	LinearLayout suggestionLayout;

	String appVersion;
	String serverVersion;

	LoadingDialog loadingDialog;

	android.util.ArrayMap<String, String> params = new android.util.ArrayMap<String, String>();

	private View.OnClickListener clickListener = new MoreClickListener(this);
	ResponseCallback responseCallback = new VersionCheckCallback(this);
	Handler handler = new MoreHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		// The dialog is built here, so checkVersion must not run before onCreate or showLoading
		// would hit a null field.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setLoadingText("检测中");

		initViews();
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.more_rlytBack);
		checkVersionLayout = (LinearLayout) findViewById(R.id.more_llytCheckNewVersion);
		suggestionLayout = (LinearLayout) findViewById(R.id.more_llytSuggestion);
		backLayout.setOnClickListener(clickListener);
		checkVersionLayout.setOnClickListener(clickListener);
		suggestionLayout.setOnClickListener(clickListener);
	}

	/** 获取版本号 */
	final String getVersionName() {
		// Stays null when the package info cannot be found, so callers must handle a null version
		// name.
		String versionName = null;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getApplication().getPackageManager();
			versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// 找不到包信息时返回 null
		}
		return versionName;
	}

	final void checkVersion(String id) {
		loadingDialog.showLoading();
		// This local list shadows the params field, and only the local list is sent.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("app_id", "1"));
		String url = "http://agent.campusjob.example/index.php/Admin/Common/checkversion";
		HttpHelper.post(url, params, responseCallback);
	}
}
