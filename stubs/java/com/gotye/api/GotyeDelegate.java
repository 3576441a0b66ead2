// Stand-in for the Gotye chat SDK: an in-process message hub, written from the app's calls only.
package com.gotye.api;

/** Hub events, delivered on the main thread; override the ones wanted. */
public abstract class GotyeDelegate {
	public void onLogin(int code, GotyeUser currentLoginUser) {
	}

	public void onReceiveMessage(GotyeMessage message) {
	}
}
