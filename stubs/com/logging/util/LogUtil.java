// Stand-in for the LogUtil logging helper.
package com.logging.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(Object x) {
        Log.d(TAG, String.valueOf(x));
    }

    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // [0] getStackTrace, [1] trace, [2] the caller
        StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        Log.d(TAG, e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber());
    }
}
