// Stand-in for the cast vendor SDK's resource class: the one SDK string the app reads (its app name) is the app's own.
package com.zaltatro.cast.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = com.byteplus.sealsuite.R.string.app_name;
    }
}
