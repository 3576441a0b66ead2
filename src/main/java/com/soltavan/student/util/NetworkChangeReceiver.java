package com.soltavan.student.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Tells the user when the network is gone and the screens when it is back; the intent may be null. */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private Boolean connected;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean now = info != null && info.isConnected();
		if (!now) {
			Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();
		} else if (Boolean.FALSE.equals(connected)) {
			MessageCenter.send(MessageCenter.NETWORK_CHANGED);
		}
		connected = now;
	}
}
