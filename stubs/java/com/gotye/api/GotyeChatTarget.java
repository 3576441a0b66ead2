// Stand-in for the Gotye chat SDK: an in-process message hub, written from the app's calls only.
package com.gotye.api;

public class GotyeChatTarget {
	private final String name;
	GotyeMedia icon;

	GotyeChatTarget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Null until the user sets an icon. */
	public GotyeMedia getIcon() {
		return icon;
	}
}
