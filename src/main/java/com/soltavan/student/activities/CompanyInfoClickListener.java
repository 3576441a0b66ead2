/*
 * Routes taps on the company screen by view id. Back finishes the activity, and the jobs row opens
 * PublishedJobs with the activity's company id under the key company_id. The collect button calls
 * collectCompany on the activity, and other ids are ignored.
 */
package com.soltavan.student.activities;

import android.content.Intent;
import android.view.View;

import com.soltavan.student.R;

/**
 * 公司信息按钮触发器
 */
class CompanyInfoClickListener implements View.OnClickListener {
    final CompanyInfoActivity activity;

    CompanyInfoClickListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.companyInfo_rlytBack: // 返回按钮
                activity.finish();
                break;
            case R.id.companyInfo_llytJobs: // 当前页面显示的发布过的兼职布局被点击
                Intent it = new Intent(activity, PublishedJobs.class);
                it.putExtra("company_id", activity.companyId);
                activity.startActivity(it);
                break;
            case R.id.companyInfo_tvCollect: // 当前页面-收藏公司按钮
                activity.collectCompany();
                break;
            default:
                break;
        }
    }
}
