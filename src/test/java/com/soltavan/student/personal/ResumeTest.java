package com.soltavan.student.personal;

import static com.soltavan.student.personal.MeTabTest.started;
import static com.soltavan.student.personal.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.ModifyResumeActivity;
import com.soltavan.student.activities.PersonalActivity;
import com.soltavan.student.activities.PersonalResumeActivity;
import com.soltavan.student.util.DataCache;
import com.soltavan.student.util.UserSession;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Issue #7: viewing and editing the resume against the stand-in server. */
public class ResumeTest extends AppTestCase {

	private PersonalResumeActivity resume() {
		Intent intent = new Intent(context(), PersonalResumeActivity.class).putExtra("userId", "1");
		PersonalResumeActivity resume = Robolectric.buildActivity(PersonalResumeActivity.class, intent).setup().get();
		waitFor(() -> text(resume, R.id.personal_resume_tv_content).contains("姓名"));
		return resume;
	}

	private static ModifyResumeActivity form() {
		return Robolectric.buildActivity(ModifyResumeActivity.class).setup().get();
	}

	private static void type(Activity form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	private static boolean shown(Activity form, int id) {
		return form.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Checks row `row` of the open list dialog (binding it again so the adapter records it) and presses OK. */
	private static void choose(int radioId, int row) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.provinceList);
		if (row >= 0) {
			list.getAdapter().getView(row, null, list).findViewById(radioId).performClick();
			list.getAdapter().getView(row, null, list);
		}
		dialog.findViewById(R.id.btnOk).performClick();
	}

	private static void chooseRegion(int row) {
		choose(R.id.province_choice, row);
	}

	@Test
	public void resumeIsShownAndEditFillsEveryField() {
		login(1);
		PersonalResumeActivity resume = resume();
		String shown = text(resume, R.id.personal_resume_tv_content);
		assertTrue(shown, shown.contains("昵称：小明") && shown.contains("性别：男") && shown.contains("地区：四川成都武侯区"));
		resume.findViewById(R.id.personal_resume_tv_edit).performClick();
		started(resume, ModifyResumeActivity.class);
		ModifyResumeActivity form = form();
		assertNull(DataCache.getInstance().getResume());
		int[] ids = { R.id.modify_resume_edt_nick_name, R.id.modify_resume_edt_name, R.id.modify_resume_tv_gender,
				R.id.modify_resume_edt_height, R.id.modify_resume_tv_province, R.id.modify_resume_tv_city,
				R.id.modify_resume_tv_district, R.id.modify_resume_tv_school, R.id.modify_resume_edt_phone,
				R.id.modify_resume_edt_qq, R.id.modify_resume_edt_email, R.id.modify_resume_tv_birth,
				R.id.modify_resume_tv_entrance, R.id.modify_resume_tv_interest, R.id.modify_resume_edt_experience,
				R.id.modify_resume_edt_introduce };
		String[] values = { "小明", "王明", "男", "175", "四川", "成都", "武侯区", "四川大学", "13800000001", "10001",
				"xm@example.com", "2004-05-01", "2022-09-01", "家教,促销", "做过两次促销", "认真负责" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], text(form, ids[i]));
		}
	}

	@Test
	public void eachMissingOrWrongFieldShowsItsHintAndSendsNothing() throws Exception {
		login(2);
		ModifyResumeActivity form = form();
		View save = form.findViewById(R.id.modify_resume_tv_save);
		Object[][] steps = { { R.id.modify_resume_tv_nick_name_hint, R.id.modify_resume_edt_nick_name, "红红" },
				{ R.id.modify_resume_tv_name_hint, R.id.modify_resume_edt_name, "李红" },
				{ R.id.modify_resume_tv_gender_hint, R.id.modify_resume_tv_gender, "女" },
				{ R.id.modify_resume_tv_height_hint, R.id.modify_resume_edt_height, "165" },
				{ R.id.modify_resume_tv_where_hint, R.id.modify_resume_tv_province, "四川" },
				{ R.id.modify_resume_tv_school_hint, R.id.modify_resume_tv_school, "四川大学" },
				{ R.id.modify_resume_tv_phone_hint, R.id.modify_resume_edt_phone, "13800000002" },
				{ R.id.modify_resume_tv_email_hint, R.id.modify_resume_edt_email, "xh@example.com" } };
		type(form, R.id.modify_resume_edt_phone, "12345");
		type(form, R.id.modify_resume_edt_email, "xh@");
		for (Object[] step : steps) {
			save.performClick();
			assertTrue(shown(form, (Integer) step[0]));
			((TextView) form.findViewById((Integer) step[1])).setText((String) step[2]);
		}
		assertEquals("请输入正确手机号码", text(form, R.id.modify_resume_tv_phone_hint));
		assertEquals("请输入正确的邮箱", text(form, R.id.modify_resume_tv_email_hint));
		idle();
		assertEquals("小红", server.db.find("students", "id", 2).getString("nickname"));
		assertFalse(form.isFinishing());
	}

	@Test
	public void pickersFillGenderRegionSchoolDatesAndInterests() {
		login(1);
		new UserSession(context()).setCity("成都");
		ModifyResumeActivity form = form();
		List<String> schools = ReflectionHelpers.getField(form, "schoolNames");
		waitFor(() -> schools.size() == 3);

		form.findViewById(R.id.modify_resume_rel_gender).performClick();
		choose(R.id.school_picker_listview_item_rb_choice, 1);
		assertEquals("女", text(form, R.id.modify_resume_tv_gender));

		form.findViewById(R.id.modify_resume_rel_city).performClick();
		assertEquals("选择省份", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
		chooseRegion(-1);
		assertEquals("选择城市", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
		chooseRegion(1);
		chooseRegion(1);
		assertEquals("四川 绵阳 游仙区", text(form, R.id.modify_resume_tv_province) + " "
				+ text(form, R.id.modify_resume_tv_city) + " " + text(form, R.id.modify_resume_tv_district));
		form.findViewById(R.id.modify_resume_rel_district).performClick();
		chooseRegion(0);
		assertEquals("涪城区", text(form, R.id.modify_resume_tv_district));
		form.findViewById(R.id.modify_resume_rel_city).performClick();
		chooseRegion(0);
		chooseRegion(3);
		assertEquals("成都 武侯区", text(form, R.id.modify_resume_tv_city) + " " + text(form, R.id.modify_resume_tv_district));

		form.findViewById(R.id.modify_resume_rel_school).performClick();
		choose(R.id.school_picker_listview_item_rb_choice, 2);
		assertEquals("西南交通大学", text(form, R.id.modify_resume_tv_school));

		form.findViewById(R.id.modify_resume_rel_birth).performClick();
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 20, birth.getDatePicker().getYear());
		birth.updateDate(2003, 4, 6);
		birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2003-05-06", text(form, R.id.modify_resume_tv_birth));

		form.findViewById(R.id.modify_resume_rel_interest).performClick();
		ListView interests = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_dialog_lv);
		interests.getAdapter().getView(0, null, interests).findViewById(R.id.part_time_type_picker_listview_item_cb_choice).performClick();
		interests.getAdapter().getView(2, null, interests).findViewById(R.id.part_time_type_picker_listview_item_cb_choice).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.filter_dialog_btn_ok).performClick();
		assertEquals("促销,模特", text(form, R.id.modify_resume_tv_interest));
	}

	@Test
	public void savedResumeIsStoredShownAndNewNicknameReachesMeTab() throws Exception {
		login(1).setNickname("小明");
		PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		me.findViewById(R.id.personal_llytMyResume).performClick();
		Intent toResume = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals("1", toResume.getStringExtra("userId"));
		PersonalResumeActivity resume = resume();
		resume.findViewById(R.id.personal_resume_tv_edit).performClick();
		Intent toForm = shadowOf(resume).getNextStartedActivityForResult().intent;
		ModifyResumeActivity form = form();
		type(form, R.id.modify_resume_edt_nick_name, "明明");
		type(form, R.id.modify_resume_edt_height, "180");
		form.findViewById(R.id.modify_resume_tv_save).performClick();
		waitFor(form::isFinishing);
		JSONObject stored = server.db.find("students", "id", 1);
		assertEquals("明明 180 王明 男", stored.getString("nickname") + " " + stored.getString("height") + " "
				+ stored.getString("name") + " " + stored.getString("gender"));

		shadowOf(resume).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		waitFor(() -> text(resume, R.id.personal_resume_tv_content).contains("昵称：明明"));
		assertTrue(text(resume, R.id.personal_resume_tv_content).contains("身高：180"));
		assertEquals(1001, shadowOf(resume).getResultCode());
		shadowOf(me).receiveResult(toResume, 1001, null);
		assertEquals("明明", text(me, R.id.id_me_name));
	}
}
