/*
 * Holds one district name, which serves as its identity: equals, hashCode and toString all go by
 * the name alone.
 */
package com.soltavan.student.model;

/** A district of province_data.xml; equal by name. */
public class District {
	private String name = "";

	public District(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof District && ((District) o).name.equals(name);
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
