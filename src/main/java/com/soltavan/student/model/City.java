/*
 * Holds a city name and its districts. Equality and hash code use only the name, so two cities
 * with the same name are equal even when their districts differ.
 */
package com.soltavan.student.model;

import java.util.ArrayList;
import java.util.List;

/** A city of province_data.xml; equal by name. */
public class City {
	private String name = "";
	private List<District> districts = new ArrayList<District>();

	public City() {
	}

	public City(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<District> getDistricts() {
		// Returns the list itself, not a copy, so additions go straight into this city.
		return districts;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof City && ((City) o).name.equals(name);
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
