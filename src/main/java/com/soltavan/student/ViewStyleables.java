package com.soltavan.student;

/** Styleable arrays of the app's custom views (from res/values/attrs.xml). */
public final class ViewStyleables {
	/** Index 0: loadingText, index 1: loadingTextAppearance. */
	public static final int[] LoadingView = R.styleable.LoadingView;
}
