/*
 * Lets the user set a new password for the account passed in through the "account" extra. The
 * activity handles both its own clicks: back closes it and OK runs submit. submit checks the new
 * password with Validator, then checks that the confirmation matches, and shows a toast on the
 * first failure. Only when both checks pass does modifyPassword send the account and the encoded
 * password, with ModifyPasswordCallback taking the reply.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.PasswordEncoder;
import com.soltavan.student.util.Validator;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout backLayout;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button okButton;
	
	/**
	 * Set from the intent in onCreate and null if the extra was not supplied.
	 */
	private String account;
	/**
	 * Both fields are overwritten from the text boxes on each submit.
	 */
	private String newPassword;
	private String confirmPassword;
	
	Handler handler = new NewPasswordHandler(this);
	
	private void bindViews() {
		backLayout = (RelativeLayout) findViewById(R.id.new_password_rel_back);
		passwordEdit = (EditText) findViewById(R.id.new_password_edt_password);
		confirmEdit = (EditText) findViewById(R.id.new_password_edt_confirm_password);
		okButton = (Button) findViewById(R.id.new_password_btn_ok);
		
		backLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	/**
	 * Validity is checked before equality, so an invalid password shows the legality toast even
	 * when both boxes match. Valid but different entries such as "abc123" and "abc124" give the
	 * mismatch toast, and no request is sent.
	 */
	private void submit() {
		newPassword = passwordEdit.getText().toString();
		confirmPassword = confirmEdit.getText().toString();
		if (Validator.isValidPassword(newPassword)) {
			if (Validator.isSame(newPassword, confirmPassword)) {
				modifyPassword();
			} else {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请输入合法的密码", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void modifyPassword() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("old_password", null));
		// Only the new password is sent; the confirmation value is used just for the comparison
		// above.
		params.add(new BasicNameValuePair("password", PasswordEncoder.encode(newPassword)));
		HttpHelper.request("https://api.jobsite.example/index.php/Home/Student/modify_password", params, new ModifyPasswordCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.new_password_rel_back: 
			finish();
			break;
		case R.id.new_password_btn_ok: 
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_password);
		
		// Read before the listeners are attached, so account is already set when OK can first be
		// pressed.
		account = getIntent().getStringExtra("account");
		
		bindViews();
	}

}
