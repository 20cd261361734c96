/*
 * Checks that remote flags change what the app does. The test fills the server's flag map and
 * fetches the flags with HomeViewModel.getFeatureFlagConfig. Only keys under the client config
 * prefix come back, so the VPN flag set alongside them must be filtered out. With the browser flag
 * on, a search result opened from the search page must go to an external browser. The server and
 * the Logger2.featureFlags cache are shared by the class, so the finally block resets both
 * whatever the outcome.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.PushContainerActivity
import com.bytedance.topgo.utils.Extras
import com.bytedance.topgo.utils.PushAction
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.HomeStandIn
import unnamed.Logger2

/** Feature flags (remote config) fetched as the main screen does, against the company server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun adminsBrowserFlagMakesAppsOpenInTheSystemBrowser() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        server.home.flags["common.config.client_web_open_by_browser"] =
            HomeStandIn.Flag(true, "open_by_browser", "Open in the system browser")
        server.home.flags["common.config.client_feedback_hidden"] = HomeStandIn.Flag(false, "show_feedback_entry", "Show")
        // This flag lies outside the client prefix and shows that the fetch filters by key.
        server.home.flags["vpn.config.split"] = HomeStandIn.Flag(true, "on", "On")
        try {
            val vm = HomeViewModel(app)
            vm.getFeatureFlagConfig()
            waitFor { vm.flagResultBean.value != null }
            // only the flags under the client prefix come back
            assertEquals(
                setOf("common.config.client_web_open_by_browser", "common.config.client_feedback_hidden"),
                vm.flagResultBean.value!!.results.map { it.key }.toSet())

            // a browser on the device
            val browser = ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
            }
            // Robolectric resolves no activity for a VIEW intent unless one is registered. This
            // gives the app's URL a browser to resolve to.
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "/apps/wiki")), browser)

            val open = Intent(app, PushContainerActivity::class.java)
                .putExtra(Extras.KEY_EXTRA_PAGE_TYPE, PushAction.ACTION_SEARCH)
            // The page-type extra set to ACTION_SEARCH makes PushContainerActivity show its search
            // page.
            val search = Robolectric.buildActivity(PushContainerActivity::class.java, open).setup().get()
            val results = search.findViewById<RecyclerView>(R.id.rv_search_result)
            search.findViewById<EditText>(R.id.et_search).setText("wiki")
            // Search runs asynchronously, so the list must be visible and hold items before a row
            // can be clicked.
            waitFor { results.visibility == View.VISIBLE && (results.adapter?.itemCount ?: 0) > 0 }
            // RecyclerView creates its child views only during layout. A measure and a layout at a
            // fixed 1080 by 2000 size are needed before getChildAt(0) returns the first result
            // row.
            results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            results.layout(0, 0, 1080, 2000)
            results.getChildAt(0).performClick()

            // With the browser flag on, the click must start a VIEW intent for the app's URL
            // rather than an in-app page.
            val started = shadowOf(search).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(server.baseUrl() + "/apps/wiki", started.dataString)
        } finally {
            server.home.flags.clear()
            // Clearing the cached flags keeps later tests in the same process from seeing this
            // test's flags.
            Logger2.featureFlags = null
        }
    }
}
