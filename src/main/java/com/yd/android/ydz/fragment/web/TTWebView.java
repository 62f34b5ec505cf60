/*
 * A WebView subclass with only the constructor that layout inflation uses, taking a context and
 * attributes.
 */
package com.yd.android.ydz.fragment.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that the group and journey home headers show their html in.
 */
public class TTWebView extends WebView {

    public TTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
