/*
 * Runs the personal tab. It shows login state, nickname and avatar, plus entry points to work
 * lists, resume, collection, money, certification, find, settings and more. refreshUserInfo is the
 * core step: it reads login state from UserSession, logs into Gotye chat when logged in, rebinds
 * every view and listener, and loads the avatar from a URL, a local path or a default image. The
 * loggedIn and userInfoRefreshed flags decide when onResume and onActivityResult run it again.
 * Avatar changes pass through request codes 101 or 102 into cropping, and then 103 shows the
 * result and pushes it to chat and AvatarManager.
 */
package com.soltavan.student.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.lee.actionsheet.ActionSheet;
import com.soltavan.student.util.AppForegroundChecker;
import com.soltavan.student.util.AvatarManager;
import com.soltavan.student.util.PreferenceHelper;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.service.AvatarLoader;
import com.soltavan.student.view.DialogBuilder;
import com.soltavan.student.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;
import net.sectorsieteg.avatars.round.BorderedRoundedAvatarDrawable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Login state from the last refreshUserInfo. onResume compares the stored state with it to
	 * notice a login or logout made on another screen.
	 */
	private boolean loggedIn;
	
	private String displayName;
	String userId;
	
	UserSession userPrefs;
	private PreferenceHelper settingPrefs;
	
	private LinearLayout registeredLayout;
	private LinearLayout workingLayout;
	private LinearLayout completeLayout;

	private LinearLayout resumeLayout;
	private LinearLayout moneyLayout;
	private LinearLayout certificationLayout;
	private LinearLayout collectLayout;
	
	private LinearLayout findLayout;
	private LinearLayout moreLayout;
	private LinearLayout settingLayout;
	
	private ImageView avatarView;
	AvatarManager avatarHelper;
	TextView nameView;
	
	/**
	 * The 105 branch sets this false while still calling refreshUserInfo, so the next onResume
	 * runs refreshUserInfo once more and sets it back to true.
	 */
	private boolean userInfoRefreshed = false;
	
	/**
	 * Non-null only after a background notification was posted; onResume cancels that notification
	 * and resets this to null.
	 */
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private Intent notifyIntent = null;
	private PendingIntent pendingIntent = null;
	
	GotyeAPI gotyeApi;

	Handler handler = new PersonalHandler(this);
	private GotyeDelegate gotyeDelegate = new ChatDelegate(this);
	
	/**
	 * Multiplies by screen density and adds 0.5 before the int cast truncates, which rounds
	 * positive values. For example, 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px.
	 */
	public static int dpToPx(Context ctx, float dp) {
		
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) ((dp * scale + 0.5f));
	}
	
	/**
	 * A null bitmap gives a null drawable. Otherwise the bitmap is scaled to 80×80 dp in pixels,
	 * with filtering, and wrapped as a bordered round avatar.
	 */
	private Drawable createAvatarDrawable(Bitmap src) {
		Bitmap scaledBitmap;
		BorderedRoundedAvatarDrawable avatarDrawable;
		if (src == null) {
			avatarDrawable = null;
		} else {
			scaledBitmap = Bitmap.createScaledBitmap(src, dpToPx(this, 80), dpToPx(this, 80), true);
			AvatarDrawableFactory avatarDrawableFactory = new AvatarDrawableFactory(getResources());
			avatarDrawable = avatarDrawableFactory.getBorderedRoundedAvatarDrawable(scaledBitmap);
		}
		return avatarDrawable;
	}
	
	/**
	 * In the background it posts a system notification with the sender's name and the message
	 * text. It always uses id 0, so a newer message replaces the older one. In the foreground it
	 * only plays the default notification sound.
	 */
	void showNotification(GotyeMessage msg) {
		if (AppForegroundChecker.isInBackground(this)) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification();

			notifyIntent = new Intent(Intent.ACTION_MAIN);
			notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// getLocalClassName is relative to the package, so joining them with a dot gives this
			// activity's full class name as the target.
			notifyIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);

			notification.icon = R.drawable.ic_launcher_16;
			// Lights are always on, while sound and vibration follow the user's settings.
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			if (settingPrefs.isSoundEnabled()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (settingPrefs.isVibrateEnabled()) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			notification.setLatestEventInfo(this, msg.getSender().getName(), msg.getText(), pendingIntent);

			notificationManager.notify(0, notification);
		} else {
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
			ringtone.play();
		}
	}
	
	private void openActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
	
	private void openActivityWithWorkType(Class<?> cls, int workType) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("work_type", workType);
		startActivity(intent);
	}

	/**
	 * Takes the student id at call time and runs the update on a new thread through
	 * NicknameUpdateTask, which also receives the new nickname.
	 */
	final void updateNickname(String nickname) {
		final String id = userPrefs.getStudentId();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("student_id", id));
		params.add(new BasicNameValuePair("nickname", nickname));
		
		new Thread(new NicknameUpdateTask(this, params, nickname)).start();
	}
	
	/**
	 * The listener is registered before login so events from this login can reach the delegate.
	 */
	private void loginGotye() {
        // 设置SDK授权
		gotyeApi.init(this, "YOUR_GOTYE_APP_KEY");
		gotyeApi.addListener(gotyeDelegate);
		gotyeApi.login(userPrefs.getChatAccount(), null);
	}
	
	/**
	 * Does nothing more than show the login prompt when logged out; the confirm button hands the
	 * input box to NicknameConfirmListener.
	 */
	private void showNicknameDialog() {
		if (checkLogin()) {
			final EditText nicknameInput = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("修改昵称")
				.setMessage("请填写新昵称")
				.setPositiveButton("确定", new NicknameConfirmListener(this, nicknameInput));
			builder.setView(nicknameInput);
			builder.show();
		}
	}
	
	/**
	 * When logged out it shows a login prompt and returns false, and callers simply skip their
	 * action. The prompt's buttons are handled by LoginPromptConfirmListener and
	 * LoginPromptCancelListener.
	 */
	private boolean checkLogin() {
		if (!loggedIn) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMessage("你还未登陆，是否立即登陆");
			builder.setPositiveButton("确定", new LoginPromptConfirmListener(this));
			builder.setNegativeButton("取消", new LoginPromptCancelListener(this));
			builder.create().show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Needs userPrefs and avatarHelper to exist already, which onCreate ensures. Each call looks
	 * up the views and sets their listeners again.
	 */
	private void refreshUserInfo() {
		gotyeApi = GotyeAPI.getInstance();
		
		loggedIn = userPrefs.loadLoginState();
		if (loggedIn) {
			displayName = userPrefs.getNickname();
			userId = userPrefs.getStudentId();
			loginGotye();
		} else {
			displayName = "你还未登陆";
		}
		
		nameView = (TextView) findViewById(R.id.id_me_name);
		nameView.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.imageView);
		avatarView.setOnClickListener(this);
		
		nameView.setText(displayName);
		
		registeredLayout = (LinearLayout) findViewById(R.id.personal_tab_llytRegistered);
		workingLayout = (LinearLayout) findViewById(R.id.personal_tab_llytWorking);
		completeLayout = (LinearLayout) findViewById(R.id.personal_tab_llytComplete);

		resumeLayout = (LinearLayout) findViewById(R.id.personal_llytMyResume);
		collectLayout = (LinearLayout) findViewById(R.id.personal_llytMyCollect);
		moneyLayout = (LinearLayout) findViewById(R.id.personal_llytMyMoney);
		certificationLayout = (LinearLayout) findViewById(R.id.personal_llytCertification);
		
		findLayout = (LinearLayout) findViewById(R.id.personal_llytFind);
		moreLayout = (LinearLayout) findViewById(R.id.personal_llytMore);
		settingLayout = (LinearLayout) findViewById(R.id.personal_llytSetting);
		
		registeredLayout.setOnClickListener(this);
		workingLayout.setOnClickListener(this);
		completeLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		certificationLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		
		if (loggedIn) {
			// An empty avatar URL falls back to a local avatar path saved in the "preference_user"
			// preferences.
			if (!userPrefs.getAvatarUrl().equals("")) {
				avatarHelper.loadAvatar
				(
					userPrefs.getAvatarUrl(),
					userId,
					avatarView
				);
			} else {
				String avatarPath = new PreferenceHelper(this, "preference_user").getAvatar();
				AvatarLoader.load(this, avatarPath, avatarView);
			}
		} else {
			avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_unlogin));
		}
	}

	/**
	 * The sheet offers two sources, camera and album, and AvatarSourceListener handles the choice.
	 */
	public void showAvatarSheet(Activity activity) {
		ActionSheet
		.createBuilder(this, getSupportFragmentManager())
		.setCancelButtonTitle("取消")
		.setOtherButtonTitles("拍照", "从相册选择")
		.setCancelableOnTouchOutside(true)
		.setListener(new AvatarSourceListener(this))
		.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("PersonalActivity", "result code = ..." + resultCode + ",,result code = ..." + requestCode);
		// A cancelled result skips every branch below, including the super call.
		if (resultCode != RESULT_CANCELED) {
			// Only a 1001 result from the resume screen, which is opened with request 1001,
			// reloads login data to show the possibly changed nickname.
			if (requestCode == 1001 && resultCode == 1001) {
				userPrefs.loadLoginState();
				nameView.setText(userPrefs.getNickname());
			}
			// Result 1000 from any request hides the chat login hint and rebuilds the tab as
			// logged in.
			if (resultCode == 1000) {
				ChatActivity.setLoginHintHidden(true);
				refreshUserInfo();
				userInfoRefreshed = true;
			}
			// Result 105 clears the refresh flag, restores the chat login hint, hides the
			// new-message mark, logs out of chat and rebuilds the tab.
			if (resultCode == 105) {
				userInfoRefreshed = false;
				ChatActivity.setLoginHintHidden(false);
				MainActivity.hideNewMessage();
				gotyeApi.logout();
				refreshUserInfo();
			}
			// Runs after the result-code checks above, and is keyed on which request returned.
			switch (requestCode) {
				case 101: 
					// 101 crops the image URI delivered in the result intent.
					avatarHelper.cropImage(data.getData());
					break;
				case 102: 
					if (AvatarManager.hasSdCard()) {
						String sdPath = Environment.getExternalStorageDirectory().getPath();
						// 102 expects the photo at <external
						// storage>/College/user_images/<userId><suffix>.jpg and crops that file.
						String filePath = sdPath + "/College/user_images/" + userId + avatarHelper.getPhotoSuffix() + ".jpg";
						File path = new File(filePath);
						avatarHelper.cropImage(Uri.fromFile(path));
					} else {
						Toast.makeText(getApplication(), "没有SDCard!",Toast.LENGTH_LONG).show();
					}
					break;
				case 103: 
					if (data != null) {
						String sdPath = Environment.getExternalStorageDirectory().getPath();
						String filePath = sdPath + "/College/user_images/" + userId + avatarHelper.getPhotoSuffix() + ".jpg";
						// 103 rebuilds the same path and shows the cropped bitmap as a round
						// avatar. It then gives that path to the chat profile and to updateAvatar.
						Bitmap bmp = avatarHelper.getCroppedBitmap(data, userId);
						avatarView.setImageDrawable(createAvatarDrawable(bmp));
						gotyeApi.reqModifyUserInfo(gotyeApi.getLoginUser(), filePath);
						
						avatarHelper.updateAvatar(filePath, userId);
					}
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Most entries require login through checkLogin. The name's check happens inside
		// showNicknameDialog, and settings and more open without login. Resume and settings are
		// opened for a result, with codes 1001 and 105, which onActivityResult matches.
		switch(v.getId()) {
			case R.id.personal_tab_llytRegistered: 
				if (checkLogin()) {
					openActivityWithWorkType(MyWorkActivity.class, 0);
				}
				break;
			case R.id.personal_tab_llytWorking: 
				if (checkLogin()) {
					openActivityWithWorkType(MyWorkActivity.class, 1);
				}
				break;
			case R.id.personal_tab_llytComplete: 
				if (checkLogin()) {
					openActivityWithWorkType(MyWorkActivity.class, 2);
				}
				break;
			case R.id.imageView: 
				if (checkLogin()) {
					showAvatarSheet(MainActivity.getInstance());
				}
				break;
			case R.id.id_me_name: 
				showNicknameDialog();
				break;
			case R.id.personal_llytMyResume: 
				if (checkLogin()) {
					Intent intent = new Intent(this, PersonalResumeActivity.class);
					// The id is re-read here so the resume screen gets the current student even if
					// it changed since the last refresh.
					userId = userPrefs.getStudentId();
					intent.putExtra("userId", userId);
					startActivityForResult(intent, 1001);
				}
				break;
			case R.id.personal_llytMyCollect: 
				if (checkLogin()) {
					openActivity(MyCollectionActivity.class);
				}
				break;
			case R.id.personal_llytMyMoney: 
				if (checkLogin()) {
					openActivity(CheckInActivity.class);
				}
				break;
			case R.id.personal_llytCertification: 
				if (checkLogin()) {
					openActivity(RealNameAuthenticationActivity.class);
				}
				break;
			case R.id.personal_llytFind: 
				if (checkLogin()) {
					openActivity(FindActivity.class);
				}
				break;
			case R.id.personal_llytSetting: 
				Intent intent = new Intent(this, MySettingActivity.class);
				startActivityForResult(intent, 105);
				break;
			case R.id.personal_llytMore: 
				openActivity(MoreActivity.class);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab04);
		// Preferences and helpers are created before refreshUserInfo because it reads all of them.
		settingPrefs = new PreferenceHelper(this, "preference_setting");
		userPrefs = new UserSession(this);
		avatarHelper = new AvatarManager(this);
		refreshUserInfo();
		userInfoRefreshed = true;
		MainActivity.refreshPages();
	}
	
	@Override
	protected void onDestroy() {
		// gotyeApi is assigned in refreshUserInfo, which onCreate always runs, so it is set here.
		gotyeApi.removeListener(gotyeDelegate);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so Activity's default key handling is
		// not run from this activity.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A login state that changed while away forces a full rebuild.
		if (userPrefs.loadLoginState() != loggedIn) {
			refreshUserInfo();
			userInfoRefreshed = true;
		}
		if (!userInfoRefreshed) {
			refreshUserInfo();
			userInfoRefreshed = true;
		}
		// Coming back to the foreground removes the notification posted with id 0.
		if (notificationManager != null) {
			notificationManager.cancel(0);
			notificationManager = null;
		}
	}
	
}
