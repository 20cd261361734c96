// Stands in for the cast SDK's logger (com.zaltatro.cast.common.CastLogger): the members the app calls, written to logcat.
package com.zaltatro.cast.common;

import android.util.Log;

public class CastLogger {
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
