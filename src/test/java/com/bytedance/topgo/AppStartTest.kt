/*
 * texts walks a view tree and collects visible non-blank text, and show prints it under a heading.
 * next waits for the activity a screen started and brings it up, and dialogAfter waits for a new
 * dialog. The test chains them from SplashActivity through ActivateActivity and its two dialogs to
 * LoginV2Activity, asserting each screen's class and the company name in the success dialog.
 */
package com.bytedance.topgo

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.topgo.SignedInSession.waitFor
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app from its launcher, as README's start command runs it: each screen's visible texts are printed. A fresh install
 * plays the intro, opens activation, takes the company code (-Dstart.code, default "demo") against the company server
 * stand-in, and reaches sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (!view.isShown) return out
        // EditText and Button extend TextView, so field contents and button labels are collected
        // too.
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun show(title: String, root: View): List<String> = texts(root).also { t ->
        println("== $title")
        t.forEach { println("   $it") }
    }

    private fun next(from: Activity): Activity {
        var intent: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so the first
        // one found is kept rather than asked for again.
        waitFor(tick = 50) { intent = intent ?: shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // Twenty rounds advance the main looper clock by 50 ms each, 1000 ms in all. Short real
        // sleeps between rounds let work from other threads post back before the screen is
        // printed.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        return screen.also { show(type.simpleName, it.window.decorView) }
    }

    private fun dialogAfter(previous: Dialog?): Dialog {
        // With null, any showing dialog matches; otherwise the latest must be a different object
        // from previous, so the earlier dialog is not taken again.
        waitFor(tick = 50) { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog().also { show("dialog", it.window!!.decorView) }
    }

    @Test
    fun freshInstallGoesFromTheLauncherThroughActivationToSignIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("SplashActivity", splash.window.decorView)
        // Robolectric leaves activity windows at GONE, so the intro's drawable never hears that it is shown: the
        // window manager's part is played here once the intro has loaded.
        val intro = splash.findViewById<View>(R.id.animation_view) as android.widget.ImageView
        waitFor(tick = 50) { intro.visibility == View.VISIBLE }
        // The false leaves the drawable's state as it is instead of restarting it.
        intro.drawable.setVisible(true, false)
        val activate = next(splash)
        assertTrue(activate is ActivateActivity)

        activate.findViewById<EditText>(R.id.et_activate).setText(System.getProperty("start.code", "demo"))
        val verify = activate.findViewById<View>(R.id.btn_verify)
        verify.performClick()
        // The first click is answered by the dialog taken as privacy; only after accepting it does
        // the second click below bring the next dialog.
        val privacy = dialogAfter(null)
        privacy.findViewById<View>(R.id.btn_positive).performClick()
        verify.performClick()
        val success = dialogAfter(privacy)
        assertTrue(texts(success.window!!.decorView).any { it.contains("Demo Company") })
        success.findViewById<View>(R.id.btn_positive).performClick()

        val login = next(activate)
        assertEquals(LoginV2Activity::class.java, login.javaClass)
    }
}
