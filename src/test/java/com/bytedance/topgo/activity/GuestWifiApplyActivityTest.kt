package com.bytedance.topgo.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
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
import org.robolectric.shadows.ShadowToast
import standin.CompanyServerStandIn
import unnamed.AppPrefs

/** corplink://guest_wifi: the employee applies for guest Wi-Fi accounts; the server's guest licence is not active. */
@RunWith(RobolectricTestRunner::class)
class GuestWifiApplyActivityTest {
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

    @Test
    fun inactiveLicenceIsRefusedWithTheExpiredTipAndTheScreenCloses() {
        val activity = Robolectric.buildActivity(GuestWifiApplyActivity::class.java).setup().get()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.license_guest_expired_tips), ShadowToast.getTextOfLatestToast())
    }

    private fun rowWithPhone(list: RecyclerView, phone: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_phone)?.text?.toString() == phone }

    /** Behind the licence check: what GuestWifiApplyActivity shows for a setting with input types. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the header card and the record on one screen
    fun applyForAVisitorsPhone_theRecordIsListed_itsPasswordPageShowsTheServersAccount() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = ViewModelProvider(host)[GuestWifiViewModel::class.java]
        vm.getGuestSetting()
        waitFor { vm.wifiSetting.value != null }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GuestWifiInfoFragment()).commitNow()
        val fragment = host.supportFragmentManager.fragments.single() as GuestWifiInfoFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitFor { list.findViewById<EditText>(R.id.et_phone) != null }

        list.findViewById<EditText>(R.id.et_phone).setText("13800001111")
        list.findViewById<View>(R.id.btn_mode1).performClick()
        waitFor { rowWithPhone(list, "13800001111") != null }

        val record = server.wifi.guestRecords.single()
        assertEquals("13800001111", record.get("mobile").asString)
        assertEquals(1, record.get("type").asInt)
        val row = rowWithPhone(list, "13800001111")!!
        row.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GuestWifiPasswordActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(GuestWifiPasswordActivity::class.java, intent).setup().get()
        assertEquals(record.get("account").asString, page.findViewById<TextView>(R.id.account).text.toString())
        assertEquals(record.get("password").asString, page.findViewById<TextView>(R.id.password).text.toString())
        assertEquals(standin.WifiStandIn.GUEST_SSID, page.findViewById<TextView>(R.id.wifi_name).text.toString())
    }

    /** Records: running accounts first, ended ones under "history"; an ended account no longer opens its password. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun endedGuestAccountsAreListedAsHistoryAndDoNotOpen() {
        val now = System.currentTimeMillis() / 1000
        server.wifi.addGuestAccount(1, "13900003333", 0, now - 7200, now - 3600)
        server.wifi.addGuestAccount(1, "13900004444", 0, now - 60, now + 3600)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = ViewModelProvider(host)[GuestWifiViewModel::class.java]
        vm.getGuestSetting()
        waitFor { vm.wifiSetting.value != null }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GuestWifiInfoFragment()).commitNow()
        val list = host.supportFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitFor { rowWithPhone(list, "13900003333") != null && rowWithPhone(list, "13900004444") != null }

        val texts = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.tv_section)?.text?.toString() ?: row.findViewById<TextView>(R.id.tv_phone)?.text?.toString()
        }
        assertEquals(
            listOf(host.getString(R.string.guest_wifi_records_section_future), "13900004444",
                host.getString(R.string.guest_wifi_records_section_history), "13900003333"),
            texts.filterNotNull().filter { it.isNotEmpty() }
        )
        val ended = rowWithPhone(list, "13900003333")!!
        assertEquals(host.getString(R.string.guest_wifi_status_expired), ended.findViewById<TextView>(R.id.tv_status).text.toString())
        ended.performClick()
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
