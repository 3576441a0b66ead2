/*
 * Settings screen linking to password change, message alerts and about pages, plus a logout row.
 * onCreate registers the activity with ActivityHelper and stores in loggedIn whether
 * UserSession.load succeeded; initViews then shows the logout row only when it did. Logout goes
 * through a confirm dialog whose listeners receive this activity. Leaving by either the back row
 * or the back key sets result code 105 when not logged in.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.student.R;
import com.soltavan.student.util.ActivityHelper;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.view.DialogBuilder;

/**
 * 系统设置
 * 
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private LinearLayout modifyPwdLayout;
	private LinearLayout msgAlertLayout;
	private LinearLayout aboutLayout;
	TextView logoutText;

	/**
	 * Set from UserSession.load in onCreate, before initViews reads it to show or hide the logout
	 * row.
	 */
	boolean loggedIn;
	UserSession userSession;

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.setting_rel_back);
		modifyPwdLayout = (LinearLayout) findViewById(R.id.setting_llytModifyPwd);
		msgAlertLayout = (LinearLayout) findViewById(R.id.setting_llytMsgAlert);
		aboutLayout = (LinearLayout) findViewById(R.id.setting_llytAbout);
		logoutText = (TextView) findViewById(R.id.setting_tvLogout);
		if (loggedIn) {
			logoutText.setVisibility(View.VISIBLE);
		} else {
			logoutText.setVisibility(View.GONE);
		}
		modifyPwdLayout.setOnClickListener(this);
		msgAlertLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	private void showLogoutDialog() {
		DialogBuilder dialogBuilder = new DialogBuilder(
				this);
		dialogBuilder.setMessage("确定退出？");
		dialogBuilder.setPositiveButton("确定", new LogoutConfirmListener(this));
		dialogBuilder.setNegativeButton("取消", new LogoutCancelListener(this));
		dialogBuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_rel_back:
			// Result 105 is set only when not logged in; otherwise the activity finishes without
			// setting a result.
			if (!loggedIn) {
				this.setResult(105);
			}
			this.finish();
			break;
		case R.id.setting_llytModifyPwd:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.setting_llytMsgAlert:
			startActivity(new Intent(this, MessageAlertActivity.class));
			break;
		case R.id.setting_llytAbout:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.setting_tvLogout:
			showLogoutDialog();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);

		ActivityHelper.addActivity(this);

		userSession = new UserSession(this);
		loggedIn = userSession.load();

		initViews();
	}

	/**
	 * 重写系统返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity here and then still passes through to
		// super.onKeyDown; other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!loggedIn) {
				this.setResult(105);
			}
			this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
