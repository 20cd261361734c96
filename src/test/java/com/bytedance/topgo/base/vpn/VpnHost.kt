/*
 * Builds a signed-in home screen whose VPN services are wired the way Robolectric can bind them,
 * for the VPN tests to drive. home sets the server's licence state and signs in, then fakes a
 * Wi-Fi network with internet and lets VpnService.prepare succeed. It creates both VPN services
 * and registers their binders for bindService, then builds MainActivity and waits until the card,
 * the status and the OTP agree with the licence. activate walks the activation screen's two
 * dialogs and returns the intent it launches. Each home call overwrites the service and main
 * fields, which the tests then read.
 */
package com.bytedance.topgo.base.vpn

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.ztna.ZtnaVpnService
import com.byteplus.sealsuite.R
import okhttp3.internal.tls.OkHostnameVerifier
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import unnamed.getVpnStatus
import javax.net.ssl.HttpsURLConnection

/**
 * The phone and the user of the VPN runs: alice signed in to the demo company (its VPN licence bought or expired, as
 * the run's own call says), the phone on Wi-Fi, the app's VPN allowed and its VPN services bound as the system binds them.
 */
object VpnHost {
    /** The app's VPN service as the system runs it (the host hands it the start commands the app sends it). */
    lateinit var service: WgaVpnService
    /** The main window the run opened (a run that leaves the app destroys it). */
    lateinit var main: ActivityController<MainActivity>

    fun home(server: CompanyServerStandIn, licence: Boolean, intent: Intent? = null): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Android's default hostname verifier (Robolectric leaves the JDK's, which refuses every name).
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)
        // A licence maps to status 0 and none to 2; the wait at the end compares getVpnStatus with
        // this same value, so both must change together.
        server.vpn.vpnLicenceStatus = if (licence) 0 else 2
        SignedInSession.signIn(server)
        AppPrefs.putGlobalString("activate_code", "demo")
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Binds the capabilities to the active network, so the app's connectivity checks see Wi-Fi
        // with internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // A null prepare result means no consent is needed, so the app can bring the tunnel up
        // without a user step.
        ShadowVpnService.setPrepareResult(null)
        // The services are only created; the bind registrations below make bindService hand back
        // these instances' binders.
        service = Robolectric.buildService(WgaVpnService::class.java).create().get()
        val wg = Intent(app, WgaVpnService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(wg, wg.component, service.onBind(wg))
        // Created before the callbacks are notified, so any callback either service registers
        // while being created also gets onAvailable.
        val ztna = Robolectric.buildService(ZtnaVpnService::class.java).create().get()
        // The system tells the network callbacks registered so far that the Wi-Fi network is there.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        val tgw = Intent(app, ZtnaVpnService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(tgw, tgw.component, ztna.onBind(tgw))
        // Built with the optional intent, so a caller can open home as a link or the activation
        // screen would.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = main.get()
        // Waits until the card's attachment matches the licence (attached with one, detached
        // without), the app's VPN status equals the server's, and an OTP is stored; without this
        // the caller could click a card that is not yet set up.
        waitFor(30) { (activity.mHomeFragment?.vpnCardBinding?.root?.parent != null) == licence && getVpnStatus() == server.vpn.vpnLicenceStatus && AppPrefs.getUserString("otp", "").isNotEmpty() }
        return activity
    }

    /** Activation as the user makes it: the company code, the privacy notice, the company confirmed; the screen it opens next. */
    fun activate(code: String): Intent {
        val screen = Robolectric.buildActivity(ActivateActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_activate).setText(code)
        val verify = screen.findViewById<View>(R.id.btn_verify)
        // The first tap on verify shows the privacy notice; once the notice is accepted, the
        // second tap goes on to the company check.
        verify.performClick()
        waitFor(30) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val privacy = ShadowDialog.getLatestDialog()
        privacy.findViewById<View>(R.id.btn_positive).performClick()
        verify.performClick()
        // Waits for a dialog other than the privacy notice, so getLatestDialog does not return the
        // dismissed notice.
        waitFor(30) { ShadowDialog.getLatestDialog().let { it !== privacy && it.isShowing } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        waitFor(30) { shadowOf(screen).peekNextStartedActivity() != null }
        // Taking the started intent consumes it, so a later peek on this screen no longer finds
        // it.
        return shadowOf(screen).nextStartedActivity
    }
}
