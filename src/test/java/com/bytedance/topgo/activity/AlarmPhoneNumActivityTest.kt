/*
 * Checks the alarm-number screen against a CompanyServerStandIn shared by the class. The imported
 * version is kept in the MMKV store alarm_number under demo_alarm. The first test downloads with
 * nothing stored and expects a vCard Intent through the app's FileProvider, with the version
 * saved. The second makes opening fail and expects a toast with nothing saved. The third stores an
 * older version and expects the steps for deleting the old contact.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J17: the company's alarm numbers, fetched for the signed-in user and handed to the contacts app as a vCard. */
@RunWith(RobolectricTestRunner::class)
class AlarmPhoneNumActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    @Test
    fun downloadOpensTheServersVCardAndRemembersItsVersion() {
        SignedInSession.signIn(server)
        SignedInSession.forgetFileProviderRoots()
        val activity = Robolectric.buildActivity(AlarmPhoneNumActivity::class.java,
            Intent().putExtra("title", "Alarm numbers")).setup().get()
        val title = activity.findViewById<TextView>(R.id.tv_title)
        // The title stays empty until the server's answer arrives; the assert below shows it is
        // the server's title, not the title extra.
        SignedInSession.waitFor { title.text.isNotEmpty() }
        assertEquals("Demo Company emergency", title.text.toString())
        // First import: no "delete the old contact" step.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_guide_delete).visibility)

        assertEquals(activity.getString(R.string.alarm_go_download), activity.findViewById<TextView>(R.id.tv_guide_go_download).text.toString())
        activity.findViewById<View>(R.id.tv_guide_go_download).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("text/x-vcard", view.type)
        // The contacts app needs read permission on the FileProvider Uri to import the file.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(activity.packageName + ".fileprovider", view.data!!.authority)
        assertEquals("demo_alarm_2.vcf", view.data!!.lastPathSegment)
        // The vCard is read from the external cache directory under the file name the Uri ends
        // with.
        val vcf = java.io.File(activity.externalCacheDir, "demo_alarm_2.vcf").readText()
        assertTrue(vcf, vcf.contains("TEL;TYPE=WORK:+86 10 0000 1100"))
        // 2 matches the version in demo_alarm_2.vcf; -1 is returned only when the key is absent.
        assertEquals(2, MMKV.mmkvWithID("alarm_number").decodeInt("demo_alarm", -1))
    }

    @Test
    fun withNoAppForVCardsTheDownloadSaysSoAndIsNotTakenAsImported() {
        SignedInSession.signIn(server)
        SignedInSession.forgetFileProviderRoots()
        val activity = Robolectric.buildActivity(AlarmPhoneNumActivity::class.java).setup().get()
        SignedInSession.waitFor { activity.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        // With checkActivities(true), starting an Intent that no activity resolves throws, so the
        // vCard cannot be opened.
        shadowOf(activity.application).checkActivities(true)
        activity.findViewById<View>(R.id.tv_guide_go_download).performClick()
        assertEquals(activity.getString(R.string.alarm_phone_open_contact_failed), ShadowToast.getTextOfLatestToast())
        // decodeInt returns its fallback -1: no version was stored because the open failed.
        assertEquals(-1, MMKV.mmkvWithID("alarm_number").decodeInt("demo_alarm", -1))
    }

    @Test
    fun aNewerVersionOnTheServerAsksToDeleteTheOldContactFirst() {
        SignedInSession.signIn(server)
        // A stored version of 1, below the server's 2, is what brings up the delete steps.
        MMKV.mmkvWithID("alarm_number").encode("demo_alarm", 1)
        val activity = Robolectric.buildActivity(AlarmPhoneNumActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.tv_title)
        SignedInSession.waitFor { title.text.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_guide_delete).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_guide_delete_old).visibility)
        assertEquals(activity.getString(R.string.alarm_phone_guide_download_tips, 2, "Demo Company emergency"),
            activity.findViewById<TextView>(R.id.tv_guide_download_tips).text.toString())

        // The delete step opens the contacts app.
        activity.findViewById<View>(R.id.tv_guide_delete).performClick()
        // The delete step's Intent carries the contacts people Uri.
        assertEquals("content://contacts/people/", shadowOf(activity).nextStartedActivity.data.toString())
    }
}
