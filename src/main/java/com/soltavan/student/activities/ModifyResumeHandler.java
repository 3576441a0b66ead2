/*
 * Reports the resume save result on the edit screen. Code 1 toasts success and finishes with
 * RESULT_OK, which makes PersonalResumeActivity reload the resume. Codes 0 and 107 only toast and
 * leave the form open for another try, and other codes are ignored.
 */
package com.soltavan.student.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ModifyResumeHandler extends Handler {
	final ModifyResumeActivity activity;

	ModifyResumeHandler(ModifyResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 简历保存成功
				Toast.makeText(activity, "简历保存成功", Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case 0:
				Toast.makeText(activity, "简历保存失败", Toast.LENGTH_SHORT).show();
				break;
			case 107:
				Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
