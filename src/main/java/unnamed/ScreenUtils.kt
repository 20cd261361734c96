package unnamed

import android.content.Context

/** Screen measures under the name the home notices use (DisplayUtils does the work). */
object ScreenUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = DisplayUtils.dp2px(context, dp)
}
