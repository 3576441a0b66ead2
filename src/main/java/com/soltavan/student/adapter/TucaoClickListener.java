package com.soltavan.student.adapter;

import android.view.View;

import com.soltavan.student.R;

/** A tap on a roast's praise text praises that roast. */
class TucaoClickListener implements View.OnClickListener {

	final TucaoAdapter adapter;
	final int position;

	TucaoClickListener(TucaoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_tucao_bottom_1) {
			adapter.praise(position);
		}
	}

}
