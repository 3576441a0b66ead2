/*
 * Routes the avatar action sheet choice: index 0 takes a photo for the current user id, and any
 * other index picks an existing photo.
 */
package com.soltavan.student.activities;

import com.lee.actionsheet.ActionSheet;

/**
 * 头像来源：0 拍照，1 从相册选择
 */
class AvatarSourceListener implements ActionSheet.ActionSheetListener {
	final PersonalActivity activity;

	AvatarSourceListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (index == 0) {
			activity.avatarHelper.takePhoto(activity.userId);
		} else {
			activity.avatarHelper.pickPhoto();
		}
	}
}
