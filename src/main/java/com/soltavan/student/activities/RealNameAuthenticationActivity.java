/*
 * Collects a real name and an ID number, checks both locally and posts them with the session's
 * student id for verification. submit validates the input, disables the submit button and sends
 * the request. RealNameCallback then writes the outcome into resultText and re-enables the button
 * unless verification passed. The button and the result text are package-visible so that callback
 * can reach them.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 实名认证：姓名与身份证号
 */
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText idNumberEdit;
	Button submitButton;
	TextView resultText;

	private void submit() {
		// Both inputs are trimmed, so leading or trailing spaces don't fail the patterns below.
		String name = nameEdit.getText().toString().trim();
		String idNumber = idNumberEdit.getText().toString().trim();
		// Accepts 2 to 15 characters, each a CJK ideograph from U+4E00 to U+9FA5 or a middle dot;
		// for example, a two-character Chinese name passes and a Latin-letter name fails.
		if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		// Exactly 18 characters: 17 digits, then a digit or an X in either case; a 15-digit number
		// fails.
		if (!idNumber.matches("\\d{17}[\\dXx]")) {
			Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stays disabled until the callback answers, so repeated taps don't send duplicate
		// requests.
		submitButton.setEnabled(false);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", new UserSession(this).getStudentId()));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("id_number", idNumber));
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/real_name", params,
				new RealNameCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.real_name_rel_back:
				finish();
				break;
			case R.id.real_name_btn_submit:
				submit();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name);
		nameEdit = (EditText) findViewById(R.id.real_name_edt_name);
		idNumberEdit = (EditText) findViewById(R.id.real_name_edt_id_number);
		submitButton = (Button) findViewById(R.id.real_name_btn_submit);
		resultText = (TextView) findViewById(R.id.real_name_tv_result);
		submitButton.setOnClickListener(this);
		findViewById(R.id.real_name_rel_back).setOnClickListener(this);
	}
}
