/*
 * WebView subclass that configures its settings once and renders HTML strings passed through
 * HtmlFormatter. Every constructor chains down to the four-argument one, so each creation path
 * gets the same settings: JavaScript, DOM storage and multiple windows are on, and file access is
 * off. loadHtml loads the formatted markup with no base URL and no history URL.
 */
package com.ralronex.mobile.view.components.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.ui.HtmlFormatter;

public class ItemWebView extends WebView {

    public ItemWebView(Context context) {
        this(context, null);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        // A plain WebViewClient makes this view load clicked links itself instead of passing them
        // to another app.
        setWebViewClient(new WebViewClient());
    }

    public void loadHtml(@Nullable String html) {
        // Null or empty input returns without loading anything, so the view keeps the page it
        // showed before.
        if (!TextUtils.isEmpty(html)) {
            loadDataWithBaseURL(null, HtmlFormatter.format(html), "text/html", "UTF-8", null);
        }
    }
}
