package unnamed

import android.content.Context
import android.os.Build

/**
 * Density conversion and small display/format helpers.
 */
object DisplayUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        return (dp * context!!.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    /** Lower-case hex of the bytes, two digits each. */
    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    @JvmStatic
    fun isSdkAtLeast(level: Int): Boolean = Build.VERSION.SDK_INT >= level

    @JvmStatic
    fun isAtLeast(level: Int): Boolean = Build.VERSION.SDK_INT >= level

    /** Whether permissions are asked at run time (API 23 on), so the app explains them first. */
    @JvmStatic
    fun isPermissionDialogRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

fun dp2px(context: Context?, dp: Float): Int = DisplayUtils.dp2px(context, dp)
