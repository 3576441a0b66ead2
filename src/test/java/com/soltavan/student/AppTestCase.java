package com.soltavan.student;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

	/** Fails unless the label's colour, laid over the background, stands out from it (contrast ratio of at least 1.5). */
	protected static void assertReadable(int label, int background) {
		float alpha = Color.alpha(label) / 255f;
		int shown = Color.rgb((int) (Color.red(label) * alpha + Color.red(background) * (1 - alpha)),
				(int) (Color.green(label) * alpha + Color.green(background) * (1 - alpha)),
				(int) (Color.blue(label) * alpha + Color.blue(background) * (1 - alpha)));
		float a = Color.luminance(shown) + 0.05f, b = Color.luminance(background) + 0.05f;
		assertTrue(String.format("#%08x on #%08x", label, background), Math.max(a, b) / Math.min(a, b) >= 1.5f);
	}

	/** Fails unless the first row's label of the dialog's list reads on the dialog's panel. */
	protected static void assertRowReadable(Dialog dialog, int listId, int labelId) {
		ListView list = (ListView) dialog.findViewById(listId);
		TextView label = (TextView) list.getAdapter().getView(0, null, list).findViewById(labelId);
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		assertReadable(label.getCurrentTextColor(), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
	}
}
