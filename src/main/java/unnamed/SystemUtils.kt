package unnamed

import android.app.Activity
import android.content.Context

/** The home screen's system helpers: the system proxy check and the status bar (ActivityHelper). */
object SystemUtils {
    @JvmStatic
    fun hasSystemProxy(): Boolean {
        val host = System.getProperty("http.proxyHost")
        return !host.isNullOrEmpty()
    }

    @JvmStatic
    fun initStatusBar(activity: Activity?) {
        if (activity != null) {
            ActivityHelper.prepareWindow(activity)
        }
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = ActivityHelper.getStatusBarHeight(context)
}
