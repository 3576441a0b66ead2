// Stand-in for the Gotye chat SDK: an in-process message hub, written from the app's calls only.
package com.gotye.api;

public class GotyeUser extends GotyeChatTarget {
	private final long id;

	/** A user named by the app; the hub gives it its id and icon when a message is sent. */
	public GotyeUser(String name) {
		this(0, name);
	}

	GotyeUser(long id, String name) {
		super(name);
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
