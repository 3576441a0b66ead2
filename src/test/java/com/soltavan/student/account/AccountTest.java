/*
 * Drives the account screens through Robolectric against the test server set up by AppTestCase:
 * login input checks and session storage, registration handing its account back to login,
 * forgotten password, and changing the password from settings. Static helpers open an activity
 * through its whole lifecycle, check the next started activity, type into fields and read the
 * latest toast, and SettingsTest reuses them. Replies arrive on the main looper, so each step that
 * reaches the server waits with waitFor until the screen finishes or the expected toast shows.
 * Tests also read rows straight from the server's db.
 */
package com.soltavan.student.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.*;
import com.soltavan.student.util.PasswordEncoder;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.view.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgot password and change password against the stand-in server. */
public class AccountTest extends AppTestCase {

	/**
	 * setup runs create, start and resume, so the views are ready for clicks.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Takes the next activity this screen started and fails unless it targets the given class.
	 */
	static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Takes pairs of view id and text; for example (R.id.a, "x", R.id.b, "y") fills two fields,
	 * and an odd count throws at the missing text.
	 */
	static void type(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * login and clickAndSay reset toasts before acting, so an older toast cannot end their waits.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen; returns it once it closed or said why not. */
	private LoginActivity login(String account, String password) {
		return login(account, password, null);
	}

	/**
	 * The reset makes the wait end on this attempt's answer. The intent lets a caller open login
	 * as another screen would.
	 */
	private LoginActivity login(String account, String password, Intent intent) {
		ShadowToast.reset();
		LoginActivity login = open(LoginActivity.class, intent);
		type(login, R.id.login_edt_account, account, R.id.login_edt_password, password);
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(() -> login.isFinishing() || toast() != null);
		return login;
	}

	/**
	 * Waits for exactly this message, so the test fails after ten seconds if the screen says
	 * anything else.
	 */
	private void clickAndSay(Activity a, int button, String message) {
		ShadowToast.reset();
		a.findViewById(button).performClick();
		waitFor(() -> message.equals(toast()));
	}

	@Test
	public void loginChecksInputThenStoresSessionAndRemembersAccount() {
		LoginActivity login = open(LoginActivity.class, null);
		// Empty fields are refused first, then a three-character password, then a ten-digit
		// account.
		clickAndSay(login, R.id.login_btn_login, "请输入账号和密码后登陆");
		type(login, R.id.login_edt_account, "13800000001", R.id.login_edt_password, "abc");
		clickAndSay(login, R.id.login_btn_login, "密码格式有误");
		type(login, R.id.login_edt_account, "1380000000", R.id.login_edt_password, "abc123");
		clickAndSay(login, R.id.login_btn_login, "手机号码不正确");
		// None of these rejections opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// A wrong password and an unknown account give different messages, and neither stores a
		// session.
		login("13800000001", "abc124");
		assertEquals("用户名或密码错", toast());
		login("13900000009", "abc123");
		assertEquals("登陆失败", toast());
		assertFalse(new UserSession(context()).isLoggedIn());

		// The server's data gives this account student id 2, which the stored session must hold.
		login = login("13800000002", "abc123");
		assertTrue(login.isFinishing());
		started(login, MainActivity.class);
		assertTrue(new UserSession(context()).isLoggedIn());
		assertEquals("2", new UserSession(context()).getStudentId());

		// A fresh login screen comes prefilled with the last successful account and password.
		LoginActivity again = open(LoginActivity.class, null);
		assertEquals("13800000002", text(again, R.id.login_edt_account));
		assertEquals("abc123", text(again, R.id.login_edt_password));
	}

	@Test
	public void registerCreatesAccountAndHandsItToLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.login_btn_register).performClick();
		// Register is started for a result; the same intent is used below to deliver that result
		// back to login.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity register = open(RegisterActivity.class, intent);
		register.findViewById(R.id.register_tv_agreement).performClick();
		started(register, AgreementActivity.class);

		type(register, R.id.register_edt_account, "13800000001", R.id.register_edt_password, "pass99");
		// The confirm field is still empty, so the mismatch message comes before the
		// already-registered one.
		clickAndSay(register, R.id.register_btn_register, "两次密码不一致");
		type(register, R.id.register_edt_confirm_password, "pass99");
		clickAndSay(register, R.id.register_btn_register, "该手机号已注册");
		// Only the account changes; both password fields keep pass99.
		type(register, R.id.register_edt_account, "1390000000x");
		clickAndSay(register, R.id.register_btn_register, "手机号码不正确");
		type(register, R.id.register_edt_account, "13900000003");
		register.findViewById(R.id.register_btn_register).performClick();
		waitFor(register::isFinishing);
		// The screen closes with result code 1, and the server holds the password in
		// PasswordEncoder's form, not as typed.
		assertEquals(1, shadowOf(register).getResultCode());
		assertEquals(PasswordEncoder.encode("pass99"), server.db.find("students", "account", "13900000003").getString("password"));

		shadowOf(login).receiveResult(intent, 1, shadowOf(register).getResultIntent());
		assertEquals("13900000003", text(login, R.id.login_edt_account));
		assertEquals("pass99", text(login, R.id.login_edt_password));
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(server.db.find("students", "account", "13900000003").getString("id"),
				new UserSession(context()).getStudentId());
	}

	@Test
	public void forgotPasswordSetsNewOneForThatAccount() {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.login_btn_forget_password).performClick();
		RetrievePwdActivity retrieve = open(RetrievePwdActivity.class, started(login, RetrievePwdActivity.class));
		// A three-digit account is refused; a valid one starts NewPasswordActivity at once, with
		// the account as an extra.
		type(retrieve, R.id.retrieve_pwd_edt_account, "138");
		clickAndSay(retrieve, R.id.retrieve_pwd_btn_next, "手机号码不正确");
		type(retrieve, R.id.retrieve_pwd_edt_account, "13800000001");
		retrieve.findViewById(R.id.retrieve_pwd_btn_next).performClick();
		Intent intent = started(retrieve, NewPasswordActivity.class);
		assertEquals("13800000001", intent.getStringExtra("account"));

		NewPasswordActivity newPwd = open(NewPasswordActivity.class, intent);
		type(newPwd, R.id.new_password_edt_password, "new456", R.id.new_password_edt_confirm_password, "new457");
		clickAndSay(newPwd, R.id.new_password_btn_ok, "两次密码不一致");
		type(newPwd, R.id.new_password_edt_confirm_password, "new456");
		newPwd.findViewById(R.id.new_password_btn_ok).performClick();
		waitFor(newPwd::isFinishing);
		Intent toLogin = started(newPwd, LoginActivity.class);
		assertTrue(toLogin.getBooleanExtra("isFromNewPwdAty", false));

		// The old password now fails. Logging in through the intent NewPasswordActivity sent,
		// which is marked isFromNewPwdAty, succeeds with the new password.
		login("13800000001", "abc123");
		assertEquals("用户名或密码错", toast());
		assertTrue(login("13800000001", "new456", toLogin).isFinishing());
		assertEquals("13800000001", new UserSession(context()).getAccount());

		// An account the server does not know is refused only when the new password is submitted.
		NewPasswordActivity unknown = open(NewPasswordActivity.class,
				new Intent(context(), NewPasswordActivity.class).putExtra("account", "13900000009"));
		type(unknown, R.id.new_password_edt_password, "new456", R.id.new_password_edt_confirm_password, "new456");
		clickAndSay(unknown, R.id.new_password_btn_ok, "该账号不存在");
	}

	@Test
	public void changePasswordFromSettingsNeedsTheOldOne() {
		// Logs in through the screen first, so settings and the change screen act for account
		// 13800000001.
		login("13800000001", "abc123");
		MySettingActivity settings = open(MySettingActivity.class, null);
		settings.findViewById(R.id.setting_llytModifyPwd).performClick();
		ChangePasswordActivity change = open(ChangePasswordActivity.class, started(settings, ChangePasswordActivity.class));
		type(change, R.id.change_password_edt_old_password, "abc124", R.id.change_password_edt_password, "xyz789",
				R.id.change_password_edt_confirm_password, "xyz789");
		clickAndSay(change, R.id.change_password_btn_ok, "原密码错误");
		// The latest dialog is the LoadingDialog used for the request; after the error it is
		// closed and the screen stays open.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog);
		assertFalse(loading.isShowing());
		assertFalse(change.isFinishing());

		type(change, R.id.change_password_edt_old_password, "abc123");
		change.findViewById(R.id.change_password_btn_ok).performClick();
		// The loading dialog shows as soon as the button is clicked and is closed by the time the
		// screen finishes.
		assertTrue(loading.isShowing());
		waitFor(change::isFinishing);
		assertFalse(loading.isShowing());
		assertEquals("密码修改成功", toast());

		// Logging out and in again shows that the server now accepts only the new password.
		new UserSession(context()).logout();
		login("13800000001", "abc123");
		assertEquals("用户名或密码错", toast());
		assertTrue(login("13800000001", "xyz789").isFinishing());
	}
}
