/*
 * onCreate binds the views and one shared click listener, then starts the company-info request,
 * and for a logged-in student the collected-status check. The callbacks reach the screen through
 * its package-visible handler and view fields. Every request builds its parameters with params,
 * which always sends company_id and adds student_id only when one is given.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.CompanyDetail;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公司信息界面
 */
public class CompanyInfoActivity extends BaseActivity {
	/**
	 * Created together with the activity, so callbacks can post to it as soon as the requests
	 * start in onCreate.
	 */
	Handler handler = new CompanyInfoHandler(this);
	int companyId;
	CompanyDetail companyDetail;
	TextView errorText;
	TextView nameText;
	TextView summaryText;
	TextView detailText;
	TextView identifyText;
	TextView collectButton;
	ImageView logoImage;
	ImageView identifyIcon;
	RatingBar ratingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		// A missing extra yields company id 0, and that value is still sent.
		companyId = getIntent().getIntExtra("company_id", 0);
		errorText = (TextView) findViewById(R.id.companyInfo_tvError);
		nameText = (TextView) findViewById(R.id.companyInfo_tvName);
		summaryText = (TextView) findViewById(R.id.companyInfo_tvSummary);
		detailText = (TextView) findViewById(R.id.companyInfo_tvDetail);
		identifyText = (TextView) findViewById(R.id.companyInfo_tvIdentify);
		collectButton = (TextView) findViewById(R.id.companyInfo_tvCollect);
		logoImage = (ImageView) findViewById(R.id.companyInfo_ivLogo);
		identifyIcon = (ImageView) findViewById(R.id.companyInfo_ivIdentify);
		ratingBar = (RatingBar) findViewById(R.id.companyInfo_rbStars);
		CompanyInfoClickListener listener = new CompanyInfoClickListener(this);
		findViewById(R.id.companyInfo_rlytBack).setOnClickListener(listener);
		findViewById(R.id.companyInfo_llytJobs).setOnClickListener(listener);
		collectButton.setOnClickListener(listener);

		// Passing null leaves student_id out, so company info loads even without a login.
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/company_info",
				params(null), new CompanyInfoCallback(this));
		String studentId = new UserSession(this).getStudentId();
		// The collected check needs a student, so it is skipped when the session holds "null".
		if (!studentId.equals("null")) {
			HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/collect_company_check",
					params(studentId), new CompanyCollectedCheckCallback(this));
		}
	}

	/**
	 * 收藏公司
	 */
	void collectCompany() {
		String studentId = new UserSession(this).getStudentId();
		// Same "null" guard as in onCreate, but here the user is told to log in first.
		if (studentId.equals("null")) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpHelper.request("http://appservice.parttime.example/index.php/Home/Student/collect_company",
				params(studentId), new CollectCompanyCallback(this));
	}

	/**
	 * Builds a new list on each call; for example, companyId 12 with student "5" gives
	 * company_id=12 and student_id=5.
	 */
	private List<NameValuePair> params(String studentId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("company_id", "" + companyId));
		if (studentId != null) {
			params.add(new BasicNameValuePair("student_id", studentId));
		}
		return params;
	}
}
