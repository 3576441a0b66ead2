/*
 * Checks the job map screen and the rules of the job server's list API. The map tests give the
 * device position through the system property baidu.location, and clearLocation removes it after
 * every test so the next test starts with no position. The server test calls the HTTP endpoints
 * directly through api, which builds the query string from name/value pairs, and reads one field
 * of every returned row with column.
 */
package com.soltavan.student.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.activities.MapActivity;
import com.soltavan.student.activities.WorkDatailActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The job map with the Baidu stand-ins, and the job server's list rules. */
public class MapAndServerTest extends AppTestCase {

	@After
	public void clearLocation() {
		System.clearProperty("baidu.location");
	}

	/**
	 * Returns an unstarted controller so the caller chooses how far the activity lifecycle runs.
	 */
	private ActivityController<MapActivity> map(String where) {
		Intent intent = new Intent(context(), MapActivity.class).putExtra("where", where);
		return Robolectric.buildActivity(MapActivity.class, intent);
	}

	@Test
	public void mapMarksTheJobThenDrawsTheTransitRouteFromHere() {
		// The position is set before any activity is built, so it is in place when the map locates
		// the device on resume.
		System.setProperty("baidu.location", "30.6636,104.0723");
		Intent intent = new Intent(context(), WorkDatailActivity.class).putExtra("jianzhiid", 1);
		WorkDatailActivity detail = Robolectric.buildActivity(WorkDatailActivity.class, intent).setup().get();
		TextView place = detail.findViewById(R.id.id_workdatile_place);
		// Waits for the detail to load, so that the address the map link sends is filled in.
		waitFor(() -> place.getText().length() > 0);
		detail.findViewById(R.id.id_workdatadail_where).performClick();
		Intent where = shadowOf(detail).getNextStartedActivity();
		assertEquals("成都市锦江区春熙路88号", where.getStringExtra("where"));
		// Only create runs at first, so the marker for the geocoded job address can be checked
		// before start and resume begin locating.
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, where).create();
		idle();
		BaiduMap map = ((MapView) controller.get().findViewById(R.id.map_view)).getMap();
		// Exactly one overlay, the job marker, sits at the latitude the address was geocoded to.
		assertEquals(1, map.getOverlays().size());
		assertEquals(30.6572, map.getOverlays().get(0).getPosition().latitude, 1e-9);
		// After start and resume, the map's location data carries the stored longitude. The single
		// marker is replaced by three route markers, the first at the stored latitude, so the
		// route begins at the device.
		controller.start().resume();
		idle();
		assertEquals(104.0723, map.getLocationData().longitude, 1e-9);
		List<MarkerOptions> steps = map.getOverlays();
		assertEquals(3, steps.size());
		assertEquals(30.6636, steps.get(0).getPosition().latitude, 1e-9);
		for (MarkerOptions step : steps) {
			// Every route step marker must carry an icon with a bitmap.
			assertNotNull(step.getIcon().getBitmap());
		}
		System.clearProperty("baidu.location");
	}

	@Test
	public void mapSaysWhenTheGazetteerLacksTheAddress() {
		// The geocoder has no entry for this address, so the screen shows a toast and draws no
		// overlay at all.
		ActivityController<MapActivity> controller = map("成都市青羊区文化宫旁").setup();
		idle();
		assertEquals("未找到该地址", ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) controller.get().findViewById(R.id.map_view)).getMap().getOverlays().isEmpty());
	}

	private JSONObject api(String action, String... pairs) throws Exception {
		StringBuilder query = new StringBuilder();
		// pairs alternates names and values, so an odd count makes pairs[i + 1] throw. Only the
		// values are URL-encoded as UTF-8, so names must need no encoding.
		for (int i = 0; i < pairs.length; i += 2) {
			query.append(i == 0 ? "?" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		// try-with-resources closes the stream, and the whole body is parsed as one JSON object.
		try (InputStream in = new URL(server.baseUrl() + "/index.php/Home/Student/" + action + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Collects the field of every row in the order the server sent them. A missing data array or
	 * field throws JSONException.
	 */
	private static List<String> column(JSONObject answer, String field) throws Exception {
		List<String> values = new ArrayList<String>();
		JSONArray data = answer.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			values.add(data.getJSONObject(i).getString(field));
		}
		return values;
	}

	@Test
	public void jobListPagesFiltersAndSays0WhenNothingMatches() throws Exception {
		// The first request returns a page of five. start_num 5 skips those and returns the
		// remaining two, so start_num is a row offset and a page holds five rows.
		assertEquals("[1, 2, 3, 4, 6]", column(api("job_list", "show_type", "1", "city", "成都"), "id").toString());
		assertEquals("[8, 10]", column(api("job_list", "show_type", "1", "city", "成都", "start_num", "5"), "id").toString());
		// An offset past the end still answers status 1 with an empty data array, whereas a filter
		// that matches nothing answers status 0.
		JSONObject pastEnd = api("job_list", "show_type", "1", "city", "成都", "start_num", "10");
		assertEquals(1, pastEnd.getInt("status"));
		assertEquals(0, pastEnd.getJSONArray("data").length());
		// search_type 3 filters by a comma-separated area list. Rows come back grouped in the
		// listed order, two per area, and carry the company name and position tag.
		JSONObject areas = api("job_list", "show_type", "2", "city", "成都", "search_type", "3", "area", "锦江区,成华区");
		assertEquals("[锦江区, 锦江区, 成华区, 成华区]", column(areas, "area").toString());
		JSONObject row = areas.getJSONArray("data").getJSONObject(0);
		assertEquals("星光会展有限公司", row.getString("cp_name"));
		assertEquals("促销", row.getString("position_tag"));
		assertEquals(0, api("job_list", "show_type", "2", "city", "北京", "search_type", "1", "type", "家教").getInt("status"));
		// The keyword search for 星光 returns jobs 1, 4 and 9 in 成都, and status 0 in a city with no
		// match.
		assertEquals("[1, 4, 9]", column(api("search_job", "keyword", "星光", "city", "成都"), "id").toString());
		assertEquals(0, api("search_job", "keyword", "星光", "city", "绵阳").getInt("status"));
	}
}
