/*
 * Stateless helpers: IPv4 text-to-number conversion for turning a route prefix into a mask,
 * dp-to-pixel rounding, hex encoding and API level checks, all exposed as statics for Java
 * callers.
 */
package unnamed

import android.content.Context
import android.os.Build

/**
 * Density conversion and small display/format helpers.
 */
object DisplayUtils {

    // IPv4 helpers of IpV4Address (a route "a.b.c.d/n" as a range of addresses).

    /** Dotted IPv4 text as an unsigned 32-bit value in a Long. */
    @JvmStatic
    fun ipToLong(ip: String): Long =
        ip.trim().split(".").fold(0L) { acc, octet -> (acc shl 8) or (octet.toLong() and 0xff) }

    /** The 32-bit value back as dotted text. */
    @JvmStatic
    fun longToIp(value: Long): String =
        listOf(24, 16, 8, 0).joinToString(".") { ((value shr it) and 0xff).toString() }

    /** A prefix length ("24") as its dotted netmask ("255.255.255.0"). */
    @JvmStatic
    fun prefixToMask(prefix: String): String {
        // Out-of-range prefixes are clamped, so 40 acts as 32 and -3 as 0. Text that is not a
        // number throws NumberFormatException.
        val bits = prefix.trim().toInt().coerceIn(0, 32)
        // For 24, the all-ones value shifted left by 8 and cut to 32 bits is 0xffffff00, which
        // longToIp prints as 255.255.255.0. A prefix of 0 gives 0.0.0.0.
        val mask = if (bits == 0) 0L else (0xffffffffL shl (32 - bits)) and 0xffffffffL
        return longToIp(mask)
    }
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 1.5 is 15.5,
        // which gives 15, and 11 dp gives 17. A null context throws.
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
            // Masking with 0xff keeps bytes above 0x7f positive, so -1 prints as ff rather than as
            // a negative number.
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

/**
 * Top-level form of DisplayUtils.dp2px for Kotlin callers.
 */
fun dp2px(context: Context?, dp: Float): Int = DisplayUtils.dp2px(context, dp)
