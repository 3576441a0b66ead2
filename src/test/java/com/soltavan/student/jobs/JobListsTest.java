/*
 * Drives the job-list screens in Robolectric and checks which job ids, titles and labels they show
 * for the chosen city. Each test stores a city or location in UserSession, builds an activity and
 * then polls with waitFor until the list adapter holds the expected rows, because the lists fill
 * only after the server answers. The jobs and ids helpers read the adapter of whichever list view
 * the activity has. The started helper drains the activity's started intents to find one screen,
 * and filter drives a filter dialog. Pull-to-refresh is triggered by reading the list's private
 * listener field mOnRefreshListener2 and calling its handlers directly.
 */
package com.soltavan.student.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.CityActivity;
import com.soltavan.student.activities.HomePageActivity;
import com.soltavan.student.activities.HomeSearchActivity;
import com.soltavan.student.activities.HomeTypeActivity;
import com.soltavan.student.activities.MainActivity;
import com.soltavan.student.activities.WorkDatailActivity;
import com.soltavan.student.model.FilterItem;
import com.soltavan.student.model.PartTimeJob;
import com.soltavan.student.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The job lists through the real screens and the stand-in server (seed jobs: 成都 1-11, 北京 12-13). */
public class JobListsTest extends AppTestCase {

	/**
	 * Builds a HomeTypeActivity for the given part_time_type extra, hides its loading view and
	 * returns once waitFor sees exactly rows jobs in the adapter.
	 */
	private HomeTypeActivity list(int partTimeType, int rows) {
		Intent intent = new Intent(context(), HomeTypeActivity.class).putExtra("part_time_type", partTimeType);
		HomeTypeActivity activity = quiet(Robolectric.buildActivity(HomeTypeActivity.class, intent).setup().get());
		waitFor(() -> jobs(activity).size() == rows);
		return activity;
	}

	/** The list's loading view animates until the list is answered, and idle() does not end while it does. */
	private static <T extends Activity> T quiet(T activity) {
		// Activities without a home_type_ll view get null here and pass through unchanged, which
		// lets MainActivity use the same helper.
		View loading = activity.findViewById(R.id.home_type_ll);
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		return activity;
	}

	private static PullToRefreshListView listView(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.home_type_lv);
	}

	private static List<PartTimeJob> jobs(Activity activity) {
		// HomeTypeActivity has a pull-to-refresh list whose inner ListView holds the adapter,
		// while HomeSearchActivity has a plain ListView, so the choice rests on which id the
		// layout contains.
		ListView view = activity.findViewById(R.id.home_type_lv) != null ? listView(activity).getRefreshableView()
				: (ListView) activity.findViewById(R.id.home_search_lv);
		List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
		ListAdapter adapter = view.getAdapter();
		// The null check makes a list without an adapter yet read as empty instead of throwing, so
		// waitFor can poll before the first answer. Entries that are not PartTimeJob, such as the
		// header row of a pull-to-refresh list, are skipped, so indexes in the result are not
		// adapter positions.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof PartTimeJob) {
				jobs.add((PartTimeJob) adapter.getItem(i));
			}
		}
		return jobs;
	}

	private static List<Integer> ids(Activity activity) {
		return jobs(activity).stream().map(PartTimeJob::getJob_id).collect(Collectors.toList());
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// Pops started intents one at a time until one targets screen. Intents for other screens
		// are consumed on the way, so a later call cannot find them. If the queue runs out, the
		// test fails with the screen's simple name.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
		}
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeCategoriesOpenTheirListsOfTheCity() {
		// The city is stored before HomePageActivity is built because the category lists are
		// limited to it.
		new UserSession(context()).setCity("成都");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		int[] buttons = { R.id.home_page_recommend, R.id.home_page_certified, R.id.home_page_countdown };
		String[] titles = { "推荐兼职", "认证兼职", "倒计时" };
		// Expected ids for each category in the order the server returns them for 成都. The
		// countdown order 9, 3, 5, 4, 11 shows the list is not checked as sorted by id.
		List<List<Integer>> expected = Arrays.asList(Arrays.asList(1, 2, 3, 4, 6), Arrays.asList(1, 3, 4, 5, 8),
				Arrays.asList(9, 3, 5, 4, 11));
		// type is the index into buttons, titles and expected, and also the part_time_type value
		// the home page must pass in its intent.
		for (int type = 0; type < 3; type++) {
			home.findViewById(buttons[type]).performClick();
			Intent intent = started(home, HomeTypeActivity.class);
			assertEquals(type, intent.getIntExtra("part_time_type", -1));
			// The list is rebuilt from type rather than from the caught intent; the line above
			// already proved the intent carries the same value.
			HomeTypeActivity list = list(type, 5);
			assertEquals(titles[type], text(list, R.id.home_type_tv_title));
			assertEquals(expected.get(type), ids(list));
		}
	}

	@Test
	public void chosenCityIsKeptShownAndUsed() {
		// With no city stored, the top bar shows the placeholder text checked on the next line.
		MainActivity main = quiet(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("选择城市", text(main, R.id.id_top_textview));
		main.findViewById(R.id.id_home_top_city).performClick();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, started(main, CityActivity.class)).setup().get();
		ListView cities = city.findViewById(R.id.city_lv);
		int at = 0;
		// Scans the city adapter for the position of 北京. If that city were absent, the loop would
		// run past the end and throw.
		while (!"北京".equals(cities.getAdapter().getItem(at))) {
			at++;
		}
		cities.performItemClick(null, at, 0);
		assertTrue(city.isFinishing());
		assertEquals("北京", new UserSession(context()).getCity());
		// The main screen's label changes without the screen being rebuilt. A new type 0 list then
		// holds only the 北京 jobs 12 and 13.
		assertEquals("北京", text(main, R.id.id_top_textview));
		assertEquals(Arrays.asList(12, 13), ids(list(0, 2)));
	}

	@Test
	public void searchListsMatchesSaysNoMatchAndOpensDetail() {
		new UserSession(context()).setCity("成都");
		MainActivity main = quiet(Robolectric.buildActivity(MainActivity.class).setup().get());
		main.findViewById(R.id.id_top_search).performClick();
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class,
				started(main, HomeSearchActivity.class)).setup().get();
		EditText keyword = search.findViewById(R.id.home_search_edt_keyword);
		keyword.setText("家教");
		search.findViewById(R.id.home_search_tv_search).performClick();
		// The search list has no header row, so jobs(search) and adapter positions line up here.
		waitFor(() -> jobs(search).size() == 2);
		assertEquals(Arrays.asList(2, 6), ids(search));
		ListView results = search.findViewById(R.id.home_search_lv);
		// The count label is read from a freshly inflated row for the first result, job 2.
		assertEquals("2/2", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.show_part_time_item_tv_num)).getText().toString());
		// Position 1 is job 6 because this ListView has no header. The detail screen receives the
		// id under the extra jianzhiid.
		results.performItemClick(null, 1, 0);
		assertEquals(6, started(search, WorkDatailActivity.class).getIntExtra("jianzhiid", 0));
		keyword.setText("火星");
		search.findViewById(R.id.home_search_tv_search).performClick();
		// A keyword with no match is detected through the empty view's text. The adapter must then
		// hold no jobs, so the earlier results must have been cleared.
		waitFor(() -> text(search, R.id.home_search_tv_empty).contains("没有找到"));
		assertEquals(0, jobs(search).size());
	}

	@Test
	public void rowsBindRefreshPageAndOpenDetail() {
		new UserSession(context()).setCity("成都");
		HomeTypeActivity list = list(0, 5);
		ListView rows = listView(list).getRefreshableView();
		// Position 0 of the inner ListView is the pull-to-refresh header, so position 1 is the
		// first job, job 1.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("春熙路手机促销", ((TextView) row.findViewById(R.id.show_part_time_item_tv_name)).getText().toString());
		assertEquals("锦江区", ((TextView) row.findViewById(R.id.show_part_time_item_tv_place)).getText().toString());
		assertEquals("120元/天", ((TextView) row.findViewById(R.id.show_part_time_item_tv_salary)).getText().toString());
		ImageView icon = row.findViewById(R.id.show_part_time_item_iv_icon);
		// The icon is compared by the drawable resource it was created from, not by pixels.
		assertEquals(R.drawable.type1, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The library keeps the listener private, so it is read by reflection and called directly
		// instead of simulating a drag gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(listView(list), "mOnRefreshListener2");
		// Pulling up loads the next page, which appends jobs 8 and 10 to the five already shown,
		// making seven.
		pull.onPullUpToRefresh(listView(list));
		waitFor(() -> jobs(list).size() == 7);
		assertEquals(Arrays.asList(1, 2, 3, 4, 6, 8, 10), ids(list));
		// A second pull-up finds nothing past the seventh job. The list leaves its rows unchanged
		// and shows a toast instead.
		pull.onPullUpToRefresh(listView(list));
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Pulling down reloads from the first page, so the list drops back to five rows.
		pull.onPullDownToRefresh(listView(list));
		waitFor(() -> jobs(list).size() == 5);
		// Position 2 is job 2, because the header occupies position 0.
		rows.performItemClick(null, 2, 0);
		assertEquals(2, started(list, WorkDatailActivity.class).getIntExtra("jianzhiid", 0));
	}

	/**
	 * Opens the filter dialog behind button and checks that its rows are readable. It then clicks
	 * the checkbox of every row whose FilterItem name is in names and confirms. With no names, it
	 * confirms without clicking any checkbox.
	 */
	private void filter(HomeTypeActivity list, int button, String... names) {
		list.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = dialog.findViewById(R.id.filter_dialog_lv);
		assertRowReadable(dialog, R.id.filter_dialog_lv, R.id.part_time_type_picker_listview_item_cb_choice);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (Arrays.asList(names).contains(((FilterItem) items.getAdapter().getItem(i)).getName())) {
				// The row view is built fresh with getView, so the click reaches the listener the
				// adapter binds to that position without the row being laid out on screen.
				items.getAdapter().getView(i, null, items)
						.findViewById(R.id.part_time_type_picker_listview_item_cb_choice).performClick();
			}
		}
		dialog.findViewById(R.id.filter_dialog_btn_ok).performClick();
	}

	@Test
	public void filtersNarrowTheListAndLabelTheirButton() {
		new UserSession(context()).setCity("成都");
		HomeTypeActivity list = list(0, 5);
		filter(list, R.id.home_type_rel_classification, "家教");
		// Only jobs 2 and 6 remain, the same ids the keyword search for 家教 returned.
		waitFor(() -> ids(list).equals(Arrays.asList(2, 6)));
		assertEquals("家教", text(list, R.id.home_type_tv_classification));
		TextView chosen = list.findViewById(R.id.home_type_tv_classification);
		// Readability is checked against the label's own background colour when it is a
		// ColorDrawable, and against white otherwise.
		assertReadable(chosen.getCurrentTextColor(), chosen.getBackground() != null
				? ((ColorDrawable) chosen.getBackground()).getColor() : Color.WHITE);
		// Opening a filter and cancelling it must leave that button in its unselected look: a
		// white background and the text colour checked below.
		list.findViewById(R.id.home_type_rel_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.filter_dialog_btn_cancel).performClick();
		assertEquals(Color.WHITE, ((ColorDrawable) list.findViewById(R.id.home_type_rel_time).getBackground()).getColor());
		assertEquals(0xff8cc0e5, ((TextView) list.findViewById(R.id.home_type_tv_time)).getCurrentTextColor());
		filter(list, R.id.home_type_rel_time, "短期兼职", "暑假工");
		waitFor(() -> ids(list).equals(Arrays.asList(3, 4, 10)));
		// With two choices ticked, the button shows their count, 2项, instead of the names.
		assertEquals("2项", text(list, R.id.home_type_tv_time));
		list.findViewById(R.id.home_type_rel_district).performClick();
		ListView districts = ShadowDialog.getLatestDialog().findViewById(R.id.filter_dialog_lv);
		// The district dialog lists eight districts starting with 锦江区. It is dismissed without a
		// choice, so the list is not refetched.
		assertEquals(8, districts.getAdapter().getCount());
		assertEquals("锦江区", ((FilterItem) districts.getAdapter().getItem(0)).getName());
		ShadowDialog.getLatestDialog().dismiss();
		filter(list, R.id.home_type_rel_payment, "月结");
		waitFor(() -> ids(list).equals(Arrays.asList(6, 8)));
		filter(list, R.id.home_type_rel_payment, "其他");
		// 其他 matches no job, and the list reports this with a toast.
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// setRefreshing puts the list into its refreshing state first, so waiting for isRefreshing
		// to turn false shows that the empty answer ended the refresh. The list must then hold no
		// jobs.
		listView(list).setRefreshing();
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(listView(list), "mOnRefreshListener2")
				.onPullDownToRefresh(listView(list));
		waitFor(() -> !listView(list).isRefreshing());
		assertTrue(jobs(list).isEmpty());
		filter(list, R.id.home_type_rel_payment);
		// After the payment dialog is confirmed with nothing clicked, the list returns to five
		// jobs and the payment label reads 全部薪资.
		waitFor(() -> jobs(list).size() == 5);
		assertEquals("全部薪资", text(list, R.id.home_type_tv_payment));
	}

	@Test
	public void nearbyTabSendsTheStoredPlaceAndListsNearestFirst() {
		// Only a location is stored here. Type 3 is the nearby list: it hides the top bar and the
		// district filter, and puts the jobs nearest the stored point first, 13 and then 12.
		new UserSession(context()).setLocation(39.99, 116.32);
		HomeTypeActivity nearby = list(3, 5);
		assertEquals(View.GONE, nearby.findViewById(R.id.home_type_rel_topbar).getVisibility());
		assertEquals(View.GONE, nearby.findViewById(R.id.home_type_rel_district).getVisibility());
		assertEquals(Arrays.asList(13, 12), ids(nearby).subList(0, 2));
	}
}
