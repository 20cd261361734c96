/*
 * Exercises the trusted-device screen opened from the toolbox link, each test on a fresh server
 * with a signed-in session. The tests list the devices and remove one after a confirmation dialog,
 * apply for a larger device quota and see the application listed as pending, and register this
 * phone through the server's certificate guide. The next screen is reached by reading the intent
 * the current one started and building that activity from it. Results are read both from the views
 * and from the server's recorded devices and approvals. Every asynchronous load is polled with
 * waitFor before anything is asserted.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.security.KeyChain
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shadows.ShadowKeyChain
import shadows.ShadowWireguard
import unnamed.DeviceUtils
import com.bytedance.topgo.view.CustomSpinner
import java.net.URL

/** The home toolbox's device registration entry (corplink://trust_device): the employee's trusted devices (BYOD) and the device quota. */
@RunWith(RobolectricTestRunner::class)
class DeviceRegisterActivityTest {
    /**
     * A method rule rather than a class rule, so every test starts from the same two trusted
     * devices and no approvals.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    /** A fresh server; signed in there. */
    @Before
    fun signedIn() {
        SignedInSession.signIn(server)
    }

    /**
     * Reads only the rows attached to the RecyclerView, so rows outside its height are missed;
     * rows with no name view are dropped by mapNotNull.
     */
    private fun names(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_device_name)?.text?.toString() }

    @Test
    fun listsTheTrustedDevices_untrustAfterConfirmRemovesOne() {
        val activity = SignedInSession.openFromToolbox("corplink://trust_device")!!
        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        SignedInSession.waitFor { names(list).size == 2 }
        assertEquals(listOf("Alice's MacBook", "Alice's old phone"), names(list))

        // Finds the row by its shown name rather than its position, so the test does not depend on
        // list order.
        val old = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_device_name).text.toString() == "Alice's old phone" }
        old.findViewById<View>(R.id.btn_cancel).performClick()
        // Runs the queued main-thread work so the confirmation dialog exists before
        // getLatestDialog looks it up.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()

        SignedInSession.waitFor { names(list) == listOf("Alice's MacBook") }
        assertEquals(listOf("Alice's MacBook"), names(list))
        // The server must have dropped the device too, not only the list on screen.
        assertEquals(listOf("did-laptop-1"), server.device.devices.map { it.did })
    }

    @Test
    fun quotaApplicationFromTheDevicePageReachesTheServerWithTheChosenQuotaAndReason() {
        val register = SignedInSession.openFromToolbox("corplink://trust_device")!!
        SignedInSession.waitFor { register.findViewById<RecyclerView>(R.id.rv_devices).childCount > 0 }
        // Waiting for the first row ensures the page finished loading before the toolbar's right
        // text is tapped to open the quota application.
        register.findViewById<View>(R.id.tv_right).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BYODApplyQuotaActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(BYODApplyQuotaActivity::class.java, intent).setup()
        val activity = controller.get()
        val apply = activity.findViewById<View>(R.id.btn_apply)
        // Applying for the quota the employee already has is not possible.
        assertEquals(false, apply.isEnabled)

        activity.findViewById<CustomSpinner>(R.id.spinner_apply).setSelection(2) // 3, 4, [5]
        // Lets the spinner's selection listener run on the main looper before the button state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(apply.isEnabled)
        // An empty reason is refused on the phone.
        apply.performClick()
        assertEquals(activity.getString(R.string.byod_apply_quota_empty_reason), ShadowToast.getTextOfLatestToast())
        // The refused click must not have reached the server.
        assertEquals(0, server.device.approvals.size)

        // Padded with spaces; the content assertion below shows the reason arrives trimmed.
        activity.findViewById<EditText>(R.id.et_apply_reason).setText("  a second test phone  ")
        apply.performClick()
        SignedInSession.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.byod_apply_quota_success), ShadowToast.getTextOfLatestToast())
        // Spinner index 2 maps to a quota of 5, as the inline comment above lists.
        assertEquals(5, server.device.approvals[0].get("quota").asInt)
        assertEquals("a second test phone", server.device.approvals[0].get("content").asString)

        // The application is listed on the records page, pending.
        activity.findViewById<View>(R.id.tv_right).performClick()
        val recordsIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BYODApplyQuotaRecordsActivity::class.java.name, recordsIntent.component!!.className)
        // setup() runs create, start and resume, so the records request is already under way when
        // it returns.
        val records = Robolectric.buildActivity(BYODApplyQuotaRecordsActivity::class.java, recordsIntent).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.rv_apply_records)
        SignedInSession.waitFor { list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals("a second test phone", row.findViewById<TextView>(R.id.tv_reason).text.toString())
        assertEquals(records.getString(R.string.byod_quota_record_status_pending), row.findViewById<TextView>(R.id.tv_apply_status).text.toString())
    }

    @Test
    @Config(shadows = [ShadowWireguard::class, ShadowKeyChain::class])
    fun registerIssuesTheDeviceCertificate_theGuideInstallsIt_andTheServerTrustsThisDevice() {
        val activity = SignedInSession.openFromToolbox("corplink://trust_device")!!
        val register = activity.findViewById<View>(R.id.btn_register)
        // Becomes visible asynchronously; the last assertion expects it hidden again once this
        // device is trusted.
        SignedInSession.waitFor { register.visibility == View.VISIBLE }
        register.performClick()
        var guide: Intent? = null
        SignedInSession.waitFor {
            guide = shadowOf(activity).peekNextStartedActivityForResult()?.intent
            guide != null
        }
        // The server's guide page in the web view; the user taps its install link.
        val url = guide!!.getStringExtra("url")!!
        assertEquals(server.baseUrl() + "/byod/register_guide.html", url)
        val html = Robolectric.buildActivity(DeviceRegisterLocalHtmlActivity::class.java, guide).setup().get()
        // Fetches the guide page directly and takes its first corplink link, the one a user would
        // tap.
        val link = Regex("href=\"(corplink://[^\"]+)\"").find(URL(url).readText())!!.groupValues[1]
        // Hands the link to the web view client as a tap would, which makes the page start the
        // system certificate installer.
        shadowOf(html.mWebView).webViewClient.shouldOverrideUrlLoading(html.mWebView, link)
        val install = shadowOf(html).nextStartedActivityForResult.intent
        assertEquals(KeyChain.createInstallIntent().action, install.action)
        ShadowKeyChain.install(install) // the system's certificate installer
        shadowOf(html).receiveResult(install, Activity.RESULT_OK, null)
        // The guide page closes itself as soon as the installer reports success.
        assertTrue(html.isFinishing)

        // Back on the page: the device proves it holds the certificate's key, the server trusts it.
        shadowOf(activity).receiveResult(guide, shadowOf(html).resultCode, null)
        val did = DeviceUtils.getDeviceId(activity)
        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        SignedInSession.waitFor { list.adapter!!.itemCount == 3 } // the third row lies below the list's height
        // This device's id is appended after the two devices the server starts with.
        assertEquals(listOf("did-laptop-1", "did-phone-old", did), server.device.devices.map { it.did })
        assertEquals(View.GONE, register.visibility)
    }
}
