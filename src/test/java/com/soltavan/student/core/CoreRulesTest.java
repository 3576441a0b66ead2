/*
 * Checks the plain rules the screens depend on: input validation, password hashing, the HTTP
 * callback sequence and its thread, the session's logged-out values, province XML lookups and date
 * parsing. The HTTP tests use Recorder to capture each callback in arrival order, together with
 * whether every callback ran on the main looper's thread. Each test waits until the first callback
 * arrives and then checks the whole sequence.
 */
package com.soltavan.student.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.model.City;
import com.soltavan.student.model.District;
import com.soltavan.student.service.ProvinceXmlHandler;
import com.soltavan.student.util.DateUtils;
import com.soltavan.student.util.PasswordEncoder;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.util.Validator;

import java.io.InputStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the core classes carry and the screens rest on. */
public class CoreRulesTest extends AppTestCase {

	/** Records what HttpHelper reports, and on which thread. */
	static class Recorder implements ResponseCallback {
		/**
		 * Callback names in arrival order; onResult entries carry the code, as in result0.
		 */
		final List<String> calls = new ArrayList<String>();
		String body;
		Exception error;
		boolean onMain = true;

		private void note(String call) {
			// The flag is ANDed, so one callback off the main thread keeps it false for the rest
			// of the test.
			onMain &= Thread.currentThread() == Looper.getMainLooper().getThread();
			calls.add(call);
		}

		@Override
		public void onCookies(List<Cookie> cookies) {
			note("cookies");
		}

		@Override
		public void onResult(String code, String body) {
			note("result" + code);
			this.body = body;
		}

		@Override
		public void onSuccess(String body) {
			note("success");
		}

		@Override
		public void onResponse(String body) {
			note("response");
		}

		@Override
		public void onError(Exception e) {
			note("error");
			error = e;
		}
	}

	@Test
	public void validatorRules() {
		// The password length limits shown are 6 to 16 characters: 5 and 17 characters fail, 6 and
		// 16 pass, and a space fails.
		assertTrue(Validator.isValidPassword("abc123"));
		assertTrue(Validator.isPasswordValid("ABCdef0123456789"));
		assertFalse(Validator.isValidPassword("abc12"));
		assertFalse(Validator.isValidPassword("abcdef01234567890"));
		assertFalse(Validator.isPasswordValid("abc 123"));
		// A phone number needs 11 digits and a leading 1; 10 or 12 digits fail.
		assertTrue(Validator.isPhoneNumber("13800000001"));
		assertFalse(Validator.isPhoneNumber("23800000001"));
		assertFalse(Validator.isMobile("1380000000"));
		assertFalse(Validator.isMobile("138000000012"));
		assertTrue(Validator.isSame("abc123", "abc123"));
		assertFalse(Validator.isSame("abc123", "abc124"));
		assertTrue(Validator.isEmail("xiaoming@school.edu.cn"));
		assertFalse(Validator.isEmail("xiaoming@"));
	}

	@Test
	public void passwordIsSentAsLowercaseHexMd5() {
		// The digest is 32 lowercase hex characters.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", PasswordEncoder.encode("abc123"));
	}

	@Test
	public void requestGoesToTheApiSettingAndAnswersOnTheMainThread() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", "13800000001"));
		params.add(new BasicNameValuePair("password", PasswordEncoder.encode("abc123")));
		Recorder cb = new Recorder();
		HttpHelper.request("http://appservice.campusjobs.example/index.php/Home/Student/login", params, cb);
		waitFor(() -> !cb.calls.isEmpty());
		// All four callbacks must be present as soon as the first is seen, in this order, and all
		// must run on the main thread.
		assertEquals(Arrays.asList("cookies", "result0", "success", "response"), cb.calls);
		assertTrue(cb.onMain);
		assertEquals(1, new JSONObject(cb.body).getInt("student_id"));
	}

	@Test
	public void getSendsTheSuffixUtf8Encoded() throws Exception {
		Recorder cb = new Recorder();
		// The suffix is appended to the URL and contains non-ASCII text, which must reach the
		// server encoded for it to answer with status 1.
		HttpHelper.get("http://appservice.appsite.example/index.php/Home/Student/push_job", "/city=成都", cb);
		waitFor(() -> !cb.calls.isEmpty());
		assertEquals(1, new JSONObject(cb.body).getInt("status"));
	}

	@Test
	public void unreachableServerGivesCodeOneAndTheError() throws Exception {
		// Binding to port 0 gets a free port; closing the socket leaves nothing listening there,
		// so the connection fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Pointing the student.api property at that port makes the request go there regardless of
		// the URL's host.
		System.setProperty("student.api", "http://127.0.0.1:" + port);
		Recorder cb = new Recorder();
		HttpHelper.post("http://appservice.campusjobs.example/index.php/Home/Student/login",
				new ArrayList<NameValuePair>(), cb);
		waitFor(() -> !cb.calls.isEmpty());
		// On failure only the result code 1 and onError arrive, with no body.
		assertEquals(Arrays.asList("result1", "error"), cb.calls);
		assertTrue(cb.onMain);
		assertNull(cb.body);
		assertNotNull(cb.error);
	}

	@Test
	public void loggedOutStudentIdIsTheStringNull() {
		UserSession session = new UserSession(context());
		// Logged out, the id is the four-letter string "null", not a Java null.
		assertEquals("null", session.getStudentId());
		assertFalse(session.isLoggedIn());
		login(2);
		assertTrue(new UserSession(context()).loadLoginState());
		assertEquals("2", new UserSession(context()).getId());
		// Logging out through an older session object is seen by new instances, so the state lives
		// in shared storage.
		session.logout();
		assertEquals("null", new UserSession(context()).getStudentId());
	}

	@Test
	public void provinceDataLookups() throws Exception {
		ProvinceXmlHandler handler = new ProvinceXmlHandler();
		InputStream in = context().getAssets().open("province_data.xml");
		SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		in.close();
		assertTrue(handler.getProvinces().size() >= 3);
		// Looking up the full city name returns the city stored under its short name, with its
		// districts attached.
		City chengdu = handler.findCity("成都市");
		assertEquals("成都", chengdu.getName());
		assertTrue(chengdu.getDistricts().contains(new District("武侯区")));
		assertEquals(chengdu, handler.getCityByName("成都"));
		assertTrue(handler.getProvinceByName("四川").getCities().contains(chengdu));
		assertTrue(handler.getProvinces().contains(handler.getProvinceByName("北京")));
		// An empty name gives no city, while an unknown province gives an object with an empty
		// name instead of null.
		assertNull(handler.findCity(""));
		assertEquals("", handler.getProvinceByName("火星").getName());
	}

	@Test
	public void emptyDateTextParsesAsToday() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Only the day part is compared, so the time of day at which it runs does not matter.
		assertEquals(day.format(new Date()), day.format(DateUtils.parse("yyyy-MM-dd", "")));
		assertEquals("2001-09-01", day.format(DateUtils.parse("yyyy-MM-dd", "2001-09-01")));
	}
}
