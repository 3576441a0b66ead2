/*
 * Three shape kinds as plain constants, with no fields or behaviour.
 */
package com.soltavan.student.view;

public enum Shape {
  SHAPE_CIRCLE, SHAPE_RECT, SHAPE_TRIANGLE
}
