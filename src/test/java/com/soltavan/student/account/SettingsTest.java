/*
 * Covers the settings, message alert, about, more and agreement screens, and the version check,
 * partly through the screens and partly by calling the test server over HTTP. Version rows in the
 * server's db are rewritten between steps to drive the update dialog, which is looked up in an
 * activity's fragment manager under the tag UpdateDialog. settle waits a fixed 1.5 s, so that a
 * check expected to show nothing has had time to answer. Helpers from AccountTest open activities
 * and check the ones they start.
 */
package com.soltavan.student.account;

import static com.soltavan.student.account.AccountTest.open;
import static com.soltavan.student.account.AccountTest.started;
import static com.soltavan.student.account.AccountTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.*;
import com.soltavan.student.util.PreferenceHelper;
import com.soltavan.student.util.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings, message alerts, about, more, version check and the user agreement. */
public class SettingsTest extends AppTestCase {

	/**
	 * The \A delimiter matches only at the start of input, so next returns the whole body as one
	 * UTF-8 string.
	 */
	private String fetch(String path) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "/index.php/" + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/**
	 * Changes the row for app_id 1 in place; the next version check, from a screen or from fetch,
	 * sees the new values.
	 */
	private void versions(String latest, String oldest) throws Exception {
		server.db.find("versions", "app_id", 1).put("latest", latest).put("oldest", oldest);
	}

	/**
	 * Unlike a condition wait, this always runs the looper for the full 1.5 s.
	 */
	private void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static DialogFragment update(Activity a) {
		return (DialogFragment) a.getFragmentManager().findFragmentByTag("UpdateDialog");
	}

	@Test
	public void settingsOpenEntriesAndLogoutClearsSession() {
		// Sets GotyeAPI's static instance field to null, so no chat login is left over from
		// earlier tests.
		ReflectionHelpers.setStaticField(GotyeAPI.class, "instance", null);
		// With no session, the logout entry is hidden.
		assertEquals(View.GONE, open(MySettingActivity.class, null).findViewById(R.id.setting_tvLogout).getVisibility());
		login(1);
		MainActivity main = open(MainActivity.class, null);
		// PersonalActivity runs inside MainActivity under the id personal; its chat login is
		// awaited before going on.
		PersonalActivity me = (PersonalActivity) main.getLocalActivityManager().getActivity("personal");
		waitFor(() -> GotyeAPI.getInstance().getLoginUser() != null);
		me.findViewById(R.id.personal_llytSetting).performClick();
		Intent intent = shadowOf(me).getNextStartedActivityForResult().intent;
		MySettingActivity settings = open(MySettingActivity.class, intent);
		// The arrays pair each entry with the screen it must start, and they are checked in that
		// order.
		int[] entries = { R.id.setting_llytModifyPwd, R.id.setting_llytMsgAlert, R.id.setting_llytAbout };
		Class<?>[] screens = { ChangePasswordActivity.class, MessageAlertActivity.class, AboutActivity.class };
		for (int i = 0; i < entries.length; i++) {
			settings.findViewById(entries[i]).performClick();
			started(settings, screens[i]);
		}
		View logout = settings.findViewById(R.id.setting_tvLogout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Cancel closes the question and keeps both the session and the settings screen.
		ask.findViewById(R.id.btnDialogCancle).performClick();
		assertFalse(ask.isShowing());
		assertTrue(new UserSession(context()).isLoggedIn());
		assertFalse(settings.isFinishing());

		logout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirm).performClick();
		assertFalse(new UserSession(context()).isLoggedIn());
		assertTrue(settings.isFinishing());
		// Result code 105 is handed back to the personal screen by hand. That screen must then
		// show the logged-out name, and the chat login must be cleared.
		assertEquals(105, shadowOf(settings).getResultCode());
		shadowOf(me).receiveResult(intent, 105, null);
		assertEquals("你还未登陆", text(me, R.id.id_me_name));
		assertNull(GotyeAPI.getInstance().getLoginUser());
	}

	/**
	 * Treats the enabled state of the switch's first child as whether the switch shows on.
	 */
	private static boolean shown(Activity a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildAt(0).isEnabled();
	}

	@Test
	public void messageAlertSwitchesShowAndStoreStates() {
		// Voice is stored off before the screens open; each switch is then clicked once, flipping
		// it.
		new PreferenceHelper(context(), "preference_setting").setVoiceOn(false);
		open(MainActivity.class, null);
		MessageAlertActivity alert = open(MessageAlertActivity.class, null);
		assertFalse(shown(alert, R.id.msg_alert_sbVoice));
		assertTrue(shown(alert, R.id.msg_alert_sbShake));
		assertTrue(shown(alert, R.id.msg_alert_sbMessage));
		alert.findViewById(R.id.msg_alert_sbVoice).performClick();
		alert.findViewById(R.id.msg_alert_sbShake).performClick();
		alert.findViewById(R.id.msg_alert_sbMessage).performClick();
		PreferenceHelper prefs = new PreferenceHelper(context(), "preference_setting");
		// The flipped voice switch turns sound on and the flipped shake switch turns vibration
		// off.
		assertTrue(prefs.isSoundEnabled());
		assertFalse(prefs.isVibrateEnabled());
		alert.findViewById(R.id.msg_alert_rlytBack).performClick();
		assertTrue(alert.isFinishing());
		ChatActivity chat = open(ChatActivity.class, null);
		// With the message switch now off, the chat screen hides its chat list.
		assertEquals(View.GONE, chat.findViewById(R.id.chat_list_llyt).getVisibility());
	}

	@Test
	public void aboutShowsVersionAndCloses() {
		AboutActivity about = open(AboutActivity.class, null);
		assertEquals("version_1.1", text(about, R.id.about_tvVersion));
		about.findViewById(R.id.about_rlytBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void moreChecksVersionAndStoresSuggestion() throws Exception {
		login(1);
		MoreActivity more = open(MoreActivity.class, null);
		more.findViewById(R.id.more_llytCheckNewVersion).performClick();
		// Checking shows the loading dialog, whose prompt text later carries the result.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		TextView prompt = loading.findViewById(R.id.promptTV);
		waitFor(() -> prompt.getText().toString().equals("已是最新版本"));
		assertNull(update(more));
		// With latest at 1.2 and oldest at 1.0, the next check shows the update dialog, and it
		// stays cancelable.
		versions("1.2", "1.0");
		more.findViewById(R.id.more_llytCheckNewVersion).performClick();
		waitFor(() -> update(more) != null);
		assertEquals("发现新版本 1.2", prompt.getText().toString());
		assertTrue(update(more).isCancelable());

		more.findViewById(R.id.more_llytSuggestion).performClick();
		// The suggestion dialog holds its EditText as the first child of dialogContent.
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) ask.findViewById(R.id.dialogContent)).getChildAt(0)).setText("希望多些家教兼职");
		ask.findViewById(R.id.btnDialogConfirm).performClick();
		assertFalse(ask.isShowing());
		waitFor(() -> "提交成功，感谢您的建议".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores the suggestion under student id 1, the id used by login(1).
		JSONObject row = server.db.find("suggestions", "student_id", 1);
		assertEquals("希望多些家教兼职", row.getString("content"));
		more.findViewById(R.id.more_rlytBack).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void startShowsUpdateDialogOnlyForOlderVersions() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		settle();
		assertNull(update(main));
		// The default versions show no dialog. Latest 1.2 with oldest 1.0 gives a cancelable
		// update, and oldest 1.2 gives one that cannot be cancelled.
		versions("1.2", "1.0");
		MainActivity optional = open(MainActivity.class, null);
		waitFor(() -> update(optional) != null);
		assertTrue(update(optional).isCancelable());
		assertTrue(update(optional).getDialog().isShowing());
		versions("1.2", "1.2");
		MainActivity forced = open(MainActivity.class, null);
		waitFor(() -> update(forced) != null);
		// The positive button of the forced dialog starts a view intent and leaves the dialog
		// showing.
		assertFalse(update(forced).isCancelable());
		((AlertDialog) update(forced).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(update(forced).getDialog().isShowing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(forced).getNextStartedActivity().getAction());
	}

	@Test
	public void serverComparesVersionsByNumber() throws Exception {
		// Latest 1.10 and oldest 1.9 test comparison by number. 1.9 and 1.8.5 get updateCode 2,
		// while 1.10, 1.10.0 and 2.0 get 1, so 1.10.0 counts as equal to 1.10 and 1.10 is not
		// below 1.9. Only 1.8.5, under the oldest, gets updateStatus 1.
		versions("1.10", "1.9");
		String[][] cases = { { "1.9", "2", "0" }, { "1.8.5", "2", "1" }, { "1.10", "1", "0" }, { "1.10.0", "1", "0" },
				{ "2.0", "1", "0" } };
		for (String[] c : cases) {
			JSONObject result = new JSONObject(fetch("Admin/Common/checkversion?app_id=1&id=" + c[0])).getJSONObject("result");
			assertEquals(c[0], c[1], result.getString("updateCode"));
			assertEquals(c[0], c[2], result.getString("updateStatus"));
		}
	}

	@Test
	public void agreementLoadsPageAndCloses() throws Exception {
		AgreementActivity agreement = open(AgreementActivity.class, null);
		String url = shadowOf((WebView) agreement.findViewById(R.id.agreement_wv_agreement)).getLastLoadedUrl();
		// Adding 10 skips the ten characters of index.php/, leaving the path that fetch expects.
		assertTrue(url.endsWith("/index.php/Home/Index/user_agreement.html"));
		assertTrue(fetch(url.substring(url.indexOf("index.php/") + 10)).contains("用户协议"));
		agreement.findViewById(R.id.agreement_rel_back).performClick();
		assertTrue(agreement.isFinishing());
	}
}
