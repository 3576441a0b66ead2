/*
 * Exercises the job detail screen and the screens it starts against the test server's tables,
 * mostly with no login or with student 1 logged in. open builds the detail screen and waits for
 * its asynchronous loads, and actions are triggered by clicks. Started screens are built from the
 * intents checked by started, and confirm dialogs are answered through dialog. Results are checked
 * both on screen and through rows in the server tables, found with signup and jobCollections.
 */
package com.soltavan.student.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.CompanyInfoActivity;
import com.soltavan.student.activities.ConsultActivity;
import com.soltavan.student.activities.EvaluationActivity;
import com.soltavan.student.activities.LoginActivity;
import com.soltavan.student.activities.PublishedJobs;
import com.soltavan.student.activities.SignUpStudentListActivity;
import com.soltavan.student.activities.WorkDatailActivity;
import com.soltavan.student.model.MessageBoardItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Without the map: job detail, sign-up, collect, share, call, consult, evaluate, company page. */
public class JobDetailTest extends AppTestCase {

	/**
	 * Extras name the job id and a work type; -1 is used for ordinary browsing and 2 for the
	 * finished job that can be evaluated.
	 */
	private WorkDatailActivity open(int jobId, int workType) throws Exception {
		Intent intent = new Intent(context(), WorkDatailActivity.class).putExtra("jianzhiid", jobId)
				.putExtra("myWorkType", workType);
		WorkDatailActivity detail = Robolectric.buildActivity(WorkDatailActivity.class, intent).setup().get();
		// The title and the consult count are filled by separate loads, so both must be non-empty
		// before the screen is ready.
		waitFor(() -> text(detail, R.id.id_item_text_top).length() > 0 && text(detail, R.id.workdetail_tvConsullCount).length() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next started intent, so each call checks a different start.
	 */
	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T screen(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the view and answers the dialog it opens with the given button; returns the dialog's message. */
	private static String dialog(Activity activity, int view, int button) {
		// The dialog from before the click is kept so the test can prove the click opened a new
		// one rather than reusing the previous dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotSame(before, dialog);
		dialog.findViewById(button).performClick();
		// The message view is read after the button press, from the same dialog object.
		return ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString();
	}

	/**
	 * Returns the first signup row for the student and job, or null when there is none.
	 */
	private JSONObject signup(int student, int job) throws Exception {
		for (JSONObject row : server.db.where("signups", "student_id", student)) {
			if (row.getInt("parttime_id") == job) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Counts only job collections aimed at job 1, the job every test here opens.
	 */
	private int jobCollections() throws Exception {
		int count = 0;
		for (JSONObject row : server.db.where("collections", "kind", "job")) {
			count += row.getInt("target_id") == 1 ? 1 : 0;
		}
		return count;
	}

	private int boardSize(Activity detail) {
		return ((ListView) detail.findViewById(R.id.workdetail_lvMessageBoard)).getAdapter().getCount();
	}

	@Test
	public void detailShowsJobBoardAndSignedUpStudents() throws Exception {
		// Four students, ids 11 to 14, are signed up to job 1. Together with the one signup
		// already present, that makes the expected 5 of 6.
		for (int id = 11; id <= 14; id++) {
			server.db.insert("students", new JSONObject().put("id", id).put("nickname", "同学" + id).put("school", "川大"));
			server.db.insert("signups", new JSONObject().put("student_id", id).put("parttime_id", 1).put("state", 0));
		}
		WorkDatailActivity detail = open(1, -1);
		assertEquals("春熙路手机促销", text(detail, R.id.id_item_text_top));
		assertEquals("120元/天", text(detail, R.id.id_workdatil_money_textView));
		assertEquals("5/6", text(detail, R.id.id_workdatil_poplermun_textView));
		assertEquals("09:00-18:00", text(detail, R.id.id_workdaiail_data_textview));
		assertEquals("成都市锦江区春熙路88号", text(detail, R.id.id_workdatile_place));
		assertEquals("张经理", text(detail, R.id.id_workdaiail_contact_name));
		assertTrue(text(detail, R.id.id_dataile_miaosu).startsWith("春熙路手机促销，"));
		assertEquals("星光会展有限公司", text(detail, R.id.id_workdaiail_company_name));
		ImageView certified = detail.findViewById(R.id.workdetail_ivIdentify);
		assertEquals(R.drawable.icon_identified, shadowOf(certified.getDrawable()).getCreatedFromResId());
		assertEquals(2, boardSize(detail));
		// The row of avatars holds four entries while the total text mentions 5; the full list
		// screen must reach all 5.
		waitFor(() -> ((RadioGroup) detail.findViewById(R.id.registered_users_rGroup)).getChildCount() == 4);
		assertTrue(text(detail, R.id.registered_users_tvTotal).contains("5"));
		detail.findViewById(R.id.workdetail_rlytMoreIcon).performClick();
		SignUpStudentListActivity list = screen(SignUpStudentListActivity.class, started(detail, SignUpStudentListActivity.class));
		ListView students = list.findViewById(R.id.signUpStudents_lv);
		waitFor(() -> students.getAdapter().getCount() == 5);
	}

	@Test
	public void loggedOutActionsAskToLogIn() throws Exception {
		WorkDatailActivity detail = open(1, -1);
		int[] actions = { R.id.id_workdatail_bottom_textview1, R.id.workdetail_tvConsult, R.id.workdatail_call_btn, R.id.id_collect_cbx };
		// Each of sign-up, consult, call and collect asks the user to log in first; cancelling
		// starts nothing.
		for (int action : actions) {
			assertEquals("你还未登陆，是否立即登陆", dialog(detail, action, R.id.btnDialogCancle));
			assertNull(shadowOf(detail).getNextStartedActivity());
		}
		assertFalse(((CheckBox) detail.findViewById(R.id.id_collect_cbx)).isChecked());
		dialog(detail, R.id.id_workdatail_bottom_textview1, R.id.btnDialogConfirm);
		started(detail, LoginActivity.class);
		// Cancelling the collect prompt must also leave no collection row on the server.
		assertEquals(0, jobCollections());
	}

	@Test
	public void signUpCancelAndTheWaitBeforeSigningUpAgain() throws Exception {
		login(1);
		WorkDatailActivity detail = open(1, -1);
		int action = R.id.id_workdatail_bottom_textview1;
		assertEquals("立即报名", text(detail, action));
		// Confirming the sign-up flips the button text once the server answers, and the new row
		// has state 0.
		assertEquals("是否报名", dialog(detail, action, R.id.btnDialogConfirm));
		waitFor(() -> text(detail, action).equals("取消报名"));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, signup(1, 1).getInt("state"));
		// The cancel prompt mentions a 30-minute wait, and cancelling it keeps the signup.
		assertTrue(dialog(detail, action, R.id.btnDialogCancle).contains("30分钟"));
		assertEquals(0, signup(1, 1).getInt("state"));
		dialog(detail, action, R.id.btnDialogConfirm);
		waitFor(() -> text(detail, action).equals("立即报名"));
		assertNull(signup(1, 1));
		// Signing up right after cancelling is refused with a toast, and no row is created.
		dialog(detail, action, R.id.btnDialogConfirm);
		waitFor(() -> "取消报名30分钟后才可再次报名".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(signup(1, 1));
		assertEquals("立即报名", text(detail, action));
	}

	@Test
	public void collectIsStoredShownAgainAndUndone() throws Exception {
		login(1);
		CheckBox box = open(1, -1).findViewById(R.id.id_collect_cbx);
		box.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, jobCollections());
		// A fresh detail screen reads the collection back and checks the box without adding a
		// second row.
		CheckBox again = open(1, -1).findViewById(R.id.id_collect_cbx);
		waitFor(again::isChecked);
		assertEquals(1, jobCollections());
		again.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, jobCollections());
	}

	@Test
	public void shareSendsTheJobLinkAndCallDialsTheContact() throws Exception {
		login(1);
		WorkDatailActivity detail = open(1, -1);
		detail.findViewById(R.id.id_datil_fenxiang).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser; the wrapped intent's text ends with the job link for id
		// 1.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("job_details?parttime_id=1"));
		detail.findViewById(R.id.workdatail_call_btn).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void consultSendsAQuestionThatTheBoardThenShows() throws Exception {
		login(1);
		WorkDatailActivity detail = open(1, -1);
		detail.findViewById(R.id.workdetail_tvConsult).performClick();
		Intent request = started(detail, ConsultActivity.class);
		ConsultActivity consult = screen(ConsultActivity.class, request);
		// An empty question shows a toast and does not finish the screen.
		consult.findViewById(R.id.consult_btnSend).performClick();
		assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
		((EditText) consult.findViewById(R.id.consult_etContent)).setText("需要带身份证吗？");
		consult.findViewById(R.id.consult_btnSend).performClick();
		waitFor(consult::isFinishing);
		assertEquals(100, shadowOf(consult).getResultCode());
		// The result is delivered to the detail screen as for the intent it started, which reloads
		// the board from 2 to 3 entries.
		shadowOf(detail).receiveResult(request, 100, null);
		waitFor(() -> boardSize(detail) == 3);
		MessageBoardItem asked = (MessageBoardItem) ((ListView) detail.findViewById(R.id.workdetail_lvMessageBoard))
				.getAdapter().getItem(2);
		// The new board entry carries the logged-in student's name.
		assertEquals("小明", asked.getName());
		assertEquals("需要带身份证吗？", asked.getContent());
	}

	@Test
	public void finishedJobIsEvaluatedWithRatingAndComment() throws Exception {
		login(1);
		// Job 4 with work type 2 shows the evaluate action instead of sign-up.
		WorkDatailActivity detail = open(4, 2);
		assertEquals("立即评价", text(detail, R.id.id_workdatail_bottom_textview1));
		detail.findViewById(R.id.id_workdatail_bottom_textview1).performClick();
		Intent request = started(detail, EvaluationActivity.class);
		assertEquals("车展礼仪", text(screen(EvaluationActivity.class, request), R.id.evaluation_tvName));
		// A second screen is built from the same intent; the first one served only to check the
		// job name.
		EvaluationActivity evaluation = screen(EvaluationActivity.class, request);
		((RatingBar) evaluation.findViewById(R.id.evaluation_rbStars)).setRating(4);
		((EditText) evaluation.findViewById(R.id.evaluation_etContent)).setText("组织得很好");
		evaluation.findViewById(R.id.evaluation_btnSubmit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Rating and comment are stored on student 1's signup row for job 4.
		assertEquals(4, signup(1, 4).getInt("stars"));
		assertEquals("组织得很好", signup(1, 4).getString("comment"));
	}

	@Test
	public void companyPageCollectsOnceAndListsItsJobs() throws Exception {
		login(2);
		// The company row is edited in place before the screen loads, so the page must read a star
		// count of 3.
		server.db.find("companies", "id", 1).put("stars", 3);
		WorkDatailActivity detail = open(1, -1);
		detail.findViewById(R.id.workdetail_lltyCompanyInfo).performClick();
		Intent request = started(detail, CompanyInfoActivity.class);
		assertEquals(1, request.getIntExtra("company_id", 0));
		CompanyInfoActivity company = screen(CompanyInfoActivity.class, request);
		waitFor(() -> text(company, R.id.companyInfo_tvName).length() > 0);
		assertEquals("星光会展有限公司", text(company, R.id.companyInfo_tvName));
		assertEquals("专业会展与活动策划公司。", text(company, R.id.companyInfo_tvSummary));
		assertTrue(text(company, R.id.companyInfo_tvDetail).contains("欢迎在校学生加入"));
		assertEquals("已认证", text(company, R.id.companyInfo_tvIdentify));
		RatingBar stars = company.findViewById(R.id.companyInfo_rbStars);
		// Both the number of stars and the rating follow the company's stars value.
		assertEquals(3, stars.getNumStars());
		assertEquals(3f, stars.getRating(), 0f);
		TextView collect = company.findViewById(R.id.companyInfo_tvCollect);
		assertTrue(collect.isEnabled());
		int uncollected = collect.getCurrentTextColor();
		collect.performClick();
		// A successful collect disables the button and stores one collection for student 2.
		waitFor(() -> !collect.isEnabled());
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.db.where("collections", "student_id", 2).size());
		CompanyInfoActivity reopened = screen(CompanyInfoActivity.class, request);
		waitFor(() -> !reopened.findViewById(R.id.companyInfo_tvCollect).isEnabled());
		// A reopened page loads as already collected, disabled and in a different colour than
		// before.
		assertNotEquals(uncollected, ((TextView) reopened.findViewById(R.id.companyInfo_tvCollect)).getCurrentTextColor());
		company.findViewById(R.id.companyInfo_llytJobs).performClick();
		PublishedJobs jobs = screen(PublishedJobs.class, started(company, PublishedJobs.class));
		ListView list = jobs.findViewById(R.id.publishedJobs_lv);
		// The jobs list must end up with as many rows as the jobs table has for company 1.
		waitFor(() -> list.getAdapter().getCount() == server.db.where("jobs", "cp_id", 1).size());
	}
}
