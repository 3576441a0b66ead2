/*
 * Backs a single-choice region picker in which each row is a radio button for a province, city or
 * district, depending on the constructor used. Selection lives in checkedStates, keyed by the row
 * position as a string. ProvinceClickListener clears it, marks the tapped row and redraws the
 * list. Until the first tap, firstBind forces a default row to be checked: the index saved under
 * PROVINCE for provinces, or row 0 for cities and districts.
 */
package com.soltavan.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.soltavan.student.model.City;
import com.soltavan.student.model.District;
import com.soltavan.student.model.Province;
import com.soltavan.student.model.RegionRepository;
import com.soltavan.student.R;

import java.util.HashMap;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<Province> provinces;
	private List<City> cities;
	private List<District> districts;
	/**
	 * Both flags true means provinces. isProvinceList false with isCityList true means cities, and
	 * both false means districts. Each constructor leaves the other lists null, so the flags must
	 * match the constructor used.
	 */
	private boolean isProvinceList = true;
	private boolean isCityList = true;
	/**
	 * Updated only in getView when a row is bound as checked, so it reads 0 until such a row is
	 * drawn.
	 */
	private int selectedPosition = 0;
	private int defaultPosition = -1;
	/**
	 * Maps the position, as a string, to its checked state. getView adds a false entry for each
	 * unchecked row it binds, so every drawn row has a key for the listener to clear.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
		
	/**
	 * True until the first tap. While it is true, getView checks the default row whatever
	 * checkedStates holds.
	 */
	boolean firstBind = true;
	
	public ProvinceAdapter(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
		inflater = LayoutInflater.from(context);
	}
	
	public ProvinceAdapter(Context context, List<City> cities, boolean isProvinceList) {
		this.context = context;
		this.cities = cities;
		this.isProvinceList = isProvinceList;
		inflater = LayoutInflater.from(context);
	}
	
	public ProvinceAdapter(Context context, List<District> districts, boolean isProvinceList, boolean isCityList) {
		this.context = context;
		this.districts = districts;
		this.isProvinceList = isProvinceList;
		this.isCityList = isCityList;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 获取当前列表的索引位置
	 * @return
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	@Override
	public int getCount() {
		return isProvinceList ? provinces.size() : isCityList ? cities.size() : districts.size();
	}

	@Override
	public Object getItem(int position) {
		return isProvinceList ? provinces.get(position) : 
			(isCityList ? cities.get(position) : districts.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The repository is initialized on every bind, before getInt reads the saved PROVINCE
		// index below.
		final RegionRepository repository = RegionRepository.getInstance();
		repository.init(context);
		
		final ProvinceViewHolder holder;
		
		if(convertView == null) {
			holder = new ProvinceViewHolder(this);
			convertView = inflater.inflate(R.layout.province_adapter, null);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.province_choice);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();	
		}
	
		if(isProvinceList) {
			holder.radioButton.setText(provinces.get(position).getName());
		} else {
			if(isCityList) {
				holder.radioButton.setText(cities.get(position).getName());
			} else {
				holder.radioButton.setText(districts.get(position).getName());
			}
		}

		// A new listener on each bind captures this row's current position and holder, so a
		// recycled button reports the row it now shows.
		holder.radioButton.setOnClickListener(new ProvinceClickListener(this, position, holder));
		
		// A missing or false entry unchecks the row and stores false. A true entry checks it and
		// records its position.
		if(checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
			selectedPosition = position;
			holder.radioButton.setChecked(true);
		} else {
			checkedStates.put(String.valueOf(position), false);
			holder.radioButton.setChecked(false);
		}
					
		if(isProvinceList){
			// For example, if PROVINCE is saved as 4 and nothing has been tapped yet, row 4 is
			// checked and becomes selectedPosition. After a tap, firstBind is false and only
			// checkedStates decides.
			if(position == repository.getInt("PROVINCE", 0) && firstBind) {
				selectedPosition = position;
				holder.radioButton.setChecked(true);
			}
		} else {
			// Cities and districts check row 0 by default, but selectedPosition is not changed
			// here.
			if(position == 0 && firstBind) {
				holder.radioButton.setChecked(true);
			}
		}
		return convertView;
	}

}
