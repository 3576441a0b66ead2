/*
 * Applies results on the company screen by message code. The two callbacks post 1 or -1 for
 * company detail and 11, 12 or 107 for collecting, and this handler updates CompanyInfoActivity's
 * views to match. Code 13 only disables collecting, and codes not listed here are ignored.
 */
package com.soltavan.student.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.soltavan.student.model.CompanyDetail;
import com.soltavan.student.R;

class CompanyInfoHandler extends Handler {
    final CompanyInfoActivity activity;

    CompanyInfoHandler(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 获取公司信息
                activity.errorText.setVisibility(View.GONE);
                // Message 1 must carry a CompanyDetail object, because it is cast here and kept on
                // the activity for later use.
                activity.companyDetail = (CompanyDetail) msg.obj;
                activity.nameText.setText(activity.companyDetail.getName());
                activity.summaryText.setText(activity.companyDetail.getSummary());
                activity.companyDetail.loadLogo(activity, activity.logoImage);
                // The identified flag chooses both the icon and the label, so the two always
                // change together.
                if (activity.companyDetail.isIdentified()) {
                    activity.identifyIcon.setBackgroundResource(R.drawable.icon_identified);
                    activity.identifyText.setText("已认证");
                } else {
                    activity.identifyIcon.setBackgroundResource(R.drawable.icon_unidendify);
                    activity.identifyText.setText("未认证");
                }
                activity.detailText.setText(activity.companyDetail.getDetail());
                // This sets how many stars the bar has, not how many are filled.
                activity.ratingBar.setNumStars(activity.companyDetail.getStarCount());
                break;
            case 11: // 收藏成功
                Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show();
                // Disabling the button after success blocks a second collect request from this
                // screen, the same result code 13 gives.
                activity.collectButton.setEnabled(false);
                break;
            case 12: // 收藏失败
                Toast.makeText(activity, "收藏失败", Toast.LENGTH_LONG).show();
                break;
            case 13: // 是的，该公司已经收藏
                activity.collectButton.setEnabled(false);
                break;
            case 107: // 网络连接超时
                Toast.makeText(activity, "网络连接超时", Toast.LENGTH_SHORT).show();
                break;
            case -1: // 获取公司信息失败
                activity.errorText.setText("获取信息失败");
                activity.errorText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
