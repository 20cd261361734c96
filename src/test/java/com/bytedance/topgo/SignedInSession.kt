/*
 * signIn writes the host, company name, certificate, session cookie and user info straight into
 * AppPrefs and returns the session token. waitFor drives the paused main looper until a condition
 * holds. openFromToolbox uses waitFor to start MainActivity and reach a toolbox row.
 * forgetFileProviderRoots clears a static cache between tests.
 */
package com.bytedance.topgo

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.UserInfo
import okhttp3.Cookie
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AccountStandIn
import standin.CompanyServerStandIn
import unnamed.AppPrefs
import java.time.Duration

/**
 * Puts the app in the state its activation and sign-in leave behind, against the server stand-in:
 * the company host as ActivateActivity stores it, the session cookie as CookieJarImpl stores the
 * sign-in answer's cookie, and the user as the sign-in's SaveUserInfo stores it.
 */
object SignedInSession {
    fun signIn(server: CompanyServerStandIn, userid: String = "alice"): String {
        // What a previous user (an earlier test in this JVM) left behind goes, as at logout.
        AppPrefs.getInstance().clearUserData()
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
        AppPrefs.putGlobalString("activate_name", "Demo Company")
        AppPrefs.putGlobalString("self_signed_cert", server.vpn.certificatePem())
        // The token opened for userid on the server becomes the cookie's value, so requests
        // carrying the cookie belong to that session.
        val token = server.account.openSession(userid)
        val cookie = Cookie.Builder().domain("127.0.0.1").path("/").name(AccountStandIn.SESSION_COOKIE)
            .value(token).expiresAt(253402300799999L).build()
        AppPrefs.getInstance().saveCookie(cookie.name, cookie, true)
        // userid must exist in the server's users, or this fails with a NullPointerException.
        val u = server.account.users[userid]!!
        AppPrefs.saveUserInfo(UserInfo().apply {
            id = u.id
            this.userid = u.userid
            fullName = u.fullName
            email = u.email
            mobile = u.mobile
            openId = ""
            avatar = ""
        })
        return token
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, but Robolectric gives every test new
     * data dirs: forget the roots of an earlier test.
     */
    fun forgetFileProviderRoots() {
        // sCache is a private static field, so it is reached by reflection; clearing it makes the
        // next FileProvider use resolve its roots again.
        val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        cache.isAccessible = true
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Runs the main looper until [done] (network answers come on OkHttp threads), its clock moving on [tick] ms a round
     * (the app's own delays and polls come due); fails when [seconds] pass first.
     */
    fun waitFor(seconds: Int = 10, tick: Long = 0, done: () -> Boolean) {
        // Real time bounds the wait, while the looper's own clock moves only through idleFor. With
        // seconds 10 and tick 50, the wait lasts up to about 10 s of real time, and a 1000 ms app
        // delay comes due after 20 rounds.
        val end = System.currentTimeMillis() + seconds * 1000L
        // A condition that is already true returns at once, after only the final idle.
        while (!done()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).run { if (tick > 0) idleFor(Duration.ofMillis(tick)) else idle() }
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Opens a page as the signed-in user does: the main window, then its home toolbox entry of [link] (the server's
     * lab entries), once the main window's /api/setting has arrived too (the server version the pages read at opening).
     * The page that entry started (set up), or null when none was.
     */
    fun openFromToolbox(link: String): Activity? {
        AppPrefs.putGlobalString("activate_code", "demo")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var row: View? = null
        waitFor {
            val list = main.mHomeFragment?.takeIf { it.view != null }?.binding?.rvToolbox
            val items = (list?.adapter as? ListAdapter<*, *>)?.currentList.orEmpty()
            // indexOfFirst gives -1 while no item has the link, which finds no view holder, so the
            // wait goes on; an item that is not a LabInfoBean throws.
            row = list?.findViewHolderForAdapterPosition(items.indexOfFirst { (it as LabInfoBean).link == link })?.itemView
            // -1 is only the default passed here, so any stored server_version ends the wait.
            row != null && AppPrefs.getInstance().getOrDefault("server_version", -1) != -1
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every intent started so far, so the one taken after the click is the entry's.
        while (app.nextStartedActivity != null) Unit
        row!!.performClick()
        val intent = app.nextStartedActivity ?: return null
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
}
