/*
 * Opens the activity named by the launcher intent and checks that it is MainActivity with four
 * pages. It then drives the tabs: tapping the chat tab shows page 2, and moving the pager to page
 * 3 shifts the highlight colour to the personal tab label. A single back press only shows a toast
 * and leaves the activity running.
 */
package com.soltavan.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltavan.student.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen, its four tabs by tap and by swipe, and the first back press. */
public class MainScreenTest extends AppTestCase {
	@Test
	public void launcherOpensFourTabsThatFollowTapsAndSwipes() throws Exception {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
		assertEquals(4, pager.getAdapter().getCount());

		main.findViewById(R.id.id_tab_chat).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The chat tap selects page 2, and the test expects the search label to carry the
		// highlight colour.
		assertEquals(0xff8cc0e5, ((TextView) main.findViewById(R.id.id_tab_search_text)).getCurrentTextColor());

		pager.setCurrentItem(3);
		assertEquals(0xff8cc0e5, ((TextView) main.findViewById(R.id.id_tab_personal_text)).getCurrentTextColor());
		assertEquals(0xff717071, ((TextView) main.findViewById(R.id.id_tab_search_text)).getCurrentTextColor());

		// Only one back press is sent, so the activity must still be running afterwards.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
