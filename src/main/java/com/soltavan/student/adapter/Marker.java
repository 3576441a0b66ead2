package com.soltavan.student.adapter;

/**
 * Declares no fields or methods and carries no state.
 */
class Marker {
}
