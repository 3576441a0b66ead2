/*
 * First step of password recovery. It takes a phone number and, if the validator accepts it, opens
 * NewPasswordActivity with the number as the "account" extra. The back view finishes the screen
 * without going further.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.util.Validator;

/**
 * 找回密码界面
 */
public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private EditText accountEdit;
	private Button nextButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_pwd_rel_back:
			finish();
			break;
		case R.id.retrieve_pwd_btn_next:
			// Read untrimmed, so any surrounding spaces reach the validator and the next screen as
			// typed.
			String account = accountEdit.getText().toString();
			if (Validator.isPhoneNumber(account)) {
				Intent intent = new Intent(this, NewPasswordActivity.class);
				intent.putExtra("account", account);
				startActivity(intent);
				// Finished after starting the next screen, so pressing back there doesn't return
				// to this one.
				finish();
			} else {
				Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_pwd);
		backLayout = (RelativeLayout) findViewById(R.id.retrieve_pwd_rel_back);
		accountEdit = (EditText) findViewById(R.id.retrieve_pwd_edt_account);
		nextButton = (Button) findViewById(R.id.retrieve_pwd_btn_next);
		backLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

}
