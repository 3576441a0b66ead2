/*
 * Shows the about screen: onCreate loads the layout, hands the back row to AboutBackListener and
 * fills the version label from getVersionText.
 */
package com.soltavan.student.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.student.R;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {

	private RelativeLayout backLayout;

	/**
	 * 获得 About 页面，显示的版本号
	 */
	public String getVersionText() {
		String text;
		// Reads versionName of this app's own package. Any exception is printed and replaced by
		// the fixed fallback text, so callers never see an exception. A null versionName would
		// give the text version_null through string concatenation.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			text = "version_" + pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			text = "暂无版本号";
		}

		return text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// initialize back button
		backLayout = (RelativeLayout) findViewById(R.id.about_rlytBack);
		backLayout.setOnClickListener(new AboutBackListener(this));

		// set version text
		TextView versionText = (TextView) findViewById(R.id.about_tvVersion);
		versionText.setText(getVersionText());

	}

}
