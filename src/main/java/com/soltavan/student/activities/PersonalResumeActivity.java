/*
 * Shows the student's resume as one block of text. onCreate reads the student id from the intent
 * and calls loadResume, whose ResumeCallback hands the parsed Resume to showResume. The edit
 * button places the current resume in DataCache under "student_data" and opens
 * ModifyResumeActivity, and a RESULT_OK return triggers a fresh load. When the server nickname
 * differs from the session's, the session is updated and result 1001 is set for the caller.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltavan.student.R;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.Resume;
import com.soltavan.student.util.DataCache;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的简历：查看，编辑交给ModifyResumeActivity；昵称改变时返回1001
 */
public class PersonalResumeActivity extends BaseActivity implements View.OnClickListener {

	private String userId;
	private UserSession userSession;
	private TextView contentText;
	/**
	 * Null until the first load succeeds, and the edit button does nothing while it is null.
	 */
	Resume resume;

	final void loadResume() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", userId));
		HttpHelper.request("http://appservice.campusjob.example/index.php/Home/Student/resume", params,
				new ResumeCallback(this));
	}

	final void showResume(Resume resume) {
		this.resume = resume;
		// Gender 0 shows 男, 1 shows 女, and any other value shows an empty string.
		String gender = resume.getGender() == 0 ? "男" : resume.getGender() == 1 ? "女" : "";
		contentText.setText("昵称：" + resume.getNickname() + "\n姓名：" + resume.getStudentName()
				+ "\n性别：" + gender + "\n身高：" + resume.getHeight()
				+ "\n地区：" + resume.getProvince() + resume.getCity() + resume.getArea()
				+ "\n学校：" + resume.getSchool() + "\n手机：" + resume.getPhone()
				+ "\nQQ：" + resume.getQq() + "\n邮箱：" + resume.getEmail()
				+ "\n出生日期：" + resume.getYearBirth() + "\n入学时间：" + resume.getEnrollmentDate()
				+ "\n求职意向：" + resume.getJobIntention() + "\n工作经历：" + resume.getWorkExperience()
				+ "\n自我介绍：" + resume.getSelfIntroduction());
		// An empty server nickname is skipped, so it cannot overwrite the session's. Once set,
		// result 1001 stays in place even if the user later leaves by back.
		if (!resume.getNickname().equals("") && !resume.getNickname().equals(userSession.getNickname())) {
			userSession.setNickname(resume.getNickname());
			setResult(1001);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.personal_resume_rel_back:
				finish();
				break;
			case R.id.personal_resume_tv_edit:
				if (resume != null) {
					// The resume reaches the edit screen through the shared DataCache under this
					// key, not as an intent extra.
					DataCache.getInstance().put("student_data", resume);
					startActivityForResult(new Intent(this, ModifyResumeActivity.class), 1);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, and ModifyResumeHandler sets it after a successful save;
		// requestCode is not checked.
		if (resultCode == RESULT_OK) {
			loadResume();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_resume);
		userId = getIntent().getStringExtra("userId");
		userSession = new UserSession(this);
		contentText = (TextView) findViewById(R.id.personal_resume_tv_content);
		findViewById(R.id.personal_resume_rel_back).setOnClickListener(this);
		findViewById(R.id.personal_resume_tv_edit).setOnClickListener(this);
		loadResume();
	}
}
