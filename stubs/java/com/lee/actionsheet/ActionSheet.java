// Stand-in for the ActionSheet library (not served): a bottom sheet of buttons and a cancel button.
package com.lee.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends Dialog implements View.OnClickListener {

	public interface ActionSheetListener {
		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private final ActionSheetListener listener;

	private ActionSheet(Builder builder) {
		super(builder.context);
		listener = builder.listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i <= builder.titles.length; i++) {
			Button button = new Button(builder.context);
			button.setText(i < builder.titles.length ? builder.titles[i] : builder.cancelTitle);
			button.setTag(i < builder.titles.length ? i : -1);
			button.setOnClickListener(this);
			layout.addView(button);
		}
		setContentView(layout);
		setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * The fragment manager is ignored here and the sheet is a plain Dialog, unlike the library,
	 * which adds its sheet as a fragment through that manager.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int index = (Integer) v.getTag();
		if (index >= 0 && listener != null) {
			listener.onOtherButtonClick(this, index);
		}
	}

	public static class Builder {
		final Context context;
		String cancelTitle = "";
		String[] titles = new String[0];
		boolean cancelableOnTouchOutside;
		ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			this.titles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet(this);
			sheet.show();
			return sheet;
		}
	}
}
