/*
 * A named province holding a mutable list of its cities; equality and hash use only the name, so
 * two instances with the same name match in sets and lookups whatever their cities.
 */
package com.soltavan.student.model;

import java.util.ArrayList;
import java.util.List;

/** A province of province_data.xml; equal by name. */
public class Province {
	private String name = "";
	private List<City> cities = new ArrayList<City>();

	public Province() {
	}

	public Province(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so ProvinceXmlHandler adds cities straight into it.
	 */
	public List<City> getCities() {
		return cities;
	}

	@Override
	public boolean equals(Object o) {
		// A null name given to the constructor makes equals and hashCode throw
		// NullPointerException.
		return o instanceof Province && ((Province) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
