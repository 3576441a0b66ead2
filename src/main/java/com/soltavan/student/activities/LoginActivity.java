/*
 * Login screen that checks a phone number and password locally and then posts the account with the
 * encoded password. On success it stores the session data in UserSession and opens MainActivity.
 * Saved credentials in the "preference_setting" preferences prefill the fields. Registration,
 * started for a result, can also hand back credentials to fill in. userPrefs is created in
 * onCreate before initViews, which reads it.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.PasswordEncoder;
import com.soltavan.student.util.PreferenceHelper;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.util.Validator;
import com.soltavan.student.view.LoadingDialog;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private RelativeLayout backLayout;
	EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private TextView registerButton;
	private TextView forgetPasswordButton;
	LoadingDialog loadingDialog;
	
	private PreferenceHelper userPrefs;
	
	/**
	 * When set by the caller, a successful login clears the saved account and password instead of
	 * keeping them.
	 */
	boolean isFromNewPwd = false;
	boolean isFromStart = false;
	
	private void initViews(){
		backLayout = (RelativeLayout) findViewById(R.id.login_rel_back);
		accountInput = (EditText) findViewById(R.id.login_edt_account);
		passwordInput = (EditText) findViewById(R.id.login_edt_password);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		registerButton = (TextView) findViewById(R.id.login_btn_register);
		forgetPasswordButton = (TextView) findViewById(R.id.login_btn_forget_password);
		loadingDialog = new LoadingDialog(LoginActivity.this);
		loadingDialog.setLoadingText("登录中");
		
		// Both saved values must be non-empty for either field to be prefilled.
		if(!userPrefs.getAccount().equals("") && !userPrefs.getPassword().equals("")){	//默认填上
			accountInput.setText(userPrefs.getAccount());
			passwordInput.setText(userPrefs.getPassword());
		}
		
		backLayout.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		forgetPasswordButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Checks run in order: both fields present, password format, phone number. The first failure
	 * shows a toast and no request is sent.
	 */
	final void login(){
		if(accountInput.getText().toString().equals("") || 
				passwordInput.getText().toString().equals("")){
			Toast.makeText(LoginActivity.this, "请输入账号和密码后登陆", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isValidPassword(passwordInput.getText().toString())){
			Toast.makeText(LoginActivity.this, "密码格式有误", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isPhoneNumber(accountInput.getText().toString())){
			Toast.makeText(LoginActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
		}else{	
			loadingDialog.showLoading();
			// Credentials are saved before the request; a successful reply then either saves them
			// again or clears them, depending on isFromNewPwd.
			userPrefs.setAccount(accountInput.getText().toString());
			userPrefs.setPassword(passwordInput.getText().toString());
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("account", accountInput.getText().toString()));
			// The password is sent only in the form returned by PasswordEncoder.encode.
			paramsList.add(new BasicNameValuePair("password", PasswordEncoder
					.encode(passwordInput.getText().toString())));
			HttpHelper.request("https://appservice.campusjobs.example/index.php/Home/Student/login", paramsList, new ResponseCallback() {
				@Override
				public void onResult(String responseCode, String respondStr) {
					// "0" means a reply body arrived and "1" a network failure; each reached
					// branch replaces the loading text with a result message.
					if(responseCode.equals("0")){
						try {
							JSONObject json = new JSONObject(respondStr);								
							// Server status: -1 failure, 0 wrong account or password, 1 success,
							// 99 expired login information.
							switch (json.getInt("status")) {
							case -1:
								loadingDialog.showResult("登录失败");
								Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
								break;
							case 0:
								loadingDialog.showResult("登录失败");
								Toast.makeText(LoginActivity.this, "用户名或密码错", Toast.LENGTH_SHORT).show();
								break;
							case 1:
								if(isFromNewPwd){
									userPrefs.setAccount("");
									userPrefs.setPassword("");
								}else {
									userPrefs.setAccount(accountInput.getText().toString());
									userPrefs.setPassword(passwordInput.getText().toString());
								}
								// Session fields come from the reply, except the account, which is
								// taken from the input field. The screen then finishes, so Back
								// from MainActivity does not return here.
								UserSession userSession = new UserSession(LoginActivity.this);
								userSession.setSessionId(json.getString("session_id"));
								userSession.setStudentId(json.getInt("student_id"));
								userSession.setAccount(accountInput.getText().toString());
								userSession.setNickname(json.getString("nickname"));
								userSession.setAvatarUrl(json.getString("avatar"));
								loadingDialog.showResult("登录成功");
								startActivity(new Intent(LoginActivity.this, MainActivity.class));
								LoginActivity.this.finish();	
								break;
							case 99: 
								loadingDialog.showResult("用户登录信息已过期");
								Toast.makeText(LoginActivity.this, "用户登录信息已过期", Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadingDialog.showResult("登录失败");
						}
					}else if(responseCode.equals("1")){
						loadingDialog.showResult("登录失败，请检查网络");
						Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.login_rel_back:
				LoginActivity.this.finish();
				break;
			case R.id.login_btn_login:
				login();
				break;
			case R.id.login_btn_register:
				intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// Request code 0 is the one onActivityResult checks for the registration reply.
				startActivityForResult(intent, 0);
				break;
			case R.id.login_btn_forget_password:
				intent = new Intent(LoginActivity.this, RetrievePwdActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	Handler handler = new Handler(){
		// Any message received here closes the login screen.
		public void handleMessage(android.os.Message msg) {
			//收到消息时关闭登录页面
			LoginActivity.this.finish();
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a reply to request 0 with result code 1 and a true "status" extra fills in the
		// returned account and password.
		if(0 == requestCode && 1 == resultCode){	//注册窗口会传回一个消息
			boolean result = data.getBooleanExtra("status", false);
			if(result){
				String account = data.getStringExtra("account");
				String password = data.getStringExtra("password");
				accountInput.setText(account);
				passwordInput.setText(password);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The two flags come from the intent and default to false when it carries no extras.
		userPrefs = new PreferenceHelper(LoginActivity.this, "preference_setting");
		isFromNewPwd = getIntent().getBooleanExtra("isFromNewPwdAty", false);
		isFromStart = getIntent().getBooleanExtra("isFromStartAty", false);
		initViews();
	}

}
