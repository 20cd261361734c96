package com.bytedance.topgo.viewmodel

import android.Manifest
import android.content.Context
import android.net.wifi.WifiEnterpriseConfig
import android.net.wifi.WifiManager
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shadows.ShadowWireguard
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import unnamed.CertRequestPreferences
import unnamed.WifiHelper
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The employee Wi-Fi certificate (EAP-TLS), behind the licence check of the certificate page (which refuses: the
 * server's licence is not active): what the page's "configure" button runs, EmployeeWifiViewModel.applyCert.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class])
class EmployeeWifiViewModelTest {
    private lateinit var server: CompanyServerStandIn

    @After
    fun stopServer() {
        server.stop()
    }

    /** A fresh server; the company "demo" was activated: the app keeps the stand-in's address as its server. */
    @Before
    fun activated() {
        server = CompanyServerStandIn.start(0)
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        AppPrefs.putGlobalString("activate_code", "demo")
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun applyCertSendsTheEmployeesCsr_downloadsTheIssuedCertificate_andKeepsItWithTheKeyAsPkcs12() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = ViewModelProvider(host)[EmployeeWifiViewModel::class.java]
        vm.getWifiSetting(true)
        waitFor { vm.getWifiSetting().value != null }
        val setting = vm.getWifiSetting().value!!
        // What the Wi-Fi pages keep of the setting, and the certificate subject taken from it.
        AppPrefs.getInstance().cacheObject(setting, "guest_wifi_setting")
        vm.saveCsrInfo(setting.employeeSetting!!)

        vm.applyCert(false)
        waitFor { vm.getApplyCertResult().value != null }
        assertEquals(EmployeeWifiViewModel.APPLY_CERT_SUCCESS, vm.getApplyCertResult().value)

        val store = CertRequestPreferences()
        assertEquals("1", store.certId)
        assertNull(store.privateKey) // deleted once the PKCS#12 is kept
        val p12 = KeyStore.getInstance("PKCS12")
        p12.load(ByteArrayInputStream(Base64.decode(store.pk12, Base64.DEFAULT)), CharArray(0))
        val leaf = p12.getCertificate("client") as X509Certificate
        val issued = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(server.wifi.issuedCerts.single().toByteArray())) as X509Certificate
        assertEquals(issued, leaf)
        assertEquals(true, leaf.subjectX500Principal.name.contains(server.wifi.employeeEmail))
        val root = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(server.wifi.rootCert.toByteArray())) as X509Certificate
        leaf.verify(root.publicKey)
        assertEquals(server.wifi.rootCert, store.rootCert)
        assertEquals((leaf.notAfter.time / 1000).toString(), store.notAfterTime)

        // Installed (KeyChain answers OK): the page connects as its connectWifi does, with the kept certificate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val employee = setting.employeeSetting!!
        WifiHelper(host, host.lifecycleScope).connect(
            standin.WifiStandIn.EMPLOYEE_SSID, server.wifi.employeeEmail, "", store.rootCert, store.pk12, true, null,
            employee.trustedServerNames, employee.certDomainName, false, employee.trustedRootCaNames
        )
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        waitFor { wifi.configuredNetworks.isNotEmpty() }
        val config = wifi.configuredNetworks.single().enterpriseConfig
        assertEquals(WifiEnterpriseConfig.Eap.TLS, config.eapMethod)
        assertEquals(leaf, config.clientCertificate)
        assertEquals(server.wifi.employeeEmail, config.identity) // the certificate's CN
    }

    @Test
    fun aRefusedRequestEndsInCreateFailed_marksTheRequestInvalid_andTheNextApplyMakesANewKeyAndCsr() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = ViewModelProvider(host)[EmployeeWifiViewModel::class.java]
        vm.getWifiSetting(true)
        waitFor { vm.getWifiSetting().value != null }
        val setting = vm.getWifiSetting().value!!
        AppPrefs.getInstance().cacheObject(setting, "guest_wifi_setting")
        val employee = setting.employeeSetting!!
        val ownEmail = employee.csrInfo!!.email
        // A subject the server does not issue for (not the signed-in employee).
        employee.csrInfo!!.email = "mallory@demo.example"
        vm.saveCsrInfo(employee)

        vm.applyCert(false)
        waitFor { vm.getApplyCertResult().value != null }
        assertEquals(EmployeeWifiViewModel.APPLY_CERT_CREATE_FAILED, vm.getApplyCertResult().value)
        val store = CertRequestPreferences()
        assertEquals(false, store.certValid)
        val refusedCsr = store.csr
        assertEquals(0, server.wifi.issuedCerts.size)

        // Same stored (refused) CSR, but the request is marked invalid: a new key and CSR are made.
        employee.csrInfo!!.email = ownEmail
        vm.saveCsrInfo(employee)
        vm.getApplyCertResult().value = null
        vm.applyCert(false)
        waitFor { vm.getApplyCertResult().value != null }
        assertEquals(EmployeeWifiViewModel.APPLY_CERT_SUCCESS, vm.getApplyCertResult().value)
        assertNotEquals(refusedCsr, store.csr)
        assertEquals(1, server.wifi.issuedCerts.size)
    }
}
