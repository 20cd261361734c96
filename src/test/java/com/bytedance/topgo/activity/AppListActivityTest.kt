/*
 * Opens AppListActivity against a CompanyServerStandIn shared by the class and reads its
 * RecyclerViews through rows, which forces a 1080 by 4000 measure and layout. The test checks the
 * group titles, then follows the top row to the search page in PushContainerActivity. Each query
 * it types waits both for the server to record it in home.searches and for the matching views to
 * change before asserting.
 */
package com.bytedance.topgo.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** All apps by group and the app search, against the company server stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class AppListActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private fun rows(rv: RecyclerView): List<View> {
        // childCount only counts laid-out rows, so a fixed measure and layout are forced; 4000 px
        // of height leaves room for every row the test reads.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun groupTitles(rv: RecyclerView): List<String> =
        rows(rv).mapNotNull { it.findViewById<TextView?>(R.id.tv_group_title)?.text?.toString() }

    @Test
    fun allAppsShowByGroup_searchShowsTheServersMatches_andOpensTheChosenApp() {
        val list = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        val rvApps = list.findViewById<RecyclerView>(R.id.rv_apps)
        // The empty query is the list's own load; more than one item means groups arrived besides
        // the search row at the top.
        waitFor { server.home.searches.contains("") && (rvApps.adapter?.itemCount ?: 0) > 1 }
        val expected = listOf(list.getString(R.string.home_common_app_title), "Office", "Engineering",
            list.getString(R.string.apps_group_default))
        assertEquals(expected, groupTitles(rvApps))

        // the search row on top opens the search page
        rows(rvApps)[0].performClick()
        val searchIntent = shadowOf(list).nextStartedActivity
        assertEquals(PushContainerActivity::class.java.name, searchIntent.component?.className)
        val search = Robolectric.buildActivity(PushContainerActivity::class.java, searchIntent).setup().get()
        // Idles the main looper so the search page's pending main-thread work runs before its
        // views are used.
        shadowOf(Looper.getMainLooper()).idle()
        val input = search.findViewById<EditText>(R.id.et_search)
        val results = search.findViewById<RecyclerView>(R.id.rv_search_result)
        input.setText("mail")
        waitFor { server.home.searches.contains("mail") && results.visibility == View.VISIBLE }
        val names = rows(results).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf("Mail", "Expenses"), names)

        input.setText("payroll")
        val empty = search.findViewById<View>(R.id.layout_empty)
        waitFor { server.home.searches.contains("payroll") && empty.visibility == View.VISIBLE }
        // With no matches the result list is hidden and the empty layout shown instead.
        assertEquals(View.GONE, results.visibility)

        input.setText("wiki")
        waitFor { server.home.searches.contains("wiki") && results.visibility == View.VISIBLE }
        rows(results)[0].performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(CommonWebviewActivity::class.java.name, opened.component?.className)
        // The first wiki match opens in CommonWebviewActivity at the server's app URL, followed by
        // a lang query.
        assertTrue(opened.getStringExtra("url")!!.startsWith(server.baseUrl() + "/apps/wiki?lang="))
    }
}
