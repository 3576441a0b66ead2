/*
 * Fields are package-private so the owning adapter fills and reads them directly. Only the adapter
 * reference is fixed at construction.
 */
package com.soltavan.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Holds one roast row's views for TucaoAdapter. */
class TucaoViewHolder {

	ImageView headView;
	TextView line1View;
	TextView line2View;
	TextView line3View;
	TextView praiseView;
	TextView commentView;

	final TucaoAdapter adapter;

	TucaoViewHolder(TucaoAdapter adapter) {
		this.adapter = adapter;
	}

}
