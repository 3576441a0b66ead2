/*
 * Checks custom views outside any screen: SwitchButton's state, track and listener, and
 * LoadingView stopping its shape animation when hidden. It also checks that ShapeLoadingView draws
 * when built with a default style attribute, and that PartTimeAdapter binds job rows and reuses a
 * passed-in row.
 */
package com.soltavan.student.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.adapter.PartTimeAdapter;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.view.LoadingView;
import com.soltavan.student.view.ShapeLoadingView;
import com.soltavan.student.view.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetsTest extends AppTestCase {

	@Test
	public void switchButtonTogglesAndReports() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SwitchButton button = new SwitchButton(activity);
		activity.setContentView(button);
		List<String> reported = new ArrayList<String>();
		button.setOnSwitchChangedListener((b, open) -> reported.add(String.valueOf(open)));
		// The first child is the track, whose enabled state follows the open state.
		View track = button.getChildAt(0);

		// setOpen changes state without calling the listener; only clicks report.
		button.setOpen(true);
		assertTrue(track.isEnabled());
		assertTrue(reported.isEmpty());

		button.performClick();
		// 300 ms of looper time lets the toggle finish before the track is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(track.isEnabled());
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(track.isEnabled());
		assertEquals(Arrays.asList("false", "true"), reported);
	}

	@Test
	public void loadingViewStopsItsAnimationWhenHidden() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.activity_agreement);
		LoadingView loading = (LoadingView) activity.findViewById(R.id.agreement_loading_view);
		View shape = loading.findViewById(R.id.shapeLoadingView);
		// After hide and GONE, 600 ms of looper time leaves translationY at 0, so the shape is no
		// longer being moved.
		loading.hide();
		loading.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(0f, shape.getTranslationY(), 0f);

		// Built with a default style attribute, the shape view still draws.
		ShapeLoadingView styled = new ShapeLoadingView(activity, null, 0);
		// A size is given before drawing into a 30 by 20 bitmap.
		styled.layout(0, 0, 30, 20);
		styled.draw(new Canvas(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * 3 joined out of 10 recruits shows as "3/10"; pre-salary 100 with scale 1 shows as "100元/天".
	 */
	private PartTimeJob job(String type, int applyStatus, int jobStatus) {
		PartTimeJob job = new PartTimeJob();
		job.setTitle("周末促销");
		job.setPosition_tag(type);
		job.setArea("武侯区");
		job.setPre_salary("100");
		job.setSalary_scale(1);
		job.setJoinedCount(3);
		job.setRecruitCount(10);
		job.setApply_status(applyStatus);
		job.setJob_status(jobStatus);
		return job;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void partTimeAdapterBindsRowsAndRecycles() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PartTimeAdapter adapter = new PartTimeAdapter(activity, R.layout.show_part_time_item,
				Arrays.asList(job("家教", 1, 1), job("未知", -1, 0)));
		FrameLayout parent = new FrameLayout(activity);

		View row = adapter.getView(0, null, parent);
		assertEquals("周末促销", text(row, R.id.show_part_time_item_tv_name));
		assertEquals("武侯区", text(row, R.id.show_part_time_item_tv_place));
		assertEquals("3/10", text(row, R.id.show_part_time_item_tv_num));
		assertEquals("100元/天", text(row, R.id.show_part_time_item_tv_salary));
		// The first job (apply 1, job 1) shows 已录取 and the full icon; the second (-1, 0) hides
		// both.
		assertEquals("已录取", text(row, R.id.show_part_time_item_tv_admission));
		assertEquals(View.VISIBLE, row.findViewById(R.id.show_part_time_item_iv_Full).getVisibility());

		// With settled shown, the salary field shows settlement state instead: 未结算 for the second
		// job.
		adapter.setShowSettled(true);
		View recycled = adapter.getView(1, row, parent);
		// The passed-in row is rebound and returned, not inflated afresh.
		assertEquals(row, recycled);
		assertEquals("未结算", text(recycled, R.id.show_part_time_item_tv_salary));
		assertEquals(View.GONE, recycled.findViewById(R.id.show_part_time_item_tv_admission).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.show_part_time_item_iv_Full).getVisibility());
	}
}
