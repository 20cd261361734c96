// Stands in for the cast SDK's media logger (com.zaltatro.cast.mediacommon.utils.Logger), written to logcat.
package com.zaltatro.cast.mediacommon.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
