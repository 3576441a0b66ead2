/*
 * A named filter option whose checked state can change after creation, while the name stays fixed.
 */
package com.soltavan.student.model;

public class FilterItem {
	private String name;
	private boolean checked;

	public FilterItem(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
