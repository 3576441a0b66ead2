/*
 * Registration screen. It checks the phone number, the password and its confirmation, in that
 * order, and posts the account with an encoded password only when all three pass. The raw account
 * and password are kept in package fields so RegisterCallback can hand them back to the caller
 * after a successful registration. The back view finishes the screen, and the agreement text opens
 * AgreementActivity.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.PasswordEncoder;
import com.soltavan.student.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button registerButton;
	private TextView agreementText;

	/**
	 * Set by register() before each request and read by RegisterCallback; they hold the text as
	 * typed, neither trimmed nor encoded.
	 */
	String account;
	String password;

	/**
	 * Must run after setContentView, because the lookups read the inflated layout; all three
	 * clickable views route to onClick.
	 */
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.register_rel_back);
		accountEdit = (EditText) findViewById(R.id.register_edt_account);
		passwordEdit = (EditText) findViewById(R.id.register_edt_password);
		confirmEdit = (EditText) findViewById(R.id.register_edt_confirm_password);
		registerButton = (Button) findViewById(R.id.register_btn_register);
		agreementText = (TextView) findViewById(R.id.register_tv_agreement);

		backLayout.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}

	private void register() {
		account = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Only the first failed check shows a toast, and no request is sent. For example, a valid
		// phone number with mismatched passwords shows only the mismatch message.
		if (!Validator.isPhoneNumber(account)) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else if (!Validator.isValidPassword(password)) {
			Toast.makeText(this, "请输入6-16位字母或数字的密码", Toast.LENGTH_SHORT).show();
		} else if (!Validator.isSame(password, confirmEdit.getText().toString())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("account", account));
			// Only the encoded form is sent to the server; the plain password stays in the field
			// for the callback.
			params.add(new BasicNameValuePair("password", PasswordEncoder.encode(password)));
			HttpHelper.request("https://appservice.campusjobs.example/index.php/Home/Student/register", params, new RegisterCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_rel_back:
			finish();
			break;
		case R.id.register_btn_register:
			register();
			break;
		case R.id.register_tv_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

}
