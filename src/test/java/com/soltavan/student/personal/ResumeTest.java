/*
 * Drives the resume screens end to end. PersonalResumeActivity shows a student's resume, and its
 * edit button starts ModifyResumeActivity. The form is filled from the stored student, checked
 * field by field on save, and set through list, region, date and interest dialogs. On save it is
 * written to the server's students table. Result codes are then passed back by hand, from the form
 * to the resume and from the resume to PersonalActivity, so the new nickname reaches the me tab.
 * Every test logs in as a student id first. The helpers open screens, read and set text, and click
 * rows in whichever dialog was shown last.
 */
package com.soltavan.student.personal;

import static com.soltavan.student.personal.MeTabTest.open;
import static com.soltavan.student.personal.MeTabTest.started;
import static com.soltavan.student.personal.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.ModifyResumeActivity;
import com.soltavan.student.activities.PersonalActivity;
import com.soltavan.student.activities.PersonalResumeActivity;
import com.soltavan.student.util.UserSession;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Viewing and editing the resume against the stand-in server. */
public class ResumeTest extends AppTestCase {

	/**
	 * Always asks for user "1". It returns only once the content text contains the 姓名 label, so
	 * callers check the loaded resume rather than the bare layout.
	 */
	private PersonalResumeActivity resume() {
		PersonalResumeActivity resume = open(PersonalResumeActivity.class,
				new Intent(context(), PersonalResumeActivity.class).putExtra("userId", "1"));
		waitFor(() -> text(resume, R.id.personal_resume_tv_content).contains("姓名"));
		return resume;
	}

	/**
	 * Opened with no extras, so whatever the form shows comes from its own loading for the
	 * logged-in student.
	 */
	private ModifyResumeActivity form() {
		return open(ModifyResumeActivity.class, new Intent(context(), ModifyResumeActivity.class));
	}

	/**
	 * Casting to TextView lets one helper fill both the EditText fields and the picker TextViews
	 * such as gender and province.
	 */
	private static void set(Activity form, int id, String value) {
		((TextView) form.findViewById(id)).setText(value);
	}

	/**
	 * Province, city and district joined by single spaces, e.g. "四川 成都 武侯区".
	 */
	private static String region(Activity form) {
		return text(form, R.id.modify_resume_tv_province) + " " + text(form, R.id.modify_resume_tv_city) + " "
				+ text(form, R.id.modify_resume_tv_district);
	}

	/**
	 * Title of the most recently shown dialog. The province dialog keeps one window, so this
	 * changes from 选择省份 to 选择城市 as it steps on.
	 */
	private static String title() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title);
	}

	/** Checks a row of the open list dialog (-1: keep the default), then presses OK. */
	private static void choose(int row) {
		// One helper serves both kinds of list dialog. Province rows carry province_choice and
		// other list rows carry the radio button, so row 0 decides which id is checked and
		// clicked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.provinceList);
		assertRowReadable(dialog, R.id.provinceList, list.getAdapter().getView(0, null, list).findViewById(R.id.province_choice) != null
				? R.id.province_choice : R.id.school_picker_listview_item_rb_choice);
		if (row >= 0) {
			View item = list.getAdapter().getView(row, null, list);
			// Clicks the choice button inside a freshly built row view rather than a laid-out
			// child, so any row index can be chosen without the list being measured.
			item.findViewById(item.findViewById(R.id.province_choice) != null ? R.id.province_choice
					: R.id.school_picker_listview_item_rb_choice).performClick();
			list.getAdapter().getView(row, null, list);
		}
		// OK applies the checked row. With -1 nothing is clicked, so the dialog's default row is
		// taken; for provinces that is 四川, as the region test shows.
		dialog.findViewById(R.id.btnOk).performClick();
	}

	@Test
	public void resumeIsShownAndEditFillsEveryField() {
		login(1);
		PersonalResumeActivity resume = resume();
		String shown = text(resume, R.id.personal_resume_tv_content);
		// The resume shows label：value text, and the region has no spaces there (四川成都武侯区), unlike
		// the form's three separate fields.
		assertTrue(shown, shown.contains("昵称：小明") && shown.contains("性别：男") && shown.contains("地区：四川成都武侯区"));
		resume.findViewById(R.id.personal_resume_tv_edit).performClick();
		// The form is opened with the very intent the resume started, so any extras the resume
		// passes are used.
		ModifyResumeActivity form = open(ModifyResumeActivity.class, started(resume, ModifyResumeActivity.class));
		int[] ids = { R.id.modify_resume_edt_nick_name, R.id.modify_resume_edt_name, R.id.modify_resume_tv_gender,
				R.id.modify_resume_edt_height, R.id.modify_resume_tv_school, R.id.modify_resume_edt_phone,
				R.id.modify_resume_edt_qq, R.id.modify_resume_edt_email, R.id.modify_resume_tv_birth,
				R.id.modify_resume_tv_entrance, R.id.modify_resume_tv_interest, R.id.modify_resume_edt_experience,
				R.id.modify_resume_edt_introduce };
		// Region first, then the 13 fields in array order, each after one space. They are compared
		// as one string so a single failure shows the whole form.
		StringBuilder filled = new StringBuilder(region(form));
		for (int id : ids) {
			filled.append(' ').append(text(form, id));
		}
		assertEquals("四川 成都 武侯区 小明 王明 男 175 四川大学 13800000001 10001 xm@example.com 2004-05-01 2022-09-01 "
				+ "家教,促销 做过两次促销 认真负责", filled.toString());
	}

	@Test
	public void eachMissingOrWrongFieldShowsItsHintAndSendsNothing() throws Exception {
		login(2);
		ModifyResumeActivity form = form();
		// Each pair is a hint view and the field that clears it, in the order save checks them.
		// Each click must reveal the next hint, so save stops at the first failing field.
		int[][] steps = { { R.id.modify_resume_tv_nick_name_hint, R.id.modify_resume_edt_nick_name },
				{ R.id.modify_resume_tv_name_hint, R.id.modify_resume_edt_name },
				{ R.id.modify_resume_tv_gender_hint, R.id.modify_resume_tv_gender },
				{ R.id.modify_resume_tv_height_hint, R.id.modify_resume_edt_height },
				{ R.id.modify_resume_tv_where_hint, R.id.modify_resume_tv_province },
				{ R.id.modify_resume_tv_school_hint, R.id.modify_resume_tv_school },
				{ R.id.modify_resume_tv_phone_hint, R.id.modify_resume_edt_phone },
				{ R.id.modify_resume_tv_email_hint, R.id.modify_resume_edt_email } };
		// The fixes line up with the steps. Phone and email get malformed values up front, so
		// their hints (checked after the loop) are about format, not absence.
		String[] fixes = { "红红", "李红", "女", "165", "四川", "四川大学", "13800000002", "xh@example.com" };
		set(form, R.id.modify_resume_edt_phone, "12345");
		set(form, R.id.modify_resume_edt_email, "xh@");
		for (int i = 0; i < steps.length; i++) {
			form.findViewById(R.id.modify_resume_tv_save).performClick();
			assertEquals(View.VISIBLE, form.findViewById(steps[i][0]).getVisibility());
			set(form, steps[i][1], fixes[i]);
		}
		assertEquals("请输入正确手机号码", text(form, R.id.modify_resume_tv_phone_hint));
		assertEquals("请输入正确的邮箱", text(form, R.id.modify_resume_tv_email_hint));
		// Each fix is typed after a click, so the email fix is never followed by a save. After
		// idling, student 2's stored nickname is still 小红 and the form has not finished.
		idle();
		assertEquals("小红", server.db.find("students", "id", 2).getString("nickname"));
		assertFalse(form.isFinishing());
	}

	@Test
	public void pickersFillGenderRegionSchoolDatesAndInterests() {
		login(1);
		// Sets the session's city before the form opens. The test then waits until the form's
		// private schoolNames list holds three entries, so the school dialog has rows to pick.
		new UserSession(context()).setCity("成都");
		ModifyResumeActivity form = form();
		List<String> schools = ReflectionHelpers.getField(form, "schoolNames");
		waitFor(() -> schools.size() == 3);
		form.findViewById(R.id.modify_resume_rel_gender).performClick();
		// Row 1 of the gender list is 女.
		choose(1);
		assertEquals("女", text(form, R.id.modify_resume_tv_gender));

		form.findViewById(R.id.modify_resume_rel_city).performClick();
		assertEquals("选择省份", title());
		// The province dialog keeps its default, 四川, and then the same dialog turns to cities.
		// City row 1 is 绵阳 and district row 1 is 游仙区.
		choose(-1);
		assertEquals("选择城市", title());
		choose(1);
		choose(1);
		assertEquals("四川 绵阳 游仙区", region(form));
		// The district row on its own reopens only the district list, so row 0 changes just the
		// district, to 涪城区.
		form.findViewById(R.id.modify_resume_rel_district).performClick();
		choose(0);
		assertEquals("四川 绵阳 涪城区", region(form));

		form.findViewById(R.id.modify_resume_rel_school).performClick();
		choose(2);
		assertEquals("西南交通大学", text(form, R.id.modify_resume_tv_school));

		form.findViewById(R.id.modify_resume_rel_birth).performClick();
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The birth picker starts 20 years before the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 20, birth.getDatePicker().getYear());
		// DatePicker months are zero-based, so month 4 is May, shown as "2003-05-06".
		birth.updateDate(2003, 4, 6);
		birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2003-05-06", text(form, R.id.modify_resume_tv_birth));

		form.findViewById(R.id.modify_resume_rel_interest).performClick();
		Dialog interests = ShadowDialog.getLatestDialog();
		ListView list = (ListView) interests.findViewById(R.id.filter_dialog_lv);
		assertRowReadable(interests, R.id.filter_dialog_lv, R.id.part_time_type_picker_listview_item_cb_choice);
		// Checking rows 0 and 2 gives "促销,模特": the names are joined by commas in row order.
		for (int row : new int[] { 0, 2 }) {
			list.getAdapter().getView(row, null, list).findViewById(R.id.part_time_type_picker_listview_item_cb_choice).performClick();
		}
		interests.findViewById(R.id.filter_dialog_btn_ok).performClick();
		assertEquals("促销,模特", text(form, R.id.modify_resume_tv_interest));
	}

	@Test
	public void savedResumeIsStoredShownAndNewNicknameReachesMeTab() throws Exception {
		// login returns the session, whose nickname is set to the old value so the me tab's change
		// can be seen.
		login(1).setNickname("小明");
		PersonalActivity me = open(PersonalActivity.class, new Intent(context(), PersonalActivity.class));
		me.findViewById(R.id.personal_llytMyResume).performClick();
		// The me tab starts the resume for a result, passing userId "1".
		Intent toResume = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals("1", toResume.getStringExtra("userId"));
		PersonalResumeActivity resume = resume();
		resume.findViewById(R.id.personal_resume_tv_edit).performClick();
		Intent toForm = shadowOf(resume).getNextStartedActivityForResult().intent;
		ModifyResumeActivity form = form();
		set(form, R.id.modify_resume_edt_nick_name, "明明");
		set(form, R.id.modify_resume_edt_height, "180");
		form.findViewById(R.id.modify_resume_tv_save).performClick();
		waitFor(form::isFinishing);
		JSONObject stored = server.db.find("students", "id", 1);
		// Only nickname and height were changed, yet name and gender are stored as before, so the
		// save sends the whole form.
		assertEquals("明明 180 王明 男", stored.getString("nickname") + " " + stored.getString("height") + " "
				+ stored.getString("name") + " " + stored.getString("gender"));

		// Robolectric does not pass results between separately created activities, so the form's
		// result code is handed to the resume by hand, and the resume then reloads.
		shadowOf(resume).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		waitFor(() -> text(resume, R.id.personal_resume_tv_content).contains("昵称：明明"));
		assertTrue(text(resume, R.id.personal_resume_tv_content).contains("身高：180"));
		// After reloading, the resume sets result 1001. That code is passed on to the me tab the
		// same way, and the me tab then shows the new nickname.
		assertEquals(1001, shadowOf(resume).getResultCode());
		shadowOf(me).receiveResult(toResume, 1001, null);
		assertEquals("明明", text(me, R.id.id_me_name));
	}
}
