package com.bytedance.topgo.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiManager
import android.os.Looper
import android.security.KeyChain
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import shadows.ShadowWireguard
import unnamed.CertRequestPreferences
import unnamed.WifiCertInfoStore
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory

/**
 * The employee Wi-Fi certificate page (EAP-TLS first in the server's auth types), from the home toolbox: its
 * "Configure" button runs EmployeeWifiViewModel.applyCert (CSR, issue, PKCS#12), installs and connects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class EmployeeWifiViewModelTest {
    /**
     * A plain Rule rather than a ClassRule, so each test gets its own server and the
     * issued-certificate list starts empty.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    /** A fresh server, signed in there; the company's Wi-Fi licence active, certificates first; location on and allowed. */
    @Before
    fun setUp() {
        SignedInSession.signIn(server)
        server.wifi.licenceStatus = 0
        server.wifi.authTypes = arrayOf("eap-tls", "eap-peap")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // One test below denies this permission again to reach the page's permission dialog.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    /** Opens the page and, once the server's setting (not only the cached one) has given it the certificate fields, taps its button; the button's page. */
    private fun configure(): Activity {
        val activity = SignedInSession.openFromToolbox("corplink://employee_wifi")!!
        // tv_wifi_name is looked up through the button's parent, so it is the SSID shown beside
        // the button; the lambda yields null until that layout exists.
        val ssid = { (activity.findViewById<View>(R.id.btn_config)?.parent as View?)?.findViewById<TextView>(R.id.tv_wifi_name)?.text }
        SignedInSession.waitFor {
            // Comparing with server.wifi.csrEmail lets a test that changes that address wait for
            // the page to load the new fields before tapping.
            ssid().toString() == standin.WifiStandIn.EMPLOYEE_SSID && WifiCertInfoStore().loadCertInfo().email == server.wifi.csrEmail
        }
        // As in every test here, the tap goes to the LoadingButton's first child view.
        activity.findViewById<LoadingButton>(R.id.btn_config).getChildAt(0).performClick()
        return activity
    }

    @Test
    fun configureAppliesForTheEmployeesCertificate_installsIt_andConnectsWithIt() {
        val activity = configure()
        var install: android.content.Intent? = null
        SignedInSession.waitFor {
            // Peeking leaves the request in place; the wait ends once the page has started an
            // activity for result.
            install = shadowOf(activity).peekNextStartedActivityForResult()?.intent
            install != null
        }
        // The request is recognised by the action of KeyChain's install intent.
        assertEquals(KeyChain.createInstallIntent().action, install!!.action)
        shadowOf(activity).receiveResult(install, Activity.RESULT_OK, null) // the system installer: installed

        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        SignedInSession.waitFor { wifi.configuredNetworks.isNotEmpty() }
        // single() also fails if more than one network was saved.
        val config = wifi.configuredNetworks.single()
        assertEquals("\"" + standin.WifiStandIn.EMPLOYEE_SSID + "\"", config.SSID)
        assertEquals(WifiEnterpriseConfig.Eap.TLS, config.enterpriseConfig.eapMethod)
        val issued = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(server.wifi.issuedCerts.single().toByteArray()))
        assertEquals(issued, config.enterpriseConfig.clientCertificate)
        assertEquals(server.wifi.employeeEmail, config.enterpriseConfig.identity)
    }

    /** The system installer, once the page asked for it: installed. */
    private fun installed(activity: Activity) {
        SignedInSession.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // nextStartedActivityForResult consumes the request, so a later peek sees only requests
        // the page makes afterwards.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun onceInstalledTheButtonDisconnectsAndConnectsAgain_withoutAskingToInstallTheCertificateAgain() {
        val activity = configure()
        installed(activity)
        val button = activity.findViewById<LoadingButton>(R.id.btn_config)
        val label = { button.findViewById<TextView>(R.id.btn_next_text).text.toString() }
        // The label goes from disconnect to connect and back as the button toggles the connection.
        SignedInSession.waitFor { label() == activity.getString(R.string.employee_wifi_disconnect) }
        button.getChildAt(0).performClick()
        SignedInSession.waitFor { label() == activity.getString(R.string.wifi_cert_connect) }
        button.getChildAt(0).performClick()
        SignedInSession.waitFor { label() == activity.getString(R.string.employee_wifi_disconnect) }
        // Still null: the toggles used the installed certificate and started no new install
        // request.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    @Test
    fun installedWithoutLocationPermission_agreeAsksForIt_notForTheInstallAgain() {
        // Denied before the page opens, which undoes the grant made in setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = configure()
        installed(activity)
        // Once the certificate is installed, the page's latest dialog explains that the location
        // permission is missing.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.wifi_permission_denied_desc), dialog.findViewById<TextView>(R.id.tv_desp).text.toString())
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Agreeing leads to a permission request only; the page's next started activity is not
        // another certificate install.
        assertNotEquals(KeyChain.createInstallIntent().action, shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun theSsidNameOpensThePickerOfTheCompanysSsids_thePickedOneIsShown() {
        val activity = SignedInSession.openFromToolbox("corplink://employee_wifi")!!
        val name = { (activity.findViewById<View>(R.id.btn_config)?.parent as View?)?.findViewById<TextView>(R.id.tv_wifi_name) }
        SignedInSession.waitFor { name()?.text.toString() == standin.WifiStandIn.EMPLOYEE_SSID }
        name()!!.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list_email_suffix)
        // Two rows, the employee SSID and the backup SSID; the second row is the backup.
        SignedInSession.waitFor { list.childCount == 2 }
        list.getChildAt(1).performClick()
        assertEquals(standin.WifiStandIn.EMPLOYEE_BACKUP_SSID, name()!!.text.toString())
    }

    @Test
    fun aConnectionEndedInTheSystemSettingsIsNoLongerShownWhenThePageComesBack() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        // Before the page opens, the system reports an active Wi-Fi connection to the employee
        // SSID, so the page first shows the connected status.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(standin.WifiStandIn.EMPLOYEE_SSID) })
        val activity = SignedInSession.openFromToolbox("corplink://employee_wifi")!!
        val status = { (activity.findViewById<View>(R.id.btn_config)?.parent as View?)?.findViewById<TextView>(R.id.tv_status)?.text.toString() }
        SignedInSession.waitFor { status() == activity.getString(R.string.employee_wifi_connected) }

        // The user goes to the system settings, leaves the network there, and comes back.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(activity)
        instrumentation.callActivityOnStop(activity)
        // Both the active network and the Wi-Fi info are cleared between stop and restart, so only
        // the code run on coming back can notice the change.
        connectivity.setActiveNetworkInfo(null)
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance())
        instrumentation.callActivityOnRestart(activity)
        instrumentation.callActivityOnStart(activity)
        instrumentation.callActivityOnResume(activity)
        // Idling runs the work posted on resume before the status is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.wifi_cert_not_config), status())
    }

    @Test
    fun aRefusedRequestShowsTheServersReason_theNextApplyMakesANewKeyAndCsr() {
        server.wifi.csrEmail = "mallory@demo.example" // certificate fields the server does not issue for
        // configure waits for the page to load this wrong address; the server then refuses the
        // certificate request.
        configure()
        val store = CertRequestPreferences()
        val reason = "the CSR is not for " + server.wifi.employeeEmail
        // The toast carries the server's reason word for word.
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == reason }
        assertEquals(reason, ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.wifi.issuedCerts.size)
        // The CSR stored for the refused request, kept to compare with the next one.
        val refusedCsr = store.csr

        // The fields are right again: the page, opened anew, applies with a new key and CSR.
        server.wifi.csrEmail = server.wifi.employeeEmail
        // configure opens the page anew and waits until it has loaded the corrected address.
        configure()
        SignedInSession.waitFor { server.wifi.issuedCerts.isNotEmpty() }
        assertEquals(1, server.wifi.issuedCerts.size)
        // A different CSR shows that the refused key and CSR were not reused.
        assertNotEquals(refusedCsr, store.csr)
    }
}
