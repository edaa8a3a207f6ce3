// Stand-in for the Umeng push SDK's PushAgent; no push service, just local state.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler clickHandler;
    private boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        if (callback != null) callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        if (callback != null) callback.onSuccess();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Succeeds at once and only keeps the alias in memory, keyed by type, whereas the SDK
     * registers it with the push server and reports back later.
     */
    public synchronized void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        if (callback != null) callback.onMessage(true, "");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias != null && alias.equals(aliases.get(type))) aliases.remove(type);
        if (callback != null) callback.onMessage(true, "");
    }

    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }
}
