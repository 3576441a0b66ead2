/*
 * Shows one part-time job's details and lets the student collect, share, call, consult, sign up,
 * cancel or evaluate it. onCreate reads the job id and work type from the intent and binds views.
 * loadStudentData then sends the collect check, job detail and student info requests and wires the
 * buttons, and the message board is loaded last. Each request goes through HttpHelper with a
 * callback object given this activity. onResume reruns loadStudentData when the login state
 * differs from the one captured at creation. The action button's current label decides what a tap
 * on it does.
 */
package com.soltavan.student.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soltavan.student.adapter.MessageAdapter;
import com.soltavan.student.model.ColleagueInfo;
import com.soltavan.student.model.MessageBoardItem;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.service.AvatarLoader;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.DensityUtil;
import com.soltavan.student.util.ActivityHelper;
import com.soltavan.student.view.DialogBuilder;
import com.soltavan.student.view.LoadingDialog;
import com.soltavan.student.view.ListViewForScrollView;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 兼职详情界面
 */
public class WorkDatailActivity extends BaseActivity implements View.OnClickListener {
	// 收藏 按钮
	CheckBox collectCheckBox;
	// 标题、各个栏目等控件。
	TextView titleText;
	TextView typeText;
	TextView areaText;
	TextView settlementText;
	TextView wageText;

	TextView applicantCountText;
	TextView workTimeText;
	TextView placeText;
	TextView genderText;
	ImageView identifyIcon;
	TextView contactNameText;
	TextView descriptionText;
	TextView contactText;
	TextView companyNameText;
	TextView actionText;
	// 分享栏目
	private TextView shareButton;
	private RelativeLayout backLayout;
	private RelativeLayout whereLayout;
	private LinearLayout callLayout;
	TextView overdueText;
	private ImageView fullIcon;
	private LinearLayout buttonLayout;
	PullToRefreshScrollView scrollView;

	private RelativeLayout moreLayout;
	TextView emptyText;

	private LinearLayout companyInfoLayout;
	private TextView consultText;
	TextView consultCountText;

	private ListViewForScrollView messageBoardList;
	MessageAdapter messageBoardAdapter;

	/**
	 * Copied from the session. The literal text "null" marks a logged-out user, and the login
	 * checks in this class test for it.
	 */
	String studentId;
	/**
	 * Number dialed by the call button, kept apart from the shown contact text.
	 */
	String phone;
	/**
	 * Replaced wholesale by showColleagues, and holds every entry even when only four avatars are
	 * shown.
	 */
	List<ColleagueInfo> colleagues = new ArrayList<ColleagueInfo>();
	RelativeLayout colleaguesLayout = null;
	RadioGroup colleaguesGroup = null;
	private TextView colleaguesCountText = null;

	UserSession userSession;
	/**
	 * Login state captured in onCreate; onResume compares a fresh session against it.
	 */
	private boolean loggedIn = false;

	LoadingDialog loadingDialog;

	/**
	 * Taken from the jianzhiid intent extra and 0 if that extra is absent. It is sent with each
	 * job request here and passed to child screens.
	 */
	int jobId;
	// 公司id
	int companyId = 0;
	/**
	 * Backing list handed to the message board adapter; onActivityResult clears it before
	 * reloading.
	 */
	List<MessageBoardItem> messages = new ArrayList<MessageBoardItem>();
	/**
	 * When false, the call button only shows a toast instead of dialing.
	 */
	boolean phoneConsultEnabled = true;
	/**
	 * Taken from the myWorkType extra. 0, 1 and 2 each pick an action label, and -1 or any other
	 * value gives the sign-up label.
	 */
	int workType = -1;
	// 处理返回的数据
	Handler handler = new WorkDetailHandler(this);
	/**
	 * Set only when a child started with request code 25 returns result 25.
	 */
	boolean needRefresh = false;
	// 设置 监听方法
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new ColleaguesCheckedListener(
			this);

	/**
	 * A null bitmap falls back to the logged-out placeholder, so a drawable is always returned.
	 * The image is scaled to a 50dp square before it is rounded and bordered.
	 */
	private Drawable createBorderedAvatar(Bitmap bitmap) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user_unlogin);
		}
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
				DensityUtil.dpToPx(this, 50.0F),
				DensityUtil.dpToPx(this, 50.0F), true);
		AvatarDrawableFactory factory = new AvatarDrawableFactory(getResources());
		return factory.getBorderedRoundedAvatarDrawable(scaledBitmap);
	}

	/**
	 * 给学生数据 赋值
	 * 
	 * @param userSession
	 */
	private void loadStudentData(UserSession userSession) {
		// The id is reread from the given session first, because checkCollected and loadJobDetail
		// both read studentId. This lets the fresh session from onResume take effect.
		studentId = userSession.getStudentId();
		backLayout = (RelativeLayout) findViewById(R.id.workDetail_rlytBack);
		backLayout.setOnClickListener(new WorkDetailBackListener(this));
		checkCollected();
		loadJobDetail();

		// Runs after the requests above are sent; a second call from onResume wires these views
		// again.
		initRefreshAndButtons();
		checkStudentInfo();

	}

	/**
	 * Shows at most four avatar radio buttons, and the more link appears once there are four or
	 * more entries. For example, 6 colleagues give 4 buttons plus the more link, 3 give 3 buttons
	 * and no link, and 0 hides the whole section.
	 */
	void showColleagues(List<ColleagueInfo> infos) {
		colleagues.clear();
		colleagues.addAll(infos);
		colleaguesCountText.setText("已联系工作的人（" + infos.size() + "）");
		if (infos.size() == 0) {
			colleaguesLayout.setVisibility(View.GONE);
		} else {
			if (infos.size() >= 4) {
				moreLayout.setVisibility(View.VISIBLE);
			} else {
				moreLayout.setVisibility(View.GONE);
			}
			colleaguesLayout.setVisibility(View.VISIBLE);
			colleaguesGroup.removeAllViews();
			int total = 4;
			if (infos.size() <= 4) {
				total = infos.size();
			}
			for (int i = 0; i < total; i++) {
				int colleagueId = infos.get(i).getId();
				RadioButton radioButton = (RadioButton) getLayoutInflater()
						.inflate(R.layout.head_image_radio_button, null);
				Bitmap empty = BitmapFactory.decodeResource(getResources(),
						R.drawable.user_unlogin);
				radioButton.setButtonDrawable(createBorderedAvatar(empty));
				// The button id is the colleague id, so ids reported by the group are colleague
				// ids.
				radioButton.setId(colleagueId);
				colleaguesGroup.addView(radioButton);

				// The placeholder stays until the loader calls back; the callback is given index i
				// to find its button.
				AvatarLoader.load(this, infos.get(i).getAvatarUrl(),
						new ColleagueAvatarCallback(this, i));

			}
		}
	}

	/**
	 * 设置各操作控件是否可用
	 * 
	 * @param enabled
	 */
	final void setActionsEnabled(boolean enabled) {
		// Disabling also swaps the bottom button bar for the overdue text and the full icon. With
		// workType 2 that text reads as an evaluate prompt and stays clickable; otherwise it is
		// disabled and says the job has expired.
		shareButton.setEnabled(enabled);
		collectCheckBox.setEnabled(enabled);
		companyInfoLayout.setEnabled(enabled);
		colleaguesGroup.setEnabled(enabled);
		// Child buttons are toggled one by one, because enabling or disabling a ViewGroup does not
		// change its children.
		for (int i = 0; i < colleaguesGroup.getChildCount(); i++) {
			colleaguesGroup.getChildAt(i).setEnabled(enabled);
		}

		moreLayout.setEnabled(enabled);
		callLayout.setEnabled(enabled);
		consultText.setEnabled(enabled);
		actionText.setEnabled(enabled);

		if (actionText.getText().equals("正在工作")) {
			actionText.setEnabled(false);
		}
		whereLayout.setEnabled(enabled);
		if (enabled == true) {
			overdueText.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			fullIcon.setVisibility(View.GONE);
		} else {
			fullIcon.setVisibility(View.VISIBLE);
			overdueText.setVisibility(View.VISIBLE);
			if (workType == 2) {
				overdueText.setText("立即评价");
			} else {
				overdueText.setEnabled(false);
				overdueText.setText("该兼职已过期");
			}
			buttonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化消息板
	 */
	private void initMessageBoard() {
		messageBoardList = (ListViewForScrollView) findViewById(R.id.workdetail_lvMessageBoard);
		messageBoardList.setFocusable(false);
		// The adapter is built over the messages list before loadMessageBoard runs in onCreate.
		messageBoardAdapter = new MessageAdapter(this, messages);
		messageBoardList.setAdapter(messageBoardAdapter);
	}

	/**
	 * 加载消息板
	 */
	final void loadMessageBoard() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The job id goes as a string parameter named id, and the reply is handled by
		// MessageBoardCallback.
		params.add(new BasicNameValuePair("id", "" + jobId));
		HttpHelper
				.request("http://appservice.parttime.example/index.php/Home/Student/message_board_info",
						params, new MessageBoardCallback(this));
	}

	/**
	 * 绑定布局资源文件
	 */
	private void bindViews() {
		// Must run before loadStudentData, because showColleagues and setActionsEnabled use these
		// views. It registers this activity as the click listener for share, call, company info,
		// consult, more and overdue, and onClick dispatches on their ids.
		titleText = (TextView) findViewById(R.id.id_item_text_top);
		typeText = (TextView) findViewById(R.id.id_item_text_bottom_1);
		settlementText = (TextView) findViewById(R.id.id_item_text_bottom_3);
		areaText = (TextView) findViewById(R.id.id_item_text_bottom_2);
		genderText = (TextView) findViewById(R.id.workdetail_tvGender);
		identifyIcon = (ImageView) findViewById(R.id.workdetail_ivIdentify);
		wageText = (TextView) findViewById(R.id.id_workdatil_money_textView);
		applicantCountText = (TextView) findViewById(R.id.id_workdatil_poplermun_textView);
		workTimeText = (TextView) findViewById(R.id.id_workdaiail_data_textview);
		placeText = (TextView) findViewById(R.id.id_workdatile_place);
		contactNameText = (TextView) findViewById(R.id.id_workdaiail_contact_name);
		descriptionText = (TextView) findViewById(R.id.id_dataile_miaosu);
		contactText = (TextView) findViewById(R.id.id_workdatile_contact);
		companyNameText = (TextView) findViewById(R.id.id_workdaiail_company_name);
		shareButton = (TextView) findViewById(R.id.id_datil_fenxiang);
		callLayout = (LinearLayout) findViewById(R.id.workdatail_call_btn);
		overdueText = (TextView) findViewById(R.id.workdetail_tvOverdue);
		buttonLayout = (LinearLayout) findViewById(R.id.workdetail_llytButton);
		fullIcon = (ImageView) findViewById(R.id.workdatail_ivFull);
		shareButton.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		colleaguesLayout = (RelativeLayout) findViewById(R.id.registered_users_rlLayout);
		// 单选按钮，显示已经注册的人的头像，
		colleaguesGroup = (RadioGroup) findViewById(R.id.registered_users_rGroup);
		colleaguesCountText = (TextView) findViewById(R.id.registered_users_tvTotal);
		colleaguesGroup.setOnCheckedChangeListener(checkedChangeListener);
		moreLayout = (RelativeLayout) findViewById(R.id.workdetail_rlytMoreIcon);
		emptyText = (TextView) findViewById(R.id.workdetail_tvEmptyView);
		companyInfoLayout = (LinearLayout) findViewById(R.id.workdetail_lltyCompanyInfo);
		// 咨询数目
		consultCountText = (TextView) findViewById(R.id.workdetail_tvConsullCount);
		consultText = (TextView) findViewById(R.id.workdetail_tvConsult);
		companyInfoLayout.setOnClickListener(this);
		consultText.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		overdueText.setOnClickListener(this);
	}

	/**
	 * 初始化刷新插件
	 */
	private void initRefreshAndButtons() {
		// setFillViewport lets the scroll content stretch to fill the viewport when it is shorter
		// than the screen.
		scrollView = (PullToRefreshScrollView) findViewById(R.id.id_workdetail_scrollview);
		scrollView.getRefreshableView().setFillViewport(true);
		collectCheckBox = (CheckBox) findViewById(R.id.id_collect_cbx);
		whereLayout = (RelativeLayout) findViewById(R.id.id_workdatadail_where);
		actionText = (TextView) findViewById(R.id.id_workdatail_bottom_textview1);
		actionText.setOnClickListener(this);
		// workType picks the label: 0 gives cancel sign-up, 1 gives working and disables the
		// button, 2 gives evaluate, and anything else, including the default -1, gives sign up.
		// onClick later branches on this label text.
		if (workType == 0) {
			actionText.setText("取消报名");
		} else if (workType == 1) {
			actionText.setText("正在工作");
			actionText.setEnabled(false);
		} else if (workType == 2) {
			actionText.setText("立即评价");
		} else {
			actionText.setText("立即报名");
		}
		whereLayout.setOnClickListener(new WhereClickListener(this));
		collectCheckBox
				.setOnCheckedChangeListener(new CollectCheckListener(this));

		// Only a pull down from the top triggers RefreshListener.
		scrollView.setMode(Mode.PULL_FROM_START);

		scrollView.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * 取消报名
	 */
	final void cancelEnrollment() {
		// A logged-out user gets the login prompt instead of a request.
		if (studentId.equals("null")) {
			showLoginDialog();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("parttime_id", "" + jobId));
			params.add(new BasicNameValuePair("student_id", studentId));
			HttpHelper
					.request("http://appservice.parttime.example/index.php/Home/Student/cancle_enrolled_job",
							params, new CancelEnrollCallback(this));
		}
	}

	/**
	 * 账号登录弹窗
	 */
	final void showLoginDialog() {
		// Unchecks collect before prompting, so the box is not left checked for a logged-out user.
		collectCheckBox.setChecked(false);
		// 构建自定义 对话框
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage("你还未登陆，是否立即登陆");
		builder.setPositiveButton("确定", new LoginConfirmListener(this));
		builder.setNegativeButton("取消", new LoginCancelListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 分享到其他工具
	 */
	private void shareJob() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享到");
		// The share text ends with a link built from the job id; for example, job 42 yields
		// parttime_id=42.
		String shareTxt = "朕在校懂APP上发现了一个很不错的兼职，特意请众位爱卿也来体验一番。→_→ "
				+ "http://www.parttime.example/index.php/Home/Index/job_details?parttime_id="
				+ jobId;
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
		// The chooser is started with FLAG_ACTIVITY_NEW_TASK set on the shared intent.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(sendIntent, "分享到"));
	}

	/**
	 * 检查收藏
	 */
	final void checkCollected() {
		// Skipped for logged-out users, so the collect box keeps its current state.
		if (!studentId.equals("null")) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("parttime_id", "" + jobId));
			params.add(new BasicNameValuePair("student_id", studentId));
			HttpHelper
					.request("http://appservice.parttime.example/index.php/Home/Student/collect_parttime_check",
							params, new JobCollectedCheckCallback(this));
		}

	}

	/**
	 * 加载兼职细节
	 */
	final void loadJobDetail() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The student id is sent even when it is the text "null", so details also load for
		// logged-out users.
		params.add(new BasicNameValuePair("partime_id", "" + this.jobId));
		params.add(new BasicNameValuePair("student_id", studentId));
		params.add(new BasicNameValuePair("school", userSession.getSchool()));
		HttpHelper
				.request("http://appservice.parttime.example/index.php/Home/Student/job_detail",
						params, new JobDetailCallback(this));
	}

	/**
	 * 检查学生信息
	 */
	final void checkStudentInfo() {
		userSession.isLoggedIn();
		// Reads the id from the session directly rather than from studentId.
		if (!userSession.getStudentId().equals("null")) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("student_id", userSession
					.getStudentId()));
			Log.e("WorkDetailActivity", "check student params "
					+ params.toString());
			HttpHelper
					.request("http://appservice.parttime.example/index.php/Home/Student/check_student_info",
							params, new StudentInfoCallback(this));
		}
	}

	/**
	 * 刷新的时候用.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 25/25 result only sets needRefresh; nothing is reloaded here.
		if (requestCode == 25 && resultCode == 25) {
			needRefresh = true;
		}
		// 100 is the request code used when opening ConsultActivity. A matching result empties the
		// list and fetches the message board again.
		if (requestCode == 100 && resultCode == 100) {
			messages.clear();
			loadMessageBoard();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_datil_fenxiang:
			shareJob();
			break;
		case R.id.workdatail_call_btn:
			// Checks login first, then the phone-consult flag, then the contact text. ACTION_DIAL
			// opens the dialer with the number but does not place the call.
			if (studentId.equals("null")) {
				showLoginDialog();
			} else if (!this.phoneConsultEnabled) {
				Toast.makeText(this, "该兼职暂不支持电话咨询", Toast.LENGTH_SHORT).show();
			} else {
				if (!contactText.getText().equals("")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}

			break;
		case R.id.workdetail_tvOverdue:
			// Carries the same extras as the evaluate branch of the action button below.
			Intent evaluateIntent = new Intent(this, EvaluationActivity.class);
			evaluateIntent.putExtra("company_id", companyId);
			evaluateIntent.putExtra("parttime_id", jobId);
			evaluateIntent.putExtra("parttime_name", titleText.getText()
					.toString());
			evaluateIntent.putExtra("wage", wageText.getText().toString());
			// 工作时间
			evaluateIntent.putExtra("work_time", workTimeText.getText()
					.toString());
			startActivity(evaluateIntent);
			break;
		case R.id.workdetail_rlytMoreIcon:
			Intent moreIntent = new Intent(this, SignUpStudentListActivity.class);
			moreIntent.putExtra("parttime_id", jobId);
			startActivity(moreIntent);
			break;
		case R.id.workdetail_tvConsult:
			if (studentId.equals("null")) {
				showLoginDialog();
			} else {
				Intent consultIntent = new Intent(this, ConsultActivity.class);
				consultIntent.putExtra("parttime_id", jobId);
				// Request code 100 links this screen's result to the message board reload in
				// onActivityResult.
				startActivityForResult(consultIntent, 100);
			}

			break;
		case R.id.workdetail_lltyCompanyInfo:
			// 公司页面
			Intent companyInfoIntent = new Intent(this,
					CompanyInfoActivity.class);
			companyInfoIntent.putExtra("company_id", companyId);
			startActivity(companyInfoIntent);
			break;
		case R.id.id_workdatail_bottom_textview1:
			if (studentId.equals("null")) {
				showLoginDialog();
			} else {
				// Branches on the label set by initRefreshAndButtons or setActionsEnabled. The
				// working label and any unknown label fall through with no action.
				String text = actionText.getText().toString();
				if (text.equals("取消报名")) {
					DialogBuilder builder = new DialogBuilder(this);
					builder.setMessage("启禀陛下，取消报名30分钟后才可再次报名，陛下三思啊");
					// Cancelling goes through a confirm dialog, and its listeners carry the
					// follow-up; this branch sends nothing itself.
					builder.setPositiveButton("朕意已决", new CancelSignUpConfirmListener(this));

					builder.setNegativeButton("日后再说", new CancelSignUpLaterListener(this));

					Dialog dialog = builder.create();
					dialog.show();
				} else if (text.equals("立即报名")) {
					DialogBuilder builder = new DialogBuilder(this);
					builder.setMessage("是否报名");
					// Signing up is also confirmed first, and the confirm and cancel listeners
					// decide what happens next.
					builder.setPositiveButton("确定", new SignUpConfirmListener(this));

					builder.setNegativeButton("取消", new SignUpCancelListener(this));

					Dialog dialog = builder.create();
					dialog.show();
				} else if (text.equals("立即评价")) {
					Intent evaluateIntent2 = new Intent(this,
							EvaluationActivity.class);
					evaluateIntent2.putExtra("company_id", companyId);
					evaluateIntent2.putExtra("parttime_id", jobId);
					evaluateIntent2.putExtra("parttime_name", titleText.getText()
							.toString());
					evaluateIntent2.putExtra("wage", wageText.getText()
							.toString());
					// 工作时间
					evaluateIntent2.putExtra("work_time", workTimeText.getText()
							.toString());
					startActivity(evaluateIntent2);
				}
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workdetails);
		ActivityHelper.addActivity(this);
		userSession = new UserSession(this);
		// The loading dialog is shown before any request is started.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// The login state is captured here so onResume has a baseline to compare against.
		loggedIn = userSession.isLoggedIn();
		studentId = userSession.getStudentId();
		Intent intent = this.getIntent();
		// Read before any request builds its parameters.
		jobId = intent.getIntExtra("jianzhiid", 0);
		Log.e("WorkDetailActivity",
				"parttime_id = " + intent.getIntExtra("jianzhiid", 0));
		// Must be read before loadStudentData, whose initRefreshAndButtons picks the action label
		// from it.
		workType = intent.getIntExtra("myWorkType", -1);
		// Views are bound before loadStudentData and showColleagues touch them.
		bindViews();
		loadStudentData(userSession);
		initMessageBoard();

		loadMessageBoard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh session is compared with the state from onCreate; on a difference, every
		// student-dependent request and wiring step in loadStudentData runs again.
		UserSession userSession = new UserSession(this);
		boolean logined = userSession.isLoggedIn();
		if (loggedIn != logined) {
			loadStudentData(userSession);
		}
	}

}
