package unnamed

import android.app.Activity
import android.content.Context

/** Window helpers under the name the app list and settings screens call (ActivityHelper does the work). */
object TracerouteUtil {
    @JvmStatic
    fun prepareWindow(activity: Activity) = ActivityHelper.prepareWindow(activity)

    @JvmStatic
    fun applyWindowFlags(activity: Activity, flags: Int) = ActivityHelper.applyWindowFlags(activity, flags)

    @JvmStatic
    fun applyWindowTheme(activity: Activity) = ActivityHelper.applyWindowStyle(activity)

    @JvmStatic
    fun prepareActivity(activity: Activity?) {
        if (activity != null) {
            ActivityHelper.prepareWindow(activity)
        }
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = ActivityHelper.getStatusBarHeight(context)
}
