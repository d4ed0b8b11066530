/*
 * Stand-in for the Triton Digital player SDK's logger (com.tritondigital.util), which the registry
 * does not serve: writes to the Android log.
 */
package com.tritondigital.util;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
