/*
 * Lets a student change the login password. The back row and the OK button share this activity as
 * their click listener. OK reads the three inputs into fields, checks both passwords with
 * Validator and checks that the new one matches the confirmation. It then shows the loading dialog
 * and posts the session account with the encoded old and new passwords, with the reply going to
 * PasswordChangeCallback. The handler is created in the constructor, so it exists before onCreate
 * runs.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.PasswordEncoder;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.util.Validator;
import com.soltavan.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改登录密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	private Button okButton;

	/** 旧密码 */
	private String oldPassword;
	/** 新密码 */
	private String newPassword;
	/** 验证密码 */
	private String confirmPassword;

	LoadingDialog loadingDialog;

	private final int invalidId = -1;

	/**
	 * The handler is built here because its field, declared at the end of the class, has no
	 * initializer. ChangePasswordHandler receives this activity.
	 */
	public ChangePasswordActivity() {
		super();
		this.handler = new ChangePasswordHandler(this);
	}

	/**
	 * set view delegates
	 */
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.change_password_rel_back);
		oldPasswordInput = (EditText) findViewById(R.id.change_password_edt_old_password);
		newPasswordInput = (EditText) findViewById(R.id.change_password_edt_password);
		confirmPasswordInput = (EditText) findViewById(R.id.change_password_edt_confirm_password);

		okButton = (Button) findViewById(R.id.change_password_btn_ok);

		loadingDialog = new LoadingDialog(this);

		backLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * submit password change request
	 */
	private void submitPasswordChange() {
		// The values are kept in fields because requestPasswordChange reads them later instead of
		// taking parameters.
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
		// Both the old and new passwords must pass Validator before the confirmation is compared.
		// An invalid password therefore reports the validity error even when the two new entries
		// also differ.
		if (Validator.isPasswordValid(newPassword)
				&& Validator.isPasswordValid(oldPassword)) {
			if (Validator.isSame(newPassword, confirmPassword)) {
				// 显示进度对话框
				loadingDialog.show();
				requestPasswordChange();
			} else {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请输入合法的密码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * make password change request
	 */
	private void requestPasswordChange() {
		String url = "https://appservice.appsite.example/index.php/Home/Student/modify_password";
		UserSession userSession = new UserSession(this);
		userSession.isLoggedIn();
		// Passwords go into the request only after PasswordEncoder.encode. The account comes from
		// UserSession, not from anything typed on this screen.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", userSession.getAccount()));
		params.add(new BasicNameValuePair("old_password",
				PasswordEncoder.encode(oldPassword)));
		params.add(new BasicNameValuePair("password", PasswordEncoder
				.encode(newPassword)));
		HttpHelper.post(url, params,
				new PasswordChangeCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.change_password_rel_back:
			finish();
			break;

		case R.id.change_password_btn_ok:
			submitPasswordChange();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initViews();
	}


	Handler handler ;

}
