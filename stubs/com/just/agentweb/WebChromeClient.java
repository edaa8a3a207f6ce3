// Stand-in for the AgentWeb library: its WebChromeClient base class.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
