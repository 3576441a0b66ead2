/*
 * Settings screen with three switches for voice, shake and message alerts, each backed by a flag
 * in a PreferenceHelper named "preference_setting". onCreate builds the helper before initViews,
 * because initViews reads the current flags to set each switch. One shared listener writes a
 * changed flag back, choosing it by switch id, and does so on the UI thread of MainActivity's
 * instance.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.soltavan.student.view.SwitchButton;
import com.soltavan.student.R;

/*
 * 消息提醒设定界面
 */
public class MessageAlertActivity extends BaseActivity {
	private RelativeLayout backLayout;
	com.soltavan.student.view.SwitchButton voiceSwitch, shakeSwitch, messageSwitch;
	/**
	 * Created in onCreate before initViews; null until then.
	 */
	com.soltavan.student.util.PreferenceHelper settings;

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.msg_alert_rlytBack);
		voiceSwitch = (SwitchButton) findViewById(R.id.msg_alert_sbVoice);
		shakeSwitch = (SwitchButton) findViewById(R.id.msg_alert_sbShake);
		messageSwitch = (SwitchButton) findViewById(R.id.msg_alert_sbMessage);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Initial states are applied before the listener is attached, so these calls cannot reach
		// switchListener.
		voiceSwitch.setOpen(settings.isVoiceOn());
		shakeSwitch.setOpen(settings.isShakeOn());
		messageSwitch.setOpen(settings.isMessageOn());
		voiceSwitch.setOnSwitchChangedListener(switchListener);
		shakeSwitch.setOnSwitchChangedListener(switchListener);
		messageSwitch.setOnSwitchChangedListener(switchListener);

	}

	/**
	 * Posts through MainActivity.getInstance(), so it needs MainActivity to have been created
	 * first; ids other than the three switches change nothing.
	 */
	private com.soltavan.student.view.OnSwitchChangedListener switchListener = new com.soltavan.student.view.OnSwitchChangedListener() {
		@Override
		public void onClick(final com.soltavan.student.view.SwitchButton switchButton, final boolean isOpen) {
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (switchButton.getId()) {
						case R.id.msg_alert_sbVoice:
							settings.setVoiceOn(isOpen);
							break;

						case R.id.msg_alert_sbShake:
							settings.setShakeOn(isOpen);
							break;

						case R.id.msg_alert_sbMessage:
							settings.setMessageOn(isOpen);
							break;
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_alert);
		// Must come before initViews, which reads the stored flags through it.
		settings = new com.soltavan.student.util.PreferenceHelper(this, "preference_setting");
		initViews();
	}

}
