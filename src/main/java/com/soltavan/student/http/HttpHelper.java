/*
 * Sends form-encoded POSTs and plain GETs to the app's server, each on a new thread, and reports
 * the outcome to a ResponseCallback on the main thread. request and post encode the parameters
 * with formBody, while get appends a suffix and sends no body. All three go through start, which
 * calls execute after resolve has rewritten the URL. execute also turns Set-Cookie headers into
 * Apache cookies, which reach the callback before the text. getBytes is the blocking path for raw
 * downloads and shares resolve and readAll.
 */
package com.soltavan.student.http;

import android.os.Handler;
import android.os.Looper;

import com.soltavan.student.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/** Form POST / GET on a background thread; callbacks run on the main thread. */
public class HttpHelper {

	public static void request(String url, List<NameValuePair> params, ResponseCallback cb) {
		post(url, params, cb);
	}

	public static void post(String url, List<? extends NameValuePair> params, ResponseCallback cb) {
		start(url, formBody(params), cb);
	}

	public static void get(String url, String suffix, ResponseCallback cb) {
		start(url + suffix, null, cb);
	}

	/** Blocking GET of raw bytes (images), same URL rewrite; call off the main thread. */
	public static byte[] getBytes(String url) throws Exception {
		// Exceptions go to the caller; the connection is closed in finally either way.
		HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** The system property student.api (e.g. "http://127.0.0.1:4567") replaces scheme and host. */
	private static String resolve(String url) {
		String api = System.getProperty("student.api");
		if (api != null && !api.isEmpty()) {
			url = url.replaceFirst("^[A-Za-z]+://[^/]+", api);
		}
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Only non-ASCII characters and spaces are percent-encoded; characters such as %, ?
			// and & pass through unchanged. URLEncoder turns a space into "+", so "a b" becomes
			// "a%20b" after the replace.
			if (c > 127 || c == ' ') {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String formBody(List<? extends NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				// The separator goes only between pairs. A pair with a null value is written as
				// its bare name, so ("a","1 2") and ("b",null) give "a=1+2&b".
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8"));
				if (p.getValue() != null) {
					sb.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static void start(final String url, final String body, final ResponseCallback cb) {
		// Built on the main looper, so start may be called from any thread and the callbacks still
		// run on the main thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<Cookie> cookies = new ArrayList<Cookie>();
					final String text = execute(resolve(url), body, cookies);
					main.post(new Runnable() {
						@Override
						public void run() {
							// On success every callback form runs in this order: cookies,
							// onResult("0", text), onSuccess, onResponse. An implementation should
							// override only one of the three body forms, or it handles the reply
							// more than once.
							cb.onCookies(cookies);
							cb.onResult("0", text);
							cb.onSuccess(text);
							cb.onResponse(text);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							// Any exception, including an HTTP error status where getInputStream
							// throws, is reported as onResult("1", null) followed by onError.
							cb.onResult("1", null);
							cb.onError(e);
						}
					});
				}
			}
		}).start();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop; each chunk holds up to
		// 4096 bytes.
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}

	private static String execute(String url, String body, List<Cookie> cookies) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				// Switched to POST only when there is a body; otherwise HttpURLConnection keeps
				// its default GET.
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			byte[] data = readAll(conn.getInputStream());
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// The status line appears in getHeaderFields under a null key, and calling
				// equalsIgnoreCase on the literal handles that without a null check.
				if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
					for (String v : h.getValue()) {
						for (HttpCookie hc : HttpCookie.parse(v)) {
							BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
							// When a cookie names no domain, the host of the final URL is used.
							c.setDomain(hc.getDomain() != null ? hc.getDomain() : conn.getURL().getHost());
							c.setPath(hc.getPath());
							cookies.add(c);
						}
					}
				}
			}
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return new String(data, "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
