/*
 * Shows the update check outcome in the More screen's loading dialog. Message 2 announces the
 * server version and opens UpdateDialog, passing msg.obj as its forced flag. Codes 107 and -1
 * report failures, and any other code reads as already up to date.
 */
package com.soltavan.student.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MoreHandler extends Handler {
	final MoreActivity activity;

	MoreHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.loadingDialog.showResult("发现新版本 " + activity.serverVersion);
			UpdateDialog dialog = new UpdateDialog();
			Bundle bundle = new Bundle();
			// For message 2, msg.obj must be a Boolean or this cast throws.
			bundle.putBoolean("forced", (Boolean) msg.obj);
			dialog.setArguments(bundle);
			dialog.show(activity.getFragmentManager(), UpdateDialog.class.getSimpleName());
			break;
		case 107:
			activity.loadingDialog.showResult("检测失败，请检查网络");
			break;
		case -1:
			activity.loadingDialog.showResult("检测失败");
			break;
		default:
			activity.loadingDialog.showResult("已是最新版本");
			break;
		}
	}
}
