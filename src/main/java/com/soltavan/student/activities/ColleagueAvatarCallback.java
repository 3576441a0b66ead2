/*
 * Each instance is bound to one child index of the colleagues RadioGroup. When its avatar bitmap
 * arrives, the bitmap is scaled to a 50 dp square and set as that button's bordered, rounded
 * drawable.
 */
package com.soltavan.student.activities;

import android.graphics.Bitmap;
import android.widget.RadioButton;

import com.soltavan.student.service.AvatarLoader;
import com.soltavan.student.util.DensityUtil;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

/**
 * 已报名的人的头像下载完成后显示在对应的按钮上
 */
class ColleagueAvatarCallback implements AvatarLoader.Callback {
	final WorkDatailActivity activity;
	final int index;

	ColleagueAvatarCallback(WorkDatailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		RadioButton button = (RadioButton) activity.colleaguesGroup.getChildAt(index);
		// Skips a null bitmap and an index beyond the group's current children, for which
		// getChildAt returns null.
		if (bitmap != null && button != null) {
			// The size is converted from dp to pixels so the avatar keeps the same physical size
			// across screen densities.
			int px = DensityUtil.dpToPx(activity, 50.0F);
			button.setButtonDrawable(new AvatarDrawableFactory(activity.getResources())
					.getBorderedRoundedAvatarDrawable(Bitmap.createScaledBitmap(bitmap, px, px, true)));
		}
	}
}
