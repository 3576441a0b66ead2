/*
 * Exercises the personal tab and the screens it opens, both logged out and logged in, against the
 * test server. Tests read and change rows through server.db to check both what the screens show
 * and what they send. Logged-in tests either call login or go through signIn, which logs out in
 * the settings screen, fills the login form and waits for the login screen to finish. Asynchronous
 * lists are polled with waitFor. Pull-to-refresh lists are refreshed by calling their private
 * listener through reflection, and their adapters hold a header at position 0.
 */
package com.soltavan.student.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.*;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.model.Roast;
import com.soltavan.student.service.AvatarLoader;
import com.soltavan.student.util.UserSession;

import java.util.List;

import net.sectorsieteg.avatars.round.BorderedRoundedAvatarDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The me tab and its lists against the stand-in server. */
public class MeTabTest extends AppTestCase {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Takes only the next started intent, unlike the list tests' helper that skips intents. It
	 * fails if that intent targets another screen, and throws if no activity was started.
	 */
	static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(context(), screen));
	}

	/**
	 * When pull is true, calls the pull-down handler of the private listener with null as the
	 * view, then returns the inner ListView either way.
	 */
	private static ListView pulledList(Activity activity, int id, boolean pull) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
		if (pull) {
			ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<?>>getField(view, "mOnRefreshListener2").onPullDownToRefresh(null);
		}
		return view.getRefreshableView();
	}

	@Test
	public void loggedOutEntriesAskForLoginButSettingsAndMoreDoNot() {
		PersonalActivity me = open(PersonalActivity.class);
		assertEquals("你还未登陆", text(me, R.id.id_me_name));
		// Logged out, the avatar is a bitmap created from user_unlogin.
		Bitmap avatar = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		assertEquals(R.drawable.user_unlogin, shadowOf(avatar).getCreatedFromResId());
		int[] guarded = { R.id.personal_tab_llytRegistered, R.id.personal_tab_llytWorking, R.id.personal_tab_llytComplete,
				R.id.personal_llytMyResume, R.id.personal_llytMyCollect, R.id.personal_llytMyMoney,
				R.id.personal_llytCertification, R.id.personal_llytFind, R.id.imageView, R.id.id_me_name };
		// Every guarded entry must show the login prompt and start nothing. The prompt is
		// cancelled for every entry except the name, which comes last; its prompt is confirmed,
		// and the started check after the loop expects LoginActivity.
		for (int id : guarded) {
			me.findViewById(id).performClick();
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertEquals("你还未登陆，是否立即登陆", text(prompt.getWindow().getDecorView(), R.id.tvDialogMsg));
			assertNull(shadowOf(me).getNextStartedActivity());
			prompt.findViewById(id == R.id.id_me_name ? R.id.btnDialogConfirm : R.id.btnDialogCancle).performClick();
			assertFalse(prompt.isShowing());
		}
		started(me, LoginActivity.class);
		// Settings and More open their screens directly, without a prompt.
		me.findViewById(R.id.personal_llytSetting).performClick();
		started(me, MySettingActivity.class);
		me.findViewById(R.id.personal_llytMore).performClick();
		started(me, MoreActivity.class);
	}

	/** Logs in through the login screen, logging out through the settings first; returns the me tab. */
	private PersonalActivity signIn(String account) {
		// Logging out first drops any session left by an earlier signIn in the same test.
		open(MySettingActivity.class).findViewById(R.id.setting_tvLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirm).performClick();
		LoginActivity login = open(LoginActivity.class);
		((TextView) login.findViewById(R.id.login_edt_account)).setText(account);
		((TextView) login.findViewById(R.id.login_edt_password)).setText("abc123");
		login.findViewById(R.id.login_btn_login).performClick();
		// The login screen finishes only after the server answers, so a new me tab built
		// afterwards reads the stored session.
		waitFor(login::isFinishing);
		return open(PersonalActivity.class);
	}

	/** Whether the me tab shows the picture loaded from this URL. */
	private static boolean shows(Activity me, String url) {
		// Compares by identity with the bitmap AvatarLoader cached under url. It is true only once
		// that URL has been fetched and that same bitmap is set on the image.
		return avatar(me) == ReflectionHelpers.<LruCache<String, Bitmap>>getStaticField(AvatarLoader.class, "CACHE").get(url);
	}

	/**
	 * Casts the image's drawable to BitmapDrawable, so it expects the image to hold one.
	 */
	private static Bitmap avatar(Activity me) {
		return ((BitmapDrawable) ((ImageView) me.findViewById(R.id.imageView)).getDrawable()).getBitmap();
	}

	@Test
	public void loggedInNicknameChangeAvatarUploadAndChatLogin() throws Exception {
		// Clears the chat SDK's singleton, so getInstance below returns a new instance whose login
		// user comes from this sign-in.
		ReflectionHelpers.setStaticField(GotyeAPI.class, "instance", null);
		PersonalActivity me = signIn("13800000001");
		assertEquals("小明", text(me, R.id.id_me_name));
		// After sign-in, the avatar named in the student's row is loaded and shown, and the chat
		// client logs in under the account number.
		waitFor(() -> shows(me, server.baseUrl() + "/img/avatar1.png"));
		waitFor(() -> GotyeAPI.getInstance().getLoginUser() != null);
		assertEquals("13800000001", GotyeAPI.getInstance().getLoginUser().getName());

		// Clicking the name opens an input dialog. The new nickname appears on the tab after the
		// server accepts it, and it is stored in the student row.
		me.findViewById(R.id.id_me_name).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("大明");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(me, R.id.id_me_name).equals("大明"));
		assertEquals("大明", server.db.find("students", "id", 1).getString("nickname"));

		// Clicking the avatar opens a sheet whose first row is the camera option. Clicking the
		// second row starts a gallery pick for a result.
		me.findViewById(R.id.imageView).performClick();
		ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("拍照", ((TextView) sheet.getChildAt(0)).getText().toString());
		sheet.getChildAt(1).performClick();
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A picked URI makes the tab start a crop request. A cropped 150x150 bitmap returned under
		// data sets a rounded drawable at once and is uploaded.
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(((ImageView) me.findViewById(R.id.imageView)).getDrawable() instanceof BorderedRoundedAvatarDrawable);
		waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores a path relative to its base URL, while the session keeps the full URL.
		String url = server.db.find("students", "id", 1).getString("avatar");
		assertEquals(server.baseUrl() + url, new UserSession(context()).getAvatarUrl());

		// With student 2's avatar field removed, the second account has no picture to load.
		server.db.find("students", "id", 2).remove("avatar");
		PersonalActivity second = signIn("13800000002");
		// Waits half a second of wall-clock time so that any avatar load has a chance to land,
		// then checks the placeholder is still shown.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(R.drawable.user_unlogin, shadowOf(avatar(second)).getCreatedFromResId());
		// Signing back in as the first account shows the changed nickname and the uploaded avatar,
		// found in the cache under its full URL.
		PersonalActivity again = signIn("13800000001");
		assertEquals("大明", text(again, R.id.id_me_name));
		waitFor(() -> shows(again, server.baseUrl() + url));
	}

	/** Rows of a pull-to-refresh list, past its header. */
	private static PartTimeJob job(ListView list, int row) {
		// row + 1 skips the header at position 0.
		return (PartTimeJob) list.getAdapter().getItem(row + 1);
	}

	@Test
	public void myJobsListTheThreeKindsRefreshAndOpenDetail() throws Exception {
		login(1);
		String[] titles = { "已报名的兼职", "正在工作的兼职", "已完成的兼职" }, counts = { "2/2", "1/10", "1/4" };
		MyWorkActivity work = null;
		// kind runs 2, 1, 0 so that work ends on the enrolled list used below. In each list, the
		// first job is job kind + 2, and the expected adapter count includes the header.
		for (int kind = 2; kind >= 0; kind--) {
			work = open(MyWorkActivity.class, new Intent(context(), MyWorkActivity.class).putExtra("work_type", kind));
			ListView list = pulledList(work, R.id.my_work_listview, false);
			waitFor(() -> list.getAdapter().getCount() == 3);
			assertEquals(titles[kind], text(work, R.id.my_work_tvTitle));
			assertEquals(kind + 2, job(list, 0).getJob_id());
			assertEquals(counts[kind], text(list.getAdapter().getView(1, null, list), R.id.show_part_time_item_tv_num));
		}
		// A new signup for job 5 with state 0 shows in the enrolled list only after a pull-down.
		// Position 2, the second entry after the header, is then job 5.
		server.db.insert("signups", new JSONObject().put("student_id", 1).put("parttime_id", 5).put("state", 0));
		ListView enrolled = pulledList(work, R.id.my_work_listview, true);
		waitFor(() -> enrolled.getAdapter().getCount() == 4);
		enrolled.performItemClick(null, 2, 0);
		assertEquals(5, started(work, WorkDatailActivity.class).getIntExtra("jianzhiid", 0));

		// Student 2 has no finished jobs, so the empty view shows its message.
		login(2);
		MyWorkActivity finished = open(MyWorkActivity.class, new Intent(context(), MyWorkActivity.class).putExtra("work_type", 2));
		waitFor(() -> text(finished, R.id.my_work_tvEmpty).equals("你还没有已完成的兼职"));
	}

	@Test
	public void collectionTabsSwitchPagesOfCollectedJobsAndCompanies() {
		login(1);
		MyCollectionActivity collection = open(MyCollectionActivity.class);
		// fragments is private and read by reflection. A page's view stays null until the pager
		// creates it, so every poll looks the lists up again.
		List<Fragment> pages = ReflectionHelpers.getField(collection, "fragments");
		ListView[] lists = new ListView[2];
		waitFor(() -> {
			for (int i = 0; i < 2; i++) {
				View page = pages.get(i).getView();
				lists[i] = page == null ? null : (ListView) page.findViewById(R.id.collection_lv);
			}
			return lists[1] != null && lists[0].getAdapter().getCount() == 1 && lists[1].getAdapter().getCount() == 1;
		});
		assertEquals("初中数学家教", ((PartTimeJob) lists[0].getAdapter().getItem(0)).getTitle());
		assertEquals("2/2", text(lists[0].getAdapter().getView(0, null, lists[0]), R.id.show_part_time_item_tv_num));
		assertEquals("星光会展有限公司", text(lists[1].getAdapter().getView(0, null, lists[1]), R.id.collect_company_tvName));
		ViewPager pager = (ViewPager) collection.findViewById(R.id.my_collection_view_pager);
		TextView jobTab = (TextView) collection.findViewById(R.id.collection_tvJob);
		TextView companyTab = (TextView) collection.findViewById(R.id.collection_tvCompany);
		// Clicking the company tab moves the pager. Moving the pager directly also restyles the
		// tabs: the job tab takes the highlight background and the company tab takes that colour
		// as its text.
		companyTab.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xff8cc0e5, ((ColorDrawable) companyTab.getBackground()).getColor());
		pager.setCurrentItem(0);
		assertEquals(0xff8cc0e5, ((ColorDrawable) jobTab.getBackground()).getColor());
		assertEquals(0xff8cc0e5, companyTab.getCurrentTextColor());
	}

	@Test
	public void incomeListsTypeIconTitleTimeAndWage() throws Exception {
		login(1);
		// types and icons are parallel arrays: the income row at index i must show types[i] with
		// icons[i].
		String[] types = { "传单派发", "家教", "促销", "导游", "模特", "礼仪", "主持", "钟点工", "实习生", "翻译" };
		int[] icons = { R.drawable.type2, R.drawable.type5, R.drawable.type1, R.drawable.type4, R.drawable.type7,
				R.drawable.type11, R.drawable.type12, R.drawable.type15, R.drawable.type9, R.drawable.type13 };
		// The student already has two incomes, so the eight inserted rows make ten. The icon check
		// expects the rows in the order of types, with the existing rows first.
		for (int i = 2; i < types.length; i++) {
			server.db.insert("incomes", new JSONObject().put("student_id", 1).put("type", types[i]).put("title", types[i])
					.put("time", "2026-12-0" + i).put("wage", "50"));
		}
		ListView rows = (ListView) open(CheckInActivity.class).findViewById(R.id.check_in_lv);
		waitFor(() -> rows.getAdapter().getCount() == 10);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("天府广场传单派发 2026-11-20 +100", text(row, R.id.income_list_item_tvTitle) + " "
				+ text(row, R.id.income_list_item_tvTime) + " " + text(row, R.id.income_list_item_tvWage));
		for (int i = 0; i < types.length; i++) {
			// Scrolls so that row i is laid out, then reads its icon from the on-screen child,
			// whose position is offset by the first visible row.
			rows.setSelection(i);
			idle();
			ImageView icon = (ImageView) rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.income_list_item_ivType);
			assertEquals(types[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void realNameIsCheckedSentStoredAndShown() throws Exception {
		login(2);
		RealNameAuthenticationActivity auth = open(RealNameAuthenticationActivity.class);
		EditText name = (EditText) auth.findViewById(R.id.real_name_edt_name);
		EditText number = (EditText) auth.findViewById(R.id.real_name_edt_id_number);
		View submit = auth.findViewById(R.id.real_name_btn_submit);
		// Submit checks run in order: an empty name is rejected first, then an ID number in the
		// wrong format, each with its own toast.
		number.setText("51010420000101123X");
		submit.performClick();
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		name.setText("李红");
		number.setText("5101042000");
		submit.performClick();
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		number.setText("51010420000101123X");
		submit.performClick();
		waitFor(() -> text(auth, R.id.real_name_tv_result).equals("认证成功"));
		JSONObject stored = server.db.find("students", "id", 2);
		// Success sets real_name_status to 1 and stores the submitted number in student 2's row.
		assertEquals("1 51010420000101123X", stored.getInt("real_name_status") + " " + stored.getString("id_number"));
	}

	@Test
	public void discoverOpensCityTalentsAndPraisesRoasts() throws Exception {
		login(1);
		new UserSession(context()).setCity("成都");
		FindActivity find = open(FindActivity.class);
		find.findViewById(R.id.find_llyt_talent).performClick();
		// The talent list starts with four entries. A fifth row inserted for 成都 appears only after
		// a pull-down refresh.
		PeopleListActivity people = open(PeopleListActivity.class, started(find, PeopleListActivity.class));
		ListView talents = pulledList(people, R.id.id_darenbang_listview, false);
		waitFor(() -> talents.getAdapter().getCount() == 4);
		server.db.insert("talents", new JSONObject().put("city", "成都").put("nickname", "新人").put("avatar", "/img/t4.png"));
		pulledList(people, R.id.id_darenbang_listview, true);
		waitFor(() -> talents.getAdapter().getCount() == 5);

		ListView roasts = (ListView) find.findViewById(R.id.find_lv_tucao);
		waitFor(() -> roasts.getAdapter().getCount() == 2);
		View row = roasts.getAdapter().getView(0, null, roasts);
		// Clicking praise raises the count from 3 to 4 in the list item, in the server row and in
		// a freshly bound row view.
		assertEquals("点赞（3）", text(row, R.id.id_tucao_bottom_1));
		row.findViewById(R.id.id_tucao_bottom_1).performClick();
		waitFor(() -> ((Roast) roasts.getAdapter().getItem(0)).getPraiseCount() == 4);
		assertEquals(4, server.db.find("roasts", "id", 1).getInt("praise"));
		assertEquals("点赞（4）", text(roasts.getAdapter().getView(0, null, roasts), R.id.id_tucao_bottom_1));
	}
}
