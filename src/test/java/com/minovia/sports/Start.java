package com.minovia.sports;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minovia.sports.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and prints what shows: README, "Start the app". */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.minovia.sports");
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("activity: " + activity.getClass().getSimpleName());
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            System.out.println("dialog: " + f.getClass().getSimpleName());
        }
        WebView web = find(activity.getWindow().getDecorView());
        if (web != null) {
            System.out.println("web view: " + shadowOf(web).getLastLoadedUrl());
        }
    }

    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView web = find(group.getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
