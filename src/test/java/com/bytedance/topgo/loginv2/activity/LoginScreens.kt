/*
 * Shared helpers for the Robolectric login tests, kept in one object so that state survives from
 * test to test within a sandbox. activated calls fresh, then writes what activation would store.
 * launch and open build activities and record their controllers, so the next fresh or
 * leaveAndReturn can drive their lifecycles. tap and type act on compound views through their
 * inner listener or EditText, then idle the main looper so that posted work runs. nextIntent and
 * agreeAll wait through SignedInSession.waitFor for the app's asynchronous answers.
 */
package com.bytedance.topgo.loginv2.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.topgo.SignedInSession.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import java.time.Duration

/** What the login tests share: the activated state, waiting on the paused looper, the visible texts, the next screen. */
object LoginScreens {
    /** The app activated against the stand-in (what activation stores), login v2 ("v1") chosen by the server. */
    fun activated(server: CompanyServerStandIn, loginVersion: String = "v1") {
        // Clears earlier state first, so only these three values describe the activation.
        fresh()
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        AppPrefs.putGlobalString("activate_name", "Demo Company")
        AppPrefs.putGlobalString("login_version", loginVersion)
    }

    /** Lets real time pass (network answers) while the main looper runs. */
    fun pause(millis: Long) {
        // One loop per 15 ms asked. Each loop advances the looper's clock by 50 ms and sleeps 15
        // ms of real time, so pause(300) gives 20 loops: 1000 ms of looper time and about 300 ms
        // of real time. Below 15 ms there are no loops.
        repeat((millis / 15).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            java.util.concurrent.locks.LockSupport.parkNanos(15_000_000L)
        }
    }

    /** A fresh install: no activation, no user, no cookies (the stores of one Robolectric sandbox outlive a test). */
    fun fresh() {
        // Screens left by earlier tests of this sandbox are closed (they stay subscribed to EventBus otherwise).
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        // Cleared after destroying, so each controller is closed only once.
        controllers.clear()
        AppPrefs.getInstance().clearUserData()
        AppPrefs.getInstance().clearActivationConfig()
        AppPrefs.getInstance().cookies.clear()
        // Resets the stored send times of e-mail and SMS codes, so a send made in an earlier test
        // of the sandbox isn't seen.
        com.bytedance.topgo.TopGoApplication.lastEmailCodeSentAt = 0
        com.bytedance.topgo.TopGoApplication.lastMobileCodeSentAt = 0
    }

    /**
     * Depth-first, this collects the trimmed non-blank texts of all TextViews in the view's shown
     * tree. A view that isn't shown cuts off its whole subtree, so the filtered-out rows of a list
     * drop out of the result.
     */
    fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** Clicks the view or, for compound buttons like LoadingButton, the first inner view that listens. */
    fun tap(view: View) {
        // Only direct children are searched, and the first one with a click listener wins. A view
        // with no listener anywhere gets no click, but the looper still idles.
        if (view.hasOnClickListeners()) {
            view.performClick()
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val c = view.getChildAt(i)
                if (c.hasOnClickListeners()) { c.performClick(); break }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the field, or into the first EditText inside a compound field (PasswordEditText, PhoneInputLayout). */
    fun type(view: View, text: String) {
        // Throws if the view holds no EditText at any depth.
        firstEdit(view)!!.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the view itself or the first EditText found depth-first, and null if there is none.
     */
    private fun firstEdit(view: View): android.widget.EditText? {
        if (view is android.widget.EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstEdit(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Ticks the company's two required agreements (User Agreement, Privacy Policy) once the server's list is shown. */
    fun agreeAll(screen: Activity) {
        val privacy = screen.findViewById<View>(com.byteplus.sealsuite.R.id.layout_privacy_feilian)
        // The checkboxes are tapped only after the server's agreement list has loaded.
        waitFor(tick = 50) { texts(privacy).contains("Privacy Policy") }
        tap(screen.findViewById(com.byteplus.sealsuite.R.id.layout_checkbox1))
        tap(screen.findViewById(com.byteplus.sealsuite.R.id.layout_checkbox2))
    }

    fun nextIntent(from: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent from the queue, so each call returns a new start
        // and waits until one appears.
        waitFor(tick = 50) { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * This lives in the object, so it outlasts a test until fresh closes the screens it holds.
     */
    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** Starts the screen as the system would and keeps it for closing before the next test. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // setup() takes the activity through create, start, resume and becoming visible.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** The user switches to another app (the screen stops) and comes back to it. */
    fun leaveAndReturn(screen: Activity) {
        // Throws if the screen wasn't started through launch. Start and resume follow stop, as
        // when the user comes back.
        controllers.first { it.get() === screen }.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity = launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}
