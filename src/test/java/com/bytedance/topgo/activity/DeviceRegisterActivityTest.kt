package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.byteplus.sealsuite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shadows.ShadowWireguard
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import com.bytedance.topgo.view.CustomSpinner
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/** corplink://trust_device: the employee's trusted devices (BYOD) and the device quota. */
@RunWith(RobolectricTestRunner::class)
class DeviceRegisterActivityTest {
    private lateinit var server: CompanyServerStandIn

    @After
    fun stopServer() {
        server.stop()
    }

    /** A fresh server; the company was activated: the app keeps the stand-in's address as its server. */
    @Before
    fun activated() {
        server = CompanyServerStandIn.start(0)
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun names(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_device_name)?.text?.toString() }

    @Test
    fun listsTheTrustedDevices_untrustAfterConfirmRemovesOne() {
        val activity = Robolectric.buildActivity(DeviceRegisterActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        waitFor { names(list).size == 2 }
        assertEquals(listOf("Alice's MacBook", "Alice's old phone"), names(list))

        val old = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_device_name).text.toString() == "Alice's old phone" }
        old.findViewById<View>(R.id.btn_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()

        waitFor { names(list) == listOf("Alice's MacBook") }
        assertEquals(listOf("Alice's MacBook"), names(list))
        assertEquals(listOf("did-laptop-1"), server.device.devices.map { it.did })
    }

    @Test
    fun quotaApplicationFromTheDevicePageReachesTheServerWithTheChosenQuotaAndReason() {
        val register = Robolectric.buildActivity(DeviceRegisterActivity::class.java).setup().get()
        waitFor { register.findViewById<RecyclerView>(R.id.rv_devices).childCount > 0 }
        register.findViewById<View>(R.id.tv_right).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BYODApplyQuotaActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(BYODApplyQuotaActivity::class.java, intent).setup()
        val activity = controller.get()
        val apply = activity.findViewById<View>(R.id.btn_apply)
        // Applying for the quota the employee already has is not possible.
        assertEquals(false, apply.isEnabled)

        activity.findViewById<CustomSpinner>(R.id.spinner_apply).setSelection(2) // 3, 4, [5]
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(apply.isEnabled)
        // An empty reason is refused on the phone.
        apply.performClick()
        assertEquals(activity.getString(R.string.byod_apply_quota_empty_reason), ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.device.approvals.size)

        activity.findViewById<EditText>(R.id.et_apply_reason).setText("  a second test phone  ")
        apply.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.byod_apply_quota_success), ShadowToast.getTextOfLatestToast())
        assertEquals(5, server.device.approvals[0].get("quota").asInt)
        assertEquals("a second test phone", server.device.approvals[0].get("content").asString)

        // The application is listed on the records page, pending.
        activity.findViewById<View>(R.id.tv_right).performClick()
        val recordsIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BYODApplyQuotaRecordsActivity::class.java.name, recordsIntent.component!!.className)
        val records = Robolectric.buildActivity(BYODApplyQuotaRecordsActivity::class.java, recordsIntent).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.rv_apply_records)
        waitFor { list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals("a second test phone", row.findViewById<TextView>(R.id.tv_reason).text.toString())
        assertEquals(records.getString(R.string.byod_quota_record_status_pending), row.findViewById<TextView>(R.id.tv_apply_status).text.toString())
    }

    @Test
    @Config(shadows = [ShadowWireguard::class])
    fun registerSendsTheDevicesCsr_andOpensTheInstallGuideWithThePkcs12OfTheIssuedCertificate() {
        val activity = Robolectric.buildActivity(DeviceRegisterActivity::class.java).setup().get()
        val register = activity.findViewById<View>(R.id.btn_register)
        waitFor { register.visibility == View.VISIBLE }
        register.performClick()
        var started: Intent? = null
        waitFor {
            started = shadowOf(activity).peekNextStartedActivityForResult()?.intent
            started != null
        }
        assertEquals(DeviceRegisterLocalHtmlActivity::class.java.name, started!!.component!!.className)

        val p12 = KeyStore.getInstance("PKCS12")
        p12.load(ByteArrayInputStream(Base64.decode(started!!.getStringExtra("data_cert"), Base64.DEFAULT)), CharArray(0))
        val leaf = p12.getCertificate(p12.aliases().nextElement()) as X509Certificate
        val issued = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(server.device.issuedCerts.single().toByteArray()))
        assertEquals(issued, leaf)
        assertEquals("CN=Trusted-Device-ICA-SealSuite", leaf.issuerX500Principal.name)
        assertTrue(leaf.subjectX500Principal.name, leaf.subjectX500Principal.name.contains("CN=APPD-MO-"))
        assertEquals(leaf.publicKey.algorithm, p12.getKey(p12.aliases().nextElement(), CharArray(0)).algorithm)
    }
}
