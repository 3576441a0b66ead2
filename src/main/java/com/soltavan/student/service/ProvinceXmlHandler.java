package com.soltavan.student.service;

import com.soltavan.student.model.City;
import com.soltavan.student.model.District;
import com.soltavan.student.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** SAX handler over assets/province_data.xml: province > city > district, each with a name. */
public class ProvinceXmlHandler extends DefaultHandler {
	private final List<Province> provinces = new ArrayList<Province>();
	private Province province;
	private City city;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = attributes.getValue("name");
		if (qName.equals("province")) {
			province = new Province(name);
			provinces.add(province);
		} else if (qName.equals("city")) {
			city = new City(name);
			province.getCities().add(city);
		} else if (qName.equals("district")) {
			city.getDistricts().add(new District(name));
		}
	}

	public List<Province> getProvinces() {
		return provinces;
	}

	/** An unknown name gives an empty Province (name ""). */
	public Province getProvinceByName(String name) {
		for (Province p : provinces) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return new Province();
	}

	/** An unknown name gives an empty City (name "", no districts). */
	public City getCityByName(String name) {
		City c = findCity(name);
		return c == null ? new City() : c;
	}

	/** The city with this name, also when the name carries a suffix ("成都市"); null if none. */
	public City findCity(String name) {
		if (name == null || name.equals("")) {
			return null;
		}
		for (Province p : provinces) {
			for (City c : p.getCities()) {
				if (c.getName().equals(name)) {
					return c;
				}
			}
		}
		for (Province p : provinces) {
			for (City c : p.getCities()) {
				if (name.startsWith(c.getName())) {
					return c;
				}
			}
		}
		return null;
	}
}
