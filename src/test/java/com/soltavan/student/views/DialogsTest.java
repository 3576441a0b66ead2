/*
 * Exercises the app's dialogs in a bare Activity. It covers FilterDialog's all row, checked names
 * and cancel, and ListSelectDialog's chosen row. It follows ProvinceDialog's walk from province
 * through city to district, with and without a starting city and for a city without districts. It
 * checks LoadingDialog's result message and automatic close. After each show or row click the main
 * looper is advanced, so posted work runs before assertions. Callbacks append one string each to
 * picked, so its contents and size show what was reported and how often.
 */
package com.soltavan.student.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.AppTestCase;
import com.soltavan.student.R;
import com.soltavan.student.model.FilterItem;
import com.soltavan.student.view.FilterDialog;
import com.soltavan.student.view.ListSelectDialog;
import com.soltavan.student.view.LoadingDialog;
import com.soltavan.student.view.ProvinceDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogsTest extends AppTestCase {
	private Activity activity;
	private final List<String> picked = new ArrayList<String>();

	@Before
	public void host() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	/**
	 * Runs the main-looper tasks due within the given virtual milliseconds; dialogs are checked
	 * only after this.
	 */
	private void settle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * getChildAt indexes laid-out children, so the row must already be on screen. The 50 ms settle
	 * lets the list refresh after the click.
	 */
	private void clickRow(Dialog dialog, int listId, int row, int buttonId) {
		ListView list = (ListView) dialog.findViewById(listId);
		list.getChildAt(row).findViewById(buttonId).performClick();
		settle(50);
	}

	private String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void filterDialogAllRowAndSelection() {
		List<FilterItem> items = new ArrayList<FilterItem>(Arrays.asList(
				new FilterItem("促销", false), new FilterItem("家教", false), new FilterItem("礼仪", true)));
		// The 2 given to the constructor comes back as the callback's first argument, hence "2:"
		// in the expected string.
		FilterDialog dialog = new FilterDialog(activity, 2, (tab, selected) -> {
			picked.add(tab + ":" + selected);
		});
		// setItems is static, so this list is shared by every FilterDialog, including the second
		// one below.
		FilterDialog.setItems(items);
		dialog.show();
		settle(50);
		// allTypesChecked is static too. It starts false because only 礼仪 is checked.
		assertFalse(FilterDialog.allTypesChecked);
		assertRowReadable(dialog, R.id.filter_dialog_lv, R.id.part_time_type_picker_listview_item_cb_choice);

		dialog.findViewById(R.id.filter_dialog_rel_all).performClick();
		settle(50);
		assertTrue(FilterDialog.allTypesChecked);
		assertTrue(items.get(0).isChecked() && items.get(1).isChecked());

		// Unchecking 促销 clears the all flag. OK then reports the remaining checked names in list
		// order before closing.
		clickRow(dialog, R.id.filter_dialog_lv, 0, R.id.part_time_type_picker_listview_item_cb_choice);
		assertFalse(FilterDialog.allTypesChecked);
		dialog.findViewById(R.id.filter_dialog_btn_ok).performClick();
		assertEquals(Arrays.asList("2:[家教, 礼仪]"), picked);
		assertFalse(dialog.isShowing());

		FilterDialog cancelled = new FilterDialog(activity, 0, (tab, selected) -> picked.add("again"));
		cancelled.show();
		settle(50);
		// Cancel closes without a callback, so picked still holds one entry.
		cancelled.findViewById(R.id.filter_dialog_btn_cancel).performClick();
		assertEquals(1, picked.size());
	}

	@Test
	public void listSelectDialogReportsCheckedRow() {
		ListSelectDialog dialog = new ListSelectDialog(activity, Arrays.asList("男", "女"), "选择性别",
				(position, item) -> picked.add(position + item));
		dialog.show();
		settle(50);
		assertEquals("选择性别", title(dialog));
		assertRowReadable(dialog, R.id.provinceList, R.id.school_picker_listview_item_rb_choice);
		clickRow(dialog, R.id.provinceList, 1, R.id.school_picker_listview_item_rb_choice);
		dialog.findViewById(R.id.btnOk).performClick();
		// The callback gets the row position and its text, 1 and 女.
		assertEquals(Arrays.asList("1女"), picked);
	}

	@Test
	public void provinceDialogWalksProvinceCityDistrict() {
		ProvinceDialog dialog = new ProvinceDialog(activity,
				(province, city, district) -> picked.add(province + city + district));
		dialog.show();
		settle(50);
		assertEquals("选择省份", title(dialog));
		assertRowReadable(dialog, R.id.provinceList, R.id.province_choice);
		// With nothing clicked, OK accepts the default province, and the same dialog switches to
		// the city list.
		dialog.findViewById(R.id.btnOk).performClick();
		settle(50);
		assertEquals("选择城市", title(dialog));
		clickRow(dialog, R.id.provinceList, 1, R.id.province_choice);
		dialog.findViewById(R.id.btnOk).performClick();
		settle(50);
		// 绵阳 has two districts. No callback fires until a district is accepted, here the default
		// first row 涪城区.
		assertEquals(2, ((ListView) dialog.findViewById(R.id.provinceList)).getCount());
		assertTrue(picked.isEmpty());
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(Arrays.asList("四川绵阳涪城区"), picked);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void provinceDialogReportsACityWithoutDistrictsOnceAndCloses() {
		ProvinceDialog dialog = new ProvinceDialog(activity,
				(province, city, district) -> picked.add(province + city + district));
		dialog.show();
		settle(50);
		// Row 2 of the provinces, then row 2 of its cities, is 广东 东莞. Because 东莞 has no districts,
		// the callback fires at once with a null district and the dialog closes.
		clickRow(dialog, R.id.provinceList, 2, R.id.province_choice);
		dialog.findViewById(R.id.btnOk).performClick();
		settle(50);
		clickRow(dialog, R.id.provinceList, 2, R.id.province_choice);
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(Arrays.asList("广东东莞null"), picked);
		assertFalse(dialog.isShowing());

		// Starting at 东莞 with 1 gives the same single report on the first OK.
		ProvinceDialog districts = new ProvinceDialog(activity, "东莞", 1,
				(province, city, district) -> picked.add(province + city + district));
		districts.show();
		settle(50);
		districts.findViewById(R.id.btnOk).performClick();
		assertEquals(Arrays.asList("广东东莞null", "广东东莞null"), picked);
	}

	@Test
	public void provinceDialogFromCityOpensItsDistricts() {
		ProvinceDialog dialog = new ProvinceDialog(activity, "成都", 1,
				(province, city, district) -> picked.add(province + city + district));
		dialog.show();
		settle(50);
		// Starting at 成都 opens its eight districts directly; row 3 is 武侯区.
		assertEquals(8, ((ListView) dialog.findViewById(R.id.provinceList)).getCount());
		clickRow(dialog, R.id.provinceList, 3, R.id.province_choice);
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(Arrays.asList("四川成都武侯区"), picked);
	}

	@Test
	public void loadingDialogShowsResultThenCloses() {
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.setLoadingText("登录中");
		dialog.showLoading();
		settle(50);
		TextView prompt = (TextView) dialog.findViewById(R.id.promptTV);
		assertEquals("登录中", prompt.getText().toString());
		// showResult swaps the prompt and keeps the dialog up. The dialog closes within 1100 ms,
		// and showLoading brings back the earlier text.
		dialog.showResult("登录失败");
		assertEquals("登录失败", prompt.getText().toString());
		assertTrue(dialog.isShowing());
		settle(1100);
		assertFalse(dialog.isShowing());
		dialog.showLoading();
		assertEquals("登录中", prompt.getText().toString());
		assertTrue(dialog.isShowing());
	}
}
