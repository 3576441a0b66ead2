/*
 * Holds the icon and text views of one row, together with the PushMsgAdapter that created it.
 */
package com.soltavan.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextItemHolder {
    final PushMsgAdapter owner;
    ImageView iconView;

    TextItemHolder(PushMsgAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView nameView;
    TextView timeView;
    TextView placeView;
    TextView countView;
    TextView salaryView;
    TextView sendTimeView;

}
