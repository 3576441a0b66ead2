/*
 * Closes the about screen by finishing AboutActivity when the view this listener is attached to is
 * clicked.
 */
package com.soltavan.student.activities;

import android.view.View;

/**
 * 关于界面返回触发器。
 */
class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
