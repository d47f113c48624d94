/*
 * A WebView for layouts: the inflation constructor enables JavaScript and DOM storage, so each
 * inflated instance has both before any page loads.
 */
package com.selneno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the app's pages; they run JavaScript and store their settings in the DOM.
 */
public class AisWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public AisWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}
}
