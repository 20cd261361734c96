/*
 * Gathers window and screen helpers for activities. setupWindow runs the three window steps in
 * order: it makes the status bar transparent, switches its icons to dark, and lets content draw
 * under the bar. Other helpers give the status-bar height and screen width, hide the keyboard,
 * tell whether an activity is still alive or the screen is large, and read whether a descriptor is
 * in blocking mode. A Context extension applies the alive check to any context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat

/**
 * Window setup every screen runs before setting its content (the app draws under a transparent
 * status bar and pads its title bars by the status-bar height), and the activity-alive check.
 */
object ActivityHelper {
    /** Transparent status bar drawn by the app. */
    @JvmStatic
    fun prepareWindow(activity: Activity) {
        val window = activity.window
        // The translucent flag would make the system draw its own tinted bar over the color set
        // below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Without this flag the window does not draw the bar background itself, and statusBarColor
        // has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status-bar icons on the app's light title bars; the int is the callers' options mask. */
    @JvmStatic
    fun applyWindowFlags(activity: Activity, flags: Int) {
        val window = activity.window
        // The insets controller switches the status-bar icons to their dark form, readable on a
        // light background behind the bar.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** Content laid out edge to edge, under the status bar. */
    @JvmStatic
    fun applyWindowStyle(activity: Activity) {
        // With decor fitting turned off, the content extends under the status bar, which is why
        // title bars need the status-bar height as padding.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /** The three window steps at once (prepareWindow, applyWindowFlags, applyWindowStyle). */
    @JvmStatic
    fun setupWindow(activity: Activity?) {
        // A null activity is skipped silently, so callers may pass the result of getActivity()
        // without checking it.
        if (activity == null) return
        prepareWindow(activity)
        applyWindowFlags(activity, 112)
        applyWindowStyle(activity)
    }

    /** Whether reads on the (tun) descriptor block, i.e. O_NONBLOCK is not set. */
    @JvmStatic
    fun isTunBlocked(fd: java.io.FileDescriptor): Boolean = try {
        (android.system.Os.fcntlInt(fd, android.system.OsConstants.F_GETFL, 0) and android.system.OsConstants.O_NONBLOCK) == 0
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the platform has no such dimen, so the height then falls
        // back to 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // This is the display's width in pixels for the current orientation, so it changes when
        // the device rotates.
        return context.resources.displayMetrics.widthPixels
    }

    /** Hides the soft keyboard from the focused view; clearFocus also takes the focus away. */
    @JvmStatic
    fun hideKeyboard(activity: Activity, clearFocus: Boolean) {
        // Without a focused view, the decor view's window token is used, which still identifies
        // the window so the keyboard can be hidden.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        if (clearFocus) {
            view.clearFocus()
        }
    }

    /** False once the activity is finishing or destroyed (or there is none). */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean {
        // This is true only for a non-null activity that is neither finishing nor destroyed, so
        // work posted after teardown can check it before touching views.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /** A large or bigger screen (the legacy sign-in lays its extra logins out as a grid there). */
    @JvmStatic
    fun isTablet(context: Context?): Boolean = context != null &&
        (context.resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >=
        android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * An Activity gets the full finishing and destroyed check. Any other non-null context counts as
 * alive, and null does not.
 */
fun Context?.isAlive(): Boolean {
    return if (this is Activity) ActivityHelper.isAlive(this) else this != null
}
