// Stand-in for Baidu mobile statistics: a no-op (nothing is counted or sent).
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppChannel(Context context, String channel, boolean save) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
	}
}
