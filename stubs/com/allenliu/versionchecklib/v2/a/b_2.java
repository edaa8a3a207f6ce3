// Stand-in for the versionchecklib library: settings of the download notification.
package com.allenliu.versionchecklib.v2.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class b_2 {
    private boolean ring;
    private int icon = android.R.drawable.stat_sys_download;
    private String ticker;
    private String title;
    private String content;

    public static b_2 a() {
        return new b_2();
    }

    public b_2 a(boolean ring) {
        this.ring = ring;
        return this;
    }

    public b_2 a(int icon) {
        this.icon = icon;
        return this;
    }

    public b_2 b(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public b_2 a(String title) {
        this.title = title;
        return this;
    }

    public b_2 c(String content) {
        this.content = content;
        return this;
    }

    /** Builds the notification, creating its channel first on API 26+. */
    public Notification build(Context context) {
        String channel = ring ? "versionchecklib" : "versionchecklib_silent";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(channel, "Update",
                    ring ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(ring ? Notification.DEFAULT_SOUND : 0)
                .setOngoing(true)
                .build();
    }
}
