/*
 * Update prompt whose "forced" argument chooses between two forms. When forced, the dialog can't
 * be cancelled and has no negative button, and onStart replaces the positive button's view
 * listener so a tap opens the download without the dialog's default dismissal. Otherwise the
 * positive button opens the download and closes the dialog, and the negative button only closes
 * it.
 */
package com.soltavan.student.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * 版本更新对话框，forced 时不可取消，点击立即更新后也不关闭
 */
public class UpdateDialog extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Missing arguments count as not forced.
		boolean forced = getArguments() != null && getArguments().getBoolean("forced");
		setCancelable(!forced);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("版本更新")
				.setPositiveButton("立即更新", this);
		if (forced) {
			builder.setMessage("当前版本已停止使用，请更新到最新版本");
		} else {
			builder.setMessage("发现新版本，是否更新？").setNegativeButton("以后再说", null);
		}
		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// isCancelable reflects the forced flag set in onCreateDialog. The button exists only once
		// the dialog is shown, which is why the listener is replaced in onStart rather than in
		// onCreateDialog.
		if (!isCancelable()) {
			((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UpdateDialog.this.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
						}
					});
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appsite.example/download/student.apk")));
	}
}
