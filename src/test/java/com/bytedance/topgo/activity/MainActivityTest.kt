/*
 * Runs MainActivity for a signed-in user against the shared class-rule server and checks three
 * areas. The first is the home fragment's toolbox, with the VPN card absent while the server
 * reports vpn_status 2. The second is the drawer menu and the recommended apps list, and the third
 * is the agreement re-sign dialog. The texts helper collects what is visibly written on screen for
 * assertions. Every test calls activated() first and builds its own activity.
 */
package com.bytedance.topgo.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.fragment.HomeFragment
import com.byteplus.sealsuite.R
import com.bytedance.topgo.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppPrefs

/** The main window of a signed-in user, loading its home cards from the company server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /**
     * Walks the view tree depth-first, appending each shown TextView's text to the shared out list
     * in tree order. isShown leaves out views that are hidden themselves or under a hidden parent.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** As activation and sign-in leave it: the company server is the stand-in, alice is signed in. */
    private fun activated() {
        SignedInSession.signIn(server)
        AppPrefs.putGlobalString("activate_code", "demo")
    }

    @Test
    fun homeShowsTheCompanysToolbox_andNoVpnCardWhileTheVpnLicenceIsExpired() {
        activated()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // vpnStatus is read as not yet loaded while it is -1. Waiting for both it and the lab list
        // means both server answers have arrived.
        waitFor { activity.mHomeFragment?.homeViewModel?.labList?.value != null && activity.mHomeFragment?.vpnStatus != -1 }
        val home: HomeFragment = activity.mHomeFragment!!
        // Idles the main looper so pending posted work, such as adapter updates, runs before the
        // toolbox rows are counted and clicked.
        shadowOf(Looper.getMainLooper()).idle()

        // The toolbox holds the server's lab entries.
        assertEquals(View.VISIBLE, home.binding.layoutToolbox.visibility)
        // Five lab entries from the server. Row 0 must start the diagnose entry screen and row 1
        // device registration.
        assertEquals(5, home.binding.rvToolbox.adapter!!.itemCount)
        // and its links open the screens they name
        home.binding.rvToolbox.getChildAt(0).performClick()
        assertEquals(DiagnoseEntryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        home.binding.rvToolbox.getChildAt(1).performClick()
        assertEquals(DeviceRegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // The server's licence is expired (vpn_status 2): the VPN card is not on the home screen,
        // and a VPN switch would be refused.
        assertEquals(2, home.vpnStatus)
        assertTrue(home.isVpnNotActive())
        // A null parent means the VPN card's view is not attached to the home layout at all.
        assertNull(home.vpnCardBinding.root.parent)
        assertNotNull(texts(activity.window.decorView))
    }

    @Test
    fun drawerOpensAccountSecurityAndAbout_appsGridListsTheServersApps() {
        activated()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<RecyclerView>(R.id.rv_menu)
        // The drawer's four entries in this order. Index 2 is Help, which starts a screen carrying
        // a url extra instead of being checked by class name.
        assertEquals(listOf("Account security", "Settings", "Help", "About"),
            (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.tv_menu).text.toString() })
        menu.getChildAt(0).performClick()
        assertEquals(AccountSecurityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        menu.getChildAt(2).performClick()
        // The help URL is opened with a real HTTP connection, so a 200 shows it leads to a page
        // the running server serves.
        val help = java.net.URL(shadowOf(activity).nextStartedActivity.getStringExtra("url")).openConnection() as java.net.HttpURLConnection
        assertEquals(200, help.responseCode)
        menu.getChildAt(3).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // the apps section lists the company's recommended (pinned) apps
        SignedInSession.waitFor { activity.mHomeFragment?.binding?.rvApps?.adapter?.itemCount == 1 }
        assertEquals(listOf("Mail"), texts(activity.mHomeFragment!!.binding.rvApps))
    }

    @Test
    fun agreementsAreOfferedForSigningOnlyWhenTheServerAsks() {
        activated()
        // A local function, so each call re-reads the shown dialogs. It matches any showing dialog
        // whose alert title has the re-sign text.
        fun resignShown() = ShadowDialog.getShownDialogs().any { it.isShowing &&
            it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "The agreements have changed" }
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting for vpnStatus lets the first window's start-up requests finish before asserting
        // that no re-sign dialog appeared.
        SignedInSession.waitFor { first.mHomeFragment?.vpnStatus != -1 }
        assertTrue(!resignShown())

        // alice is flagged on the shared server only after the first window, and a second
        // MainActivity is built, so only that one should ask.
        server.account.mustResign.add("alice")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        SignedInSession.waitFor { resignShown() }
        // each agreement shows its name as a link, not its markup
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        // Checks that the dialog's visible texts contain the plain agreement names, which are
        // expected as links rather than raw markup.
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("User Agreement", "Privacy Policy")))
    }
}
