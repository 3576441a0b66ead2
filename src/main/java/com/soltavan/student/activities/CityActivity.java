/*
 * Builds a flat list of city names from the bundled province XML and shows the current choice at
 * the top. On a tap it stores the city, updates the main screen's top bar when that instance
 * exists, and returns the city as RESULT_OK with a "city" extra before closing.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.student.R;
import com.soltavan.student.model.City;
import com.soltavan.student.model.Province;
import com.soltavan.student.service.ProvinceXmlHandler;
import com.soltavan.student.util.UserSession;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 选择城市：保存到UserSession，并显示在主界面顶栏
 */
public class CityActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	List<String> cities = new ArrayList<String>();

	/**
	 * Parses the asset with SAX into provinces, then adds their cities in file order to one list.
	 * Any exception is only printed, which leaves whatever was added so far, possibly nothing.
	 */
	private void loadCities() {
		try {
			InputStream inputStream = getAssets().open("province_data.xml");
			ProvinceXmlHandler provinceXmlHandler = new ProvinceXmlHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(inputStream, provinceXmlHandler);
			inputStream.close();
			for (Province province : provinceXmlHandler.getProvinces()) {
				for (City city : province.getCities()) {
					cities.add(city.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		findViewById(R.id.city_rel_back).setOnClickListener(this);
		UserSession userSession = new UserSession(this);
		userSession.init();
		TextView currentText = (TextView) findViewById(R.id.city_tv_current);
		// Falls back to a prompt to choose a city when none is stored yet.
		currentText.setText(userSession.hasCity() ? "当前城市：" + userSession.getCity() : "请选择城市");
		// Cities are loaded before the adapter is built, because nothing notifies the adapter
		// later.
		loadCities();
		ListView listView = (ListView) findViewById(R.id.city_lv);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cities directly, since the adapter displays exactly that list.
		String city = cities.get(position);
		new UserSession(this).setCity(city);
		MainActivity main = (MainActivity) MainActivity.getInstance();
		// getInstance may return null; in that case only the stored city and the activity result
		// carry the choice.
		if (main != null) {
			main.topCityText.setText(city);
		}
		setResult(RESULT_OK, new Intent().putExtra("city", city));
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back view uses this listener.
		finish();
	}
}
