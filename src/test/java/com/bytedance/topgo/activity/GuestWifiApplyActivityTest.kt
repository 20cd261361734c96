/*
 * Tests the guest Wi-Fi page opened from the toolbox, each test on a fresh server with a signed-in
 * session. With the server's default licence status, the page is refused and closes. openRecords
 * first sets the licence status to 0 and then opens the records list. Applying for a visitor's
 * phone creates a server record whose account and password appear on the password page. Accounts
 * seeded with past and future end times split into a future section and a history section, and
 * ended accounts do not open.
 */
package com.bytedance.topgo.activity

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
import org.robolectric.shadows.ShadowToast

/** The home toolbox's guest Wi-Fi entry: the employee applies for guest Wi-Fi accounts. */
@RunWith(RobolectricTestRunner::class)
class GuestWifiApplyActivityTest {
    /**
     * A method rule, so licence status and guest records reset for every test.
     */
    @get:Rule val standIn = StandInServerRule(0)
    private val server get() = standIn.server

    /** A fresh server; signed in there. */
    @Before
    fun signedIn() {
        SignedInSession.signIn(server)
    }

    /** The page as the Wi-Fi licence allows it: its records list. */
    private fun openRecords(): RecyclerView {
        // Setting 0 before the page opens is what lets the records show instead of the expired
        // tip; the refusal test relies on the server's default value.
        server.wifi.licenceStatus = 0
        val page = SignedInSession.openFromToolbox("corplink://guest_wifi")!!
        // The list exists only after the licence answer arrives; until then findViewById returns
        // null.
        SignedInSession.waitFor { page.findViewById<RecyclerView>(R.id.rv_list) != null }
        return page.findViewById(R.id.rv_list)
    }

    @Test
    fun inactiveLicenceIsRefusedWithTheExpiredTipAndTheScreenCloses() {
        val activity = SignedInSession.openFromToolbox("corplink://guest_wifi")!!
        SignedInSession.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.license_guest_expired_tips), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Checks only attached rows; section rows have no phone view and never match.
     */
    private fun rowWithPhone(list: RecyclerView, phone: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_phone)?.text?.toString() == phone }

    /** A setting with input types: the page shows GuestWifiInfoFragment. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the header card and the record on one screen
    fun applyForAVisitorsPhone_theRecordIsListed_itsPasswordPageShowsTheServersAccount() {
        val list = openRecords()
        // The application card is inside the list, so the phone field is searched there once it is
        // bound.
        SignedInSession.waitFor { list.findViewById<EditText>(R.id.et_phone) != null }

        list.findViewById<EditText>(R.id.et_phone).setText("13800001111")
        list.findViewById<View>(R.id.btn_mode1).performClick()
        SignedInSession.waitFor { rowWithPhone(list, "13800001111") != null }

        val record = server.wifi.guestRecords.single()
        assertEquals("13800001111", record.get("mobile").asString)
        // btn_mode1 sends type 1.
        assertEquals(1, record.get("type").asInt)
        val row = rowWithPhone(list, "13800001111")!!
        row.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GuestWifiPasswordActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(GuestWifiPasswordActivity::class.java, intent).setup().get()
        assertEquals(record.get("account").asString, page.findViewById<TextView>(R.id.account).text.toString())
        assertEquals(record.get("password").asString, page.findViewById<TextView>(R.id.password).text.toString())
        // The SSID shown is the server's fixed guest network name.
        assertEquals(standin.WifiStandIn.GUEST_SSID, page.findViewById<TextView>(R.id.wifi_name).text.toString())
    }

    /** Records: running accounts first, ended ones under "history"; an ended account no longer opens its password. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun endedGuestAccountsAreListedAsHistoryAndDoNotOpen() {
        // In seconds: the first account's window ended an hour ago, the second's runs for another
        // hour.
        val now = System.currentTimeMillis() / 1000
        server.wifi.addGuestAccount(1, "13900003333", 0, now - 7200, now - 3600)
        server.wifi.addGuestAccount(1, "13900004444", 0, now - 60, now + 3600)
        val list = openRecords()
        val host = list.context
        SignedInSession.waitFor { rowWithPhone(list, "13900003333") != null && rowWithPhone(list, "13900004444") != null }

        // Rows are read in screen order: a section row gives its title, any other row its phone
        // number.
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
        // null means the click on the ended account started no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
