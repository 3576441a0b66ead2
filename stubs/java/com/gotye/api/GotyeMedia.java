// Stand-in for the Gotye chat SDK: an in-process message hub, written from the app's calls only.
package com.gotye.api;

public class GotyeMedia {
	private final String path;

	GotyeMedia(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
