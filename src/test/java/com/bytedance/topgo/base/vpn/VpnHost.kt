package com.bytedance.topgo.base.vpn

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.ztna.ZtnaVpnService
import okhttp3.internal.tls.OkHostnameVerifier
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import javax.net.ssl.HttpsURLConnection

/**
 * The phone and the user of the VPN runs: alice signed in to the demo company (its VPN licence bought by the
 * run's own call), the phone on Wi-Fi, the app's VPN allowed and its VPN services bound as the system binds them.
 */
object VpnHost {
    /** The app's VPN service as the system runs it (the host hands it the start commands the app sends it). */
    lateinit var service: WgaVpnService
    /** The main window the run opened (a run that leaves the app destroys it). */
    lateinit var main: ActivityController<MainActivity>

    fun home(server: CompanyServerStandIn, licence: Boolean = true): MainActivity {
        ShadowLog.stream = System.out
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Android's default hostname verifier (Robolectric leaves the JDK's, which refuses every name).
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)
        if (licence) server.vpn.vpnLicenceStatus = 0
        SignedInSession.signIn(server)
        AppPrefs.putGlobalString("activate_code", "demo")
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ShadowVpnService.setPrepareResult(null)
        service = Robolectric.buildService(WgaVpnService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WgaVpnService::class.java), service.onBind(Intent(app, WgaVpnService::class.java))
        )
        val ztna = Robolectric.buildService(ZtnaVpnService::class.java).create().get()
        // The system tells the network callbacks registered so far that the Wi-Fi network is there.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ZtnaVpnService::class.java), ztna.onBind(Intent(app, ZtnaVpnService::class.java))
        )
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        waitFor { activity.mHomeFragment?.vpnCardBinding?.root?.parent != null && AppPrefs.getUserString("otp", "").isNotEmpty() }
        return activity
    }

    /** SignedInSession.waitFor, three times over (a connect takes the node's round trips and the handshake). */
    fun waitFor(done: () -> Boolean) {
        for (i in 0 until 3) SignedInSession.waitFor(done)
    }
}
