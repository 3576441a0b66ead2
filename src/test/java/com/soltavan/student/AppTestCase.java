package com.soltavan.student;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.soltavan.stubserver.ApiServer;
import com.soltavan.student.util.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test gets a fresh stand-in server that the app's HttpHelper is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start();
		System.setProperty("student.api", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("student.api");
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (requests answered), failing after 10 s. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a session as LoginActivity does after the server accepted the login. */
	protected UserSession login(int studentId) {
		UserSession session = new UserSession(context());
		session.setSessionId("test-session");
		session.setStudentId(studentId);
		session.setAccount("1380000000" + studentId);
		return session;
	}
}
