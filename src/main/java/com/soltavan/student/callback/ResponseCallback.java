package com.soltavan.student.callback;

import java.util.List;

import org.apache.http.cookie.Cookie;

/** Every form HttpHelper reports to; implement only the ones needed. */
public interface ResponseCallback {

	default void onSuccess(String body) {
	}

	/** code "0": the server answered with body; "1": network failure, body null. */
	default void onResult(String code, String body) {
	}

	default void onResponse(String body) {
	}

	default void onError(Exception e) {
	}

	default void onCookies(List<Cookie> cookies) {
	}
}
