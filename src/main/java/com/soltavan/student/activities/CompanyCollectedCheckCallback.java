/*
 * Handles the answer to whether the student already collected this company. JSON status 1 posts
 * message 13 to the CompanyInfoActivity handler; any other status, a request error and the cookies
 * are all ignored, which leaves the screen unchanged.
 */
package com.soltavan.student.activities;

import android.util.Log;

import java.util.List;

import org.apache.http.cookie.Cookie;

import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.util.JsonResponse;

class CompanyCollectedCheckCallback implements ResponseCallback {
    final CompanyInfoActivity activity;

    CompanyCollectedCheckCallback(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onResponse(String text) {
        // The raw response is logged at error level under the CompanyInfoActivity tag.
        Log.e("CompanyInfoActivity", "is collected company response = "
                + text);
        if (new JsonResponse(text).getStatus() == 1) {
            activity.handler.sendEmptyMessage(13);
        }
    }

    @Override
    public void onCookies(List<Cookie> cookies) {

    }

}
