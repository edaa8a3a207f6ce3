/*
 * Application that keeps a static handle to itself, installs the push click handler and tracks
 * whether any activity is started. A counter of started activities rises in onActivityStarted and
 * falls in onActivityStopped. When it falls to zero the app posts MessageEvent code 10 with false,
 * and when it next rises from zero it posts code 10 with true.
 */
package com.minovia.sports;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.EventBusUtil;
import com.minovia.sports.push.PushClickHandler;
import com.umeng.message.PushAgent;

public class App extends Application {

    private static App instance;
    //已启动未停止的页面数，为 0 时应用在后台
    private int startedActivities;
    /**
     * Becomes true only once the count has fallen to zero, so the first launch, which also starts
     * from zero, posts nothing.
     */
    private boolean inBackground;

    /**
     * Null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PushAgent.getInstance(this).setNotificationClickHandler(new PushClickHandler());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Compares before incrementing. Trace: first launch goes 0 to 1 with no event; the
                // last stop goes 1 to 0 and sends false; the next start goes 0 to 1 and sends
                // true. Moving between screens starts the new one before the old one stops, so the
                // count goes 1, 2, 1 with no event.
                if (startedActivities++ == 0 && inBackground) {
                    inBackground = false;
                    EventBusUtil.sendEvent(new MessageEvent<>(10, true));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    inBackground = true;
                    EventBusUtil.sendEvent(new MessageEvent<>(10, false));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
