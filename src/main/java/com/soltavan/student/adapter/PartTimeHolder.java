/*
 * Holds the image and text views of one part-time job row, so the adapter can rebind a recycled
 * row without looking them up again.
 */
package com.soltavan.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 封装兼职列表项中的所有 View。
 */
class PartTimeHolder {
    final PartTimeAdapter owner;

    PartTimeHolder(PartTimeAdapter owner) {
        this.owner = owner;
    }

    ImageView iconView;
    TextView timeView;
    TextView placeView;
    TextView countView;
    TextView salaryView;
    TextView nameView;
    TextView admissionView;
    ImageView fullIconView;

}
