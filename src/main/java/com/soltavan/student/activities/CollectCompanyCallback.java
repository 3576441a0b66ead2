/*
 * Turns the reply to a collect-company request into handler messages for CompanyInfoActivity. A
 * network error sends 107, a JSON status of 1 sends 11 (collected), and any other status sends 12.
 * Cookies are ignored.
 */
package com.soltavan.student.activities;

import android.util.Log;

import java.util.List;

import org.apache.http.cookie.Cookie;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class CollectCompanyCallback implements ResponseCallback {
    final CompanyInfoActivity activity;

    CollectCompanyCallback(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception ex) {
        activity.handler.sendEmptyMessage(107);
    }

    @Override
    public void onResponse(String text) {
        Log.e("CompanyInfoActivity", "collect company response = " + text);
        // The reply text is parsed only for its status; nothing else from it is used.
        if (new JsonResponse(text).getStatus() == 1) {
            activity.handler.sendEmptyMessage(11);
        } else {
            activity.handler.sendEmptyMessage(12);
        }
    }

    @Override
    public void onCookies(List<Cookie> cookies) {

    }
}
