// Stand-in for the Gotye chat SDK: an in-process message hub, written from the app's calls only.
package com.gotye.api;

public class GotyeMessage {
	private final GotyeChatTarget sender;
	private final GotyeChatTarget receiver;
	private final String text;

	GotyeMessage(GotyeChatTarget sender, GotyeChatTarget receiver, String text) {
		this.sender = sender;
		this.receiver = receiver;
		this.text = text;
	}

	public static GotyeMessage createTextMessage(GotyeUser sender, GotyeChatTarget receiver, String text) {
		return new GotyeMessage(sender, receiver, text);
	}

	public GotyeChatTarget getSender() {
		return sender;
	}

	public GotyeChatTarget getReceiver() {
		return receiver;
	}

	public String getText() {
		return text;
	}
}
