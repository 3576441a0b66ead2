/*
 * Turns the company-detail reply into a handler message for CompanyInfoActivity. Errors send 107,
 * a too-short reply sends -1, and otherwise the parsed CompanyDetail goes out as the object of
 * message 1. Cookies are ignored.
 */
package com.soltavan.student.activities;

import android.util.Log;

import java.util.List;

import org.apache.http.cookie.Cookie;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class CompanyInfoCallback implements ResponseCallback {
    final CompanyInfoActivity activity;

    CompanyInfoCallback(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception ex) {
        activity.handler.sendEmptyMessage(107);
    }

    @Override
    public void onResponse(String text) {
        Log.e("CompanyInfoActivity", "get company info response = "
                + text);
        // A reply shorter than 10 characters is treated as no data and shown as a failure. For
        // example, an empty reply or a 5-character reply gives -1, and only longer text is parsed.
        if (text.length() < 10) {
            activity.handler.sendEmptyMessage(-1);
        } else {
            activity.handler.obtainMessage(1, new JsonResponse(text).getCompanyDetail()).sendToTarget();
        }
    }

    @Override
    public void onCookies(List<Cookie> cookies) {

    }

}
