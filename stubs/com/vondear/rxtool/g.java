// Stand-in for RxTool's (obfuscated) app-info helper class g.
package com.vondear.rxtool;

import android.content.Context;

public class g {
    public static String a(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
