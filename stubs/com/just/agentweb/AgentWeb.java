// Stand-in for the AgentWeb library: a WebView placed in a parent view, built with a chained builder.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Builder, built object and accessor objects in one: every step returns this. */
public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private final WebView webView;
    private int errorLayout;
    private int refreshId;
    private View errorView;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(Activity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new android.webkit.WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int code, String description, String url) {
                showError(); // called for main-frame errors only
            }
        });
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        return setAgentWebParent(parent, -1, params);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        parent.addView(webView, index, params);
        return this;
    }

    /**
     * Does nothing in this stub, so no page-load progress bar is shown, unlike the library's
     * default indicator.
     */
    public AgentWeb useDefaultIndicator() {
        return this;
    }

    public AgentWeb setWebChromeClient(android.webkit.WebChromeClient client) {
        webView.setWebChromeClient(client);
        return this;
    }

    public AgentWeb setMainFrameErrorView(int layoutId, int refreshViewId) {
        errorLayout = layoutId;
        refreshId = refreshViewId;
        return this;
    }

    /**
     * The type is ignored in this stub, which sets up none of the library's security checks.
     */
    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    /**
     * Ignored in this stub, so there is never a prompt before opening another app, as the
     * library's ASK choice gives.
     */
    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    /**
     * Does nothing in this stub; the library would intercept URLs it does not know how to open.
     */
    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    public AgentWeb createAgentWeb() {
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    private void showError() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (errorLayout == 0 || parent == null) {
            return;
        }
        if (errorView == null) {
            errorView = activity.getLayoutInflater().inflate(errorLayout, parent, false);
            parent.addView(errorView, parent.indexOfChild(webView), webView.getLayoutParams());
            View refresh = errorView.findViewById(refreshId);
            if (refresh != null) {
                refresh.setOnClickListener(v -> {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.reload();
                });
            }
        }
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public void quickCallJs(String function, String... args) {
        StringBuilder js = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("'", "\\'");
            js.append(i > 0 ? "," : "").append('\'').append(arg).append('\'');
        }
        webView.evaluateJavascript(js.append(')').toString(), null);
    }

    public boolean back() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    public AgentWeb getAgentWebSettings() {
        return this;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }
}
