/*
 * Keeps the last title each page reports so that callers can read it through getTitle; the title
 * is null until the first one arrives.
 */
package com.minovia.sports.utils;

import android.webkit.WebView;

import com.just.agentweb.WebChromeClient;

public class MyWebChromeClients extends WebChromeClient {
    private String title;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.title = title;
        super.onReceivedTitle(view, title);
    }

    public String getTitle() {
        return title;
    }
}
