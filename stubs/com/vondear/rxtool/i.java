// Stand-in for RxTool's (obfuscated) dp/px helper class i.
package com.vondear.rxtool;

import android.content.res.Resources;

public class i {
    public static int b(float dp) {
        return c(dp);
    }

    public static int c(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
