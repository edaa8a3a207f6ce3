package com.minovia.sports;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and prints what shows: README, "Start the app". */
public class Start extends AppTest {
    @Test
    public void run() throws Exception {
        Activity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("activity: " + activity.getClass().getSimpleName());
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            System.out.println("dialog: " + f.getClass().getSimpleName());
        }
        if (web(activity) != null) {
            System.out.println("web view: " + url(activity));
        }
    }
}
