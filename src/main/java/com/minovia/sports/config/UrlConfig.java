/*
 * Build-type flag and fixed portal URLs; every build type except release counts as debug.
 */
package com.minovia.sports.config;

import com.minovia.sports.BuildConfig;

public class UrlConfig {
    public static boolean isDebug() {
        return !BuildConfig.BUILD_TYPE.equals("release");
    }

    public static String getHomeUrl() {
        return "http://portal.example/mobile/home.html";
    }

    public static String getBaseUrl() {
        return "http://portal.example/mobile/";
    }
}
