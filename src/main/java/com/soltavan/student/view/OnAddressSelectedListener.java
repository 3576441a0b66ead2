/*
 * Callback receiving a chosen province, city and district as three strings.
 */
package com.soltavan.student.view;

public interface OnAddressSelectedListener {
  void onAddressSelected(String province, String city, String district);
}
