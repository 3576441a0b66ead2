/*
 * Lets a student edit a resume. onCreate takes the cached Resume, builds the interest list, binds
 * the views, starts a school-name request for the session's city and prefills the form. Gender,
 * region, school, dates and job interest are chosen through dialogs whose callback objects receive
 * this activity, while the other fields are typed directly. Saving runs validateAndSubmit, which
 * checks required fields in a fixed order and then has submitResume post every field as name/value
 * pairs. Placeholder texts such as 选择性别 or 请选择出生年月 are the "not chosen" markers that validation
 * and submission compare against, so changing one means changing the string compared here.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.student.R;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.Resume;
import com.soltavan.student.model.FilterItem;
import com.soltavan.student.util.DataCache;
import com.soltavan.student.util.DateUtils;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.util.Validator;
import com.soltavan.student.view.DatePickerTitleDialog;
import com.soltavan.student.view.ListSelectDialog;
import com.soltavan.student.view.FilterDialog;
import com.soltavan.student.view.ProvinceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改简历
 */
public class ModifyResumeActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout schoolLayout;
	private RelativeLayout birthLayout;
	private RelativeLayout entranceLayout;
	private RelativeLayout interestLayout;
	private LinearLayout provinceLayout;
	private LinearLayout cityLayout;
	private LinearLayout districtLayout;

	/**
	 * The three region labels also hold state: their text is read back as the parent name for the
	 * next picker level and is sent as province, city and area on submit.
	 */
	TextView provinceText;
	TextView cityText;
	TextView districtText;

	private TextView saveText;
	TextView genderText;
	private TextView genderHint;
	private TextView birthText;
	private TextView entranceText;
	TextView interestText;
	TextView schoolText;
	private TextView nickNameHint;
	private TextView nameHint;
	private TextView heightHint;
	private TextView whereHint;
	private TextView schoolHint;
	private TextView phoneHint;
	private TextView qqHint;
	private TextView emailHint;

	private EditText nickNameEdit;
	private EditText nameEdit;
	private EditText heightEdit;
	private EditText phoneEdit;
	private EditText qqEdit;
	private EditText emailEdit;
	private EditText experienceEdit;
	private EditText introduceEdit;

	/**
	 * Loaded in initViews; it supplies the city for loadSchools and the id sent with the resume.
	 */
	private UserSession userSession;
	/**
	 * The job-interest choices, built once in onCreate and handed to FilterDialog each time the
	 * interest picker opens.
	 */
	private List<FilterItem> interestItems;

	private DataCache dataStore = DataCache.getInstance();
	/**
	 * Resume read from DataCache in onCreate; when it is null, fillForm leaves the whole form at
	 * its layout defaults.
	 */
	private Resume resumeInfo;

	/**
	 * Names offered by the school picker. It starts empty, and the picker is opened with this list
	 * object itself, so it shows whatever names the list holds at that moment.
	 */
	List<String> schoolNames = new ArrayList<String>();

	Handler handler = new ModifyResumeHandler(this);

	/**
	 * 显示省市区选择对话框
	 * 
	 * @param level
	 *            所选区域等级：0-市、1-区
	 * @param parentName
	 *            上一级区域名称，未选择时先选择省份
	 */
	private void showRegionPicker(int level, String parentName) {
		// An empty parent or any of the three placeholder texts means the higher level is not
		// chosen yet, so the province picker opens instead. For example, tapping the city row
		// while the province still reads 选择省份 starts again from provinces.
		if (parentName.equals("") || parentName.equals("选择城市")
				|| parentName.equals("选择城区") || parentName.equals("选择省份")) {
			showProvincePicker();
		} else {
			// Level 0 asks for cities under a province name and level 1 for districts under a city
			// name, matching the two callers in onClick.
			ProvinceDialog pickerDialog = new ProvinceDialog(this,
					parentName, level,
					new RegionPickedCallback(this));
			pickerDialog.show();
		}
	}

	/**
	 * 显示日期选择器对话框
	 * 
	 * @param dateView
	 *            用于显示选择结果的textView
	 */
	private void showDatePicker(TextView dateView) {
		Calendar calendar = Calendar.getInstance();
		Date now = DateUtils.parse(
				"yyyy-MM-dd", "");
		calendar.setTime(now);
		int year = calendar.get(Calendar.YEAR);
		// Only the birth picker starts twenty years back; the enrollment picker starts at the
		// unchanged year, and both use the same month and day.
		if (dateView == birthText) {
			year = year - 20; // 出生日期选择默认为20年前
		}
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The callback receives both the Calendar and the target view, so this one picker serves
		// both birthText and entranceText.
		DatePickerTitleDialog datePicker = new DatePickerTitleDialog(this,
				new DatePickedCallback(this, calendar, dateView), year, month,
				day);
		datePicker.show();
	}

	/**
	 * Copies a Resume into the form. Each text is set only when its value is non-empty, so empty
	 * fields keep the text the layout gives them.
	 */
	private void fillForm(Resume resume) {
		if (resume == null) {
			return;
		}
		if (!resume.getNickname().equals("")) {
			nickNameEdit.setText(resume.getNickname());
		}
		if (!resume.getStudentName().equals("")) {
			nameEdit.setText(resume.getStudentName());
		}

		// Gender 0 shows 男 and any other value shows 女, so once a resume is present the gender row
		// never keeps its 选择性别 placeholder; submitResume maps these texts back to 0 and 1.
		if (resume.getGender() == 0) {
			genderText.setText("男");
		} else {
			genderText.setText("女");
		}

		if (!resume.getHeight().equals("")) {
			heightEdit.setText(resume.getHeight());
		}

		if (!resume.getProvince().equals("")) {
			provinceText.setText(resume.getProvince());
		}
		if (!resume.getCity().equals("")) {
			cityText.setText(resume.getCity());
		}
		if (!resume.getArea().equals("")) {
			districtText.setText(resume.getArea());
		}

		if (!resume.getSchool().equals("")) {
			schoolText.setText(resume.getSchool());
		}

		// When the resume has no phone, the phone stored in a freshly loaded UserSession is
		// prefilled instead; validateAndSubmit still checks it with Validator.isMobile.
		if (!resume.getPhone().equals("")) {
			phoneEdit.setText(resume.getPhone());
		} else {
			UserSession user = new UserSession(this);
			user.load();
			phoneEdit.setText(user.getPhone());
		}

		if (!resume.getQq().equals("")) {
			qqEdit.setText(resume.getQq());
		}

		if (!resume.getEmail().equals("")) {
			emailEdit.setText(resume.getEmail());
		}

		if (!resume.getYearBirth().equals("")) {
			birthText.setText(resume.getYearBirth());
		}

		if (!resume.getEnrollmentDate().equals("")) {
			entranceText.setText(resume.getEnrollmentDate());
		}

		if (!resume.getJobIntention().equals("")) {
			interestText.setText(resume.getJobIntention());
		}

		if (!resume.getWorkExperience().equals("")) {
			experienceEdit.setText(resume.getWorkExperience());
		}

		if (!resume.getSelfIntroduction().equals("")) {
			introduceEdit.setText(resume.getSelfIntroduction());
		}
	}

	/**
	 * Binds every view and registers this activity as the click listener for the back row, the
	 * save text and the picker rows; typed fields get no listener.
	 */
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.modify_resume_rel_back);
		saveText = (TextView) findViewById(R.id.modify_resume_tv_save);
		backLayout.setOnClickListener(this);
		saveText.setOnClickListener(this);
		nickNameEdit = (EditText) findViewById(R.id.modify_resume_edt_nick_name);
		nickNameHint = (TextView) findViewById(R.id.modify_resume_tv_nick_name_hint);
		nameEdit = (EditText) findViewById(R.id.modify_resume_edt_name);
		nameHint = (TextView) findViewById(R.id.modify_resume_tv_name_hint);
		genderLayout = (RelativeLayout) findViewById(R.id.modify_resume_rel_gender);
		genderText = (TextView) findViewById(R.id.modify_resume_tv_gender);
		genderHint = (TextView) findViewById(R.id.modify_resume_tv_gender_hint);
		genderLayout.setOnClickListener(this);

		heightEdit = (EditText) findViewById(R.id.modify_resume_edt_height);
		heightHint = (TextView) findViewById(R.id.modify_resume_tv_height_hint);

		provinceLayout = (LinearLayout) findViewById(R.id.modify_resume_rel_province);
		provinceText = (TextView) findViewById(R.id.modify_resume_tv_province);
		provinceLayout.setOnClickListener(this);
		cityLayout = (LinearLayout) findViewById(R.id.modify_resume_rel_city);
		cityText = (TextView) findViewById(R.id.modify_resume_tv_city);
		cityLayout.setOnClickListener(this);
		districtLayout = (LinearLayout) findViewById(R.id.modify_resume_rel_district);
		districtText = (TextView) findViewById(R.id.modify_resume_tv_district);
		districtLayout.setOnClickListener(this);
		whereHint = (TextView) findViewById(R.id.modify_resume_tv_where_hint);

		schoolLayout = (RelativeLayout) findViewById(R.id.modify_resume_rel_school);
		schoolText = (TextView) findViewById(R.id.modify_resume_tv_school);
		schoolLayout.setOnClickListener(this);
		schoolHint = (TextView) findViewById(R.id.modify_resume_tv_school_hint);

		phoneEdit = (EditText) findViewById(R.id.modify_resume_edt_phone);
		phoneHint = (TextView) findViewById(R.id.modify_resume_tv_phone_hint);
		qqEdit = (EditText) findViewById(R.id.modify_resume_edt_qq);
		qqHint = (TextView) findViewById(R.id.modify_resume_tv_qq_hint);
		emailEdit = (EditText) findViewById(R.id.modify_resume_edt_email);
		emailHint = (TextView) findViewById(R.id.modify_resume_tv_email_hint);

		birthLayout = (RelativeLayout) findViewById(R.id.modify_resume_rel_birth);
		birthText = (TextView) findViewById(R.id.modify_resume_tv_birth);
		birthLayout.setOnClickListener(this);
		entranceLayout = (RelativeLayout) findViewById(R.id.modify_resume_rel_entrance);
		entranceText = (TextView) findViewById(R.id.modify_resume_tv_entrance);
		entranceLayout.setOnClickListener(this);
		interestLayout = (RelativeLayout) findViewById(R.id.modify_resume_rel_interest);
		interestText = (TextView) findViewById(R.id.modify_resume_tv_interest);
		interestLayout.setOnClickListener(this);

		experienceEdit = (EditText) findViewById(R.id.modify_resume_edt_experience);
		introduceEdit = (EditText) findViewById(R.id.modify_resume_edt_introduce);

		// The session must be loaded before loadSchools, which reads its city.
		userSession = new UserSession(this);
		userSession.load();

		loadSchools();
	}

	/**
	 * 显示省市选择对话框
	 */
	private void showProvincePicker() {
		ProvinceDialog provincePickerDialog = new ProvinceDialog(
				this, new ProvincePickedCallback(this));
		provincePickerDialog.show();

	}

	/**
	 * Every choice is created with false.
	 */
	private void initInterestItems() {
		interestItems = new ArrayList<FilterItem>();
		interestItems.add(new FilterItem("促销", false));
		interestItems.add(new FilterItem("导游", false));
		interestItems.add(new FilterItem("模特", false));
		interestItems.add(new FilterItem("礼仪", false));
		interestItems.add(new FilterItem("传单派发", false));
		interestItems.add(new FilterItem("家教", false));
		interestItems.add(new FilterItem("主持", false));
		interestItems.add(new FilterItem("钟点工", false));
		interestItems.add(new FilterItem("实习生", false));
		interestItems.add(new FilterItem("翻译", false));
		interestItems.add(new FilterItem("导购", false));
		interestItems.add(new FilterItem("督导", false));
		interestItems.add(new FilterItem("客服", false));
		interestItems.add(new FilterItem("其他", false));
	}

	private void showInterestPicker() {
		FilterDialog interestPicker = new FilterDialog(this,
				0, new InterestPickedCallback(this));
		// setItems is called on the FilterDialog class rather than on the instance, so the items
		// are set before show and are the same list object each time.
		FilterDialog.setItems(interestItems);
		interestPicker.show();
	}

	/*
	 * 验证
	 */
	private void validateAndSubmit() {

		// Fields are checked from top to bottom, and the first failure shows its hint and returns,
		// so only one new hint appears per save; hints of earlier fields that now pass are hidden
		// along the way.
		if (nickNameEdit.getText().toString() == null
				|| nickNameEdit.getText().toString().length() <= 0) {
			nickNameHint.setVisibility(View.VISIBLE);
			return;
		}
		nickNameHint.setVisibility(View.GONE);

		if (nameEdit.getText().toString() == null
				|| nameEdit.getText().toString().length() <= 0) {
			nameHint.setVisibility(View.VISIBLE);
			return;
		}
		nameHint.setVisibility(View.GONE);

		// Picked fields are judged by placeholder text: gender, province and school count as
		// missing only while they still show 选择性别, 选择省份 or 选择学校. City and district are not
		// checked.
		if (genderText.getText().toString().equals("选择性别")) {
			genderHint.setVisibility(View.VISIBLE);
			return;
		}
		genderHint.setVisibility(View.GONE);

		if (heightEdit.getText().toString() == null
				|| heightEdit.getText().toString().length() <= 0) {
			heightHint.setVisibility(View.VISIBLE);
			return;
		}
		heightHint.setVisibility(View.GONE);

		if (provinceText.getText().toString().equals("选择省份")) {
			whereHint.setVisibility(View.VISIBLE);
			return;
		}
		whereHint.setVisibility(View.GONE);

		if (schoolText.getText().toString().equals("选择学校")) {
			schoolHint.setVisibility(View.VISIBLE);
			return;
		}
		schoolHint.setVisibility(View.GONE);

		// The phone is always required and must pass Validator.isMobile; the hint text is set here
		// on failure.
		if (!Validator.isMobile(phoneEdit.getText().toString())) {
			phoneHint.setVisibility(View.VISIBLE);
			phoneHint.setText("请输入正确手机号码");
			return;
		}
		phoneHint.setVisibility(View.GONE);

		// Email is optional: an empty box skips the check, and only non-empty text must pass
		// Validator.isEmail. QQ, dates, interest, experience and introduction get no check.
		if (emailEdit.getText().toString().length() > 0) {
			if (!Validator.isEmail(emailEdit.getText().toString())) {
				emailHint.setVisibility(View.VISIBLE);
				emailHint.setText("请输入正确的邮箱");
				return;
			}
			emailHint.setVisibility(View.GONE);
		}

		// 提交简历
		submitResume();
	}

	/**
	 * 根据用户所选的城市，加载该城市下的学校名称
	 */
	private void loadSchools() {
		// Without a city in the session, a toast is shown and no request is made, so this call
		// adds nothing to schoolNames.
		if (!userSession.hasCity()) {
			Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "http://appservice.campusjob.example/index.php/Home/Student/school";
		// The city goes as the second argument to HttpHelper.get, and SchoolsLoadedCallback
		// handles the response.
		HttpHelper.get(url, "/city=" + userSession.getCity(), new SchoolsLoadedCallback(
				this));
	}

	private void submitResume() {
		// Each field is sent with its text exactly as shown, and the id comes from the userSession
		// loaded in initViews.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", userSession.getId()));
		params.add(new BasicNameValuePair("nickname", nickNameEdit.getText()
				.toString()));
		params.add(new BasicNameValuePair("student_name", nameEdit.getText()
				.toString()));
		// gender is added only when the text is 男 (0) or 女 (1); with any other text the key is
		// left out.
		if (genderText.getText().toString().equals("男")) {
			params.add(new BasicNameValuePair("gender", "0"));
		} else if (genderText.getText().toString().equals("女")) {
			params.add(new BasicNameValuePair("gender", "1"));
		}
		params.add(new BasicNameValuePair("height", heightEdit.getText()
				.toString()));

		// Region values are the label texts, so a city or district that was never picked is sent
		// with whatever text its label shows.
		params.add(new BasicNameValuePair("province", provinceText.getText()
				.toString()));
		params.add(new BasicNameValuePair("city", cityText.getText().toString()));
		params.add(new BasicNameValuePair("area", districtText.getText()
				.toString()));
		params.add(new BasicNameValuePair("school", schoolText.getText()
				.toString()));

		params.add(new BasicNameValuePair("phone", phoneEdit.getText()
				.toString()));
		params.add(new BasicNameValuePair("qq", qqEdit.getText().toString()));
		params.add(new BasicNameValuePair("email", emailEdit.getText()
				.toString()));

		// When the birth, enrollment or interest row still shows its placeholder, the key is sent
		// with a null value instead of the placeholder text.
		if (birthText.getText().toString().equals("请选择出生年月")) {
			params.add(new BasicNameValuePair("year_birth", null));
		} else {
			params.add(new BasicNameValuePair("year_birth", birthText.getText()
					.toString()));
		}
		if (entranceText.getText().toString().equals("请选择入学年份")) {
			params.add(new BasicNameValuePair("enrollment_date", null));
		} else {
			params.add(new BasicNameValuePair("enrollment_date", entranceText
					.getText().toString()));
		}
		if (interestText.getText().toString().equals("请选择求职意向")) {
			params.add(new BasicNameValuePair("job_intention", null));
		} else {
			params.add(new BasicNameValuePair("job_intention", interestText
					.getText().toString()));
		}

		params.add(new BasicNameValuePair("work_experience", experienceEdit
				.getText().toString()));
		params.add(new BasicNameValuePair("self_introduction", introduceEdit
				.getText().toString()));

		// The server's reply to this post is handled by ResumeSubmitCallback.
		HttpHelper.post("http://appservice.campusjob.example/index.php/Home/Student/revise_resume", params,
				new ResumeSubmitCallback(this));

	}

	@Override
	public void onClick(View v) {
		// The city row passes the province text and the district row passes the city text as
		// parent names to showRegionPicker.
		switch (v.getId()) {
		case R.id.modify_resume_rel_back:
			this.finish();
			break;
		case R.id.modify_resume_tv_save:
			validateAndSubmit();
			break;
		case R.id.modify_resume_rel_gender:
			// The gender picker offers exactly 男 and 女, the two texts submitResume turns into 0
			// and 1.
			List<String> items = new ArrayList<String>(Arrays.asList("男", "女"));
			ListSelectDialog pickerDialog = new ListSelectDialog(this, items, "选择性别",
					new GenderPickedCallback(this));
			pickerDialog.show();
			break;
		case R.id.modify_resume_rel_province:
			showProvincePicker();
			break;
		case R.id.modify_resume_rel_city:
			showRegionPicker(0, provinceText.getText().toString());
			break;
		case R.id.modify_resume_rel_district:
			showRegionPicker(1, cityText.getText().toString());
			break;
		case R.id.modify_resume_rel_school:
			ListSelectDialog schoolPicker = new ListSelectDialog(this, schoolNames,
					"选择学校", new SchoolPickedCallback(this));
			schoolPicker.show();
			break;
		case R.id.modify_resume_rel_birth:
			showDatePicker(birthText);
			break;
		case R.id.modify_resume_rel_entrance:
			showDatePicker(entranceText);
			break;
		case R.id.modify_resume_rel_interest:
			showInterestPicker();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_resume);
		// The resume is read before the student_data cache entry is removed. initViews must run
		// before fillForm, which writes into the views it binds.
		resumeInfo = dataStore.getResume();
		dataStore.remove("student_data");
		initInterestItems();
		initViews();
		fillForm(resumeInfo);
	}
}
