package com.soltavan.student.activities;

import android.support.v4.app.FragmentActivity;

/** Base of the app's screens: support FragmentActivity, so fragments and getSupportFragmentManager work. */
public class BaseActivity extends FragmentActivity {
}
