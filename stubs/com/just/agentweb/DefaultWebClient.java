// Stand-in for the AgentWeb library: holds the "how to open other apps" choice.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
