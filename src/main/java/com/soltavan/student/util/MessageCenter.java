package com.soltavan.student.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Hands app-wide events (new messages, network back) to the screens' handlers. */
public class MessageCenter {
	public static final int NETWORK_CHANGED = 0x4E01;

	private static final Set<Handler> HANDLERS = Collections.newSetFromMap(new WeakHashMap<Handler, Boolean>());
	private static Handler chatHandler;

	public static synchronized void addHandler(Handler handler) {
		HANDLERS.add(handler);
	}

	/** The chat screen's handler; a newer one replaces the older. */
	public static synchronized void setHandler(Handler handler) {
		chatHandler = handler;
	}

	public static synchronized void send(int what) {
		for (Handler h : new ArrayList<Handler>(HANDLERS)) {
			h.sendEmptyMessage(what);
		}
		if (chatHandler != null) {
			chatHandler.sendEmptyMessage(what);
		}
	}
}
