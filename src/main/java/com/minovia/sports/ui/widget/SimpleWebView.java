/*
 * A web view built on Tencent's smtt WebView. It lays a thin green horizontal progress bar over
 * the top of the page and sets up scripting and storage when constructed. Each constructor adds
 * the bar before init runs, because the chrome client that init installs writes to that bar on
 * every load-progress event. The bar hides at 100 and shows the current value otherwise. Link
 * navigation stays inside the same view through the nested client.
 */
package com.minovia.sports.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vondear.rxtool.i;

public class SimpleWebView extends WebView {

    private ProgressBar progressbar;

    /**
     * All three constructors run the same two steps in the same order.
     */
    public SimpleWebView(Context context) {
        super(context);
        initProgressBar(context);
        init();
    }

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
        init();
    }

    public SimpleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar(context);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Remote content debugging is turned on only when the app is built debuggable, as read
        // from the ApplicationInfo flags.
        setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);
        // File access is allowed, but the next two calls stop scripts in file URLs from reading
        // other files or other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Long.MAX_VALUE sets no practical cap on the app cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so
                // starting a new load brings the bar back.
                if (newProgress == 100){
                    progressbar.setVisibility(GONE);
                }else {
                    if (progressbar.getVisibility() == GONE){
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });

        setWebViewClient(new SimpleWebViewClient());
    }

    private void initProgressBar(Context context) {
        // The ClipDrawable shows the green color from the left edge, in proportion to the level
        // that the ProgressBar sets from its progress. The layout params give full width, a height
        // of i.b(3) and a gravity of 0.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i.b(3),0);
        progressbar.setLayoutParams(layoutParams);
        Drawable drawable = new ClipDrawable(new ColorDrawable(Color.GREEN), Gravity.LEFT,ClipDrawable.HORIZONTAL);
        progressbar.setProgressDrawable(drawable);
        // Added as a child of the WebView itself, so the bar is drawn over the page content.
        addView(progressbar);
    }

    /**
     * Most overrides only defer to the superclass.
     */
    public static class SimpleWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Any clicked URL loads in this same view. Returning true tells the view the
            // navigation has been handled here.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        }
    }
}
