package com.minovia.sports;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
