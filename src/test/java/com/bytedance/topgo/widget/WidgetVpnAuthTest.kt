/*
 * Follows a widget VPN connect that the node answers with a second-factor demand. The user is
 * added to the server's second-factor set and the app is signed in. The main screen is then
 * destroyed, so only the widget remains. The widget title changes to the verify prompt. Tapping it
 * starts the splash, which after its intro routes to MainActivity, where the ConnectionMfa dialog
 * takes the code the server put in its outbox. Each activity is built by hand from the intent the
 * app started before it.
 */
package com.bytedance.topgo.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnHost
import com.byteplus.sealsuite.R
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowBindOnce
import shadows.ShadowVpnServiceProtect
import shadows.ShadowVpnServiceBuilder
import shadows.ShadowWidgetHost
import shadows.ShadowWireguard
import java.time.Duration

/** The widget's VPN button when the node asks a second factor: the widget offers to verify, the app asks the code and connects. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowVpnServiceBuilder::class, ShadowBindOnce::class, ShadowWidgetHost::class, ShadowVpnServiceProtect::class])
class WidgetVpnAuthTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun theWidgetsVerifyOpensTheAppsCodeDialog_thenTheVpnConnects() {
        // This user must now pass a second factor before the node lets them connect.
        server.vpn.connMfaUsers.add("alice")
        VpnHost.home(server, licence = true)
        // With the main activity destroyed, the verify tap has to bring the app up again through
        // its start screens.
        VpnHost.main.pause().stop().destroy()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(CorpLinkAppWidgetProvider::class.java, R.layout.my_app_widget_provider)
        launcher.getViewFor(id).findViewById<View>(R.id.iv_vpn_off).performClick()
        VpnHost.service.onStartCommand(shadowOf(app).allStartedServices.last(), 0, 1)
        val title = { launcher.getViewFor(id).findViewById<TextView>(R.id.tv_vpn_title).text.toString() }
        SignedInSession.waitFor(30) { title() == app.getString(R.string.vpn_mfa_go_verify) }

        // The screens the system starts, the last one started.
        val started = { generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull() }
        // This call drains the intents started so far, so the next call returns only what the
        // widget's verify tap starts.
        started()
        launcher.getViewFor(id).findViewById<View>(R.id.layout_vpn).performClick()
        // The splash is built from the last intent started after the tap.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, started()).setup().get()
        // The splash's intro (its first start) plays to its end, then the splash routes on; the window manager's
        // part (the intro is shown) is played here, as AppStartTest does.
        val intro = splash.findViewById<ImageView>(R.id.animation_view)
        SignedInSession.waitFor(30) { intro.visibility == View.VISIBLE }
        intro.drawable.setVisible(true, false)
        // Each poll advances the main looper by 200 ms so the intro runs to its end. Polling stops
        // once the splash has started its next screen.
        SignedInSession.waitFor(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); shadowOf(splash).peekNextStartedActivity() != null }
        // MainActivity is built from the intent the splash started.
        val main = Robolectric.buildActivity(MainActivity::class.java, started()).setup().get()
        val dialog = { (main.supportFragmentManager.findFragmentByTag("ConnectionMfa") as DialogFragment?)?.dialog }
        // The test waits for the dialog and for the server to have sent a code, because the code
        // is read from the outbox next.
        SignedInSession.waitFor(30) { dialog()?.isShowing == true && server.account.outbox.isNotEmpty() }
        // The latest outbox message is used, in case earlier ones were sent.
        dialog()!!.findViewById<EditText>(R.id.et_code).setText(server.account.outbox.last().code)
        dialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        // The connection is checked on the router returned by getInstance(true, true), the same
        // call DisasterToleranceManagerTest uses.
        val router = UnifiedVpnRouter.getInstance(true, true)
        SignedInSession.waitFor(30) { router.isConnected }
        assertTrue(router.isConnected)
    }
}
