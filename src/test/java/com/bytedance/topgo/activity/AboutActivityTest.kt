/*
 * Drives the About screen for a signed-in user against one CompanyServerStandIn shared by the
 * whole class. confirmUpdate opens About, waits for the setting info and taps the first row. It
 * confirms the dialog and returns the activity with the upgrade Intent rebuilt from the view
 * model's setting info. The update tests then run UpgradeVersionService on that Intent themselves.
 * FailWatcher listens on the default EventBus for UpgradeFailedEvent, and cancelShown carries the
 * dialog's cancel-button visibility from confirmUpdate to the test that called it.
 */
package com.bytedance.topgo.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.service.UpgradeVersionService
import com.bytedance.topgo.viewmodel.AboutViewModel
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.byteplus.sealsuite.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.Logger2
import unnamed.UpgradeFailedEvent
import standin.HomeStandIn

/** J24: About -> check update -> confirm -> the APK is downloaded, checked against the server's MD5 and handed to the installer. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        /**
         * A getter, so each access reads the server the rule started in before(), not a value
         * fixed when the companion is created.
         */
        private val server get() = standIn.server
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Watches the upgrade's failure event (ahead of AboutActivity, which ends its delivery). */
    class FailWatcher {
        // failed may be set on the thread that posts the event while waitFor polls it on the test
        // thread.
        @Volatile
        var failed = false

        @Subscribe(priority = 2)
        fun onFail(e: UpgradeFailedEvent) {
            failed = true
        }
    }

    /**
     * Written by confirmUpdate from the negative button's visibility; it starts true, so only a
     * run that finds the button hidden makes it false.
     */
    private var cancelShown = true

    /** Opens About, taps "check update" and confirms the dialog; returns the activity and the work the app enqueued. */
    private fun confirmUpdate(): Pair<AboutActivity, Intent> {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Security Client v1.0.0", a.findViewById<TextView>(R.id.tv_app).text.toString())
        val vm = ViewModelProvider(a)[AboutViewModel::class.java]
        // settingInfo goes into the work Intent built below, so it must have arrived before the
        // row is tapped.
        SignedInSession.waitFor { vm.settingInfo.value != null }
        val list = a.findViewById<RecyclerView>(R.id.list_about)
        // Position 0 is the row tapped for the update; findViewHolderForAdapterPosition gives null
        // if that row is not laid out, and !! turns that into a failure.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        SignedInSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Faster sign-in", (dialog.findViewById<android.widget.TextView>(R.id.tv_desp)).text.toString())
        // Read before the positive click, which closes the dialog.
        cancelShown = dialog.findViewById<View>(R.id.btn_negative).visibility == View.VISIBLE
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        assertFalse("the update dialog closes", dialog.isShowing)
        // The job the app hands to JobScheduler (JobIntentService): the same work the system then runs.
        val work = Intent(app, UpgradeVersionService::class.java).setAction("upgrade")
            .putExtra("extra1", vm.settingInfo.value)
        return a to work
    }

    @Test
    fun companysAgreementsAreListed_aTapOpensItsPage() {
        SignedInSession.signIn(server)
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.list_about)
        // A function rather than a value: each call rescans the current children, so waitFor sees
        // rows that are bound after the list loads.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { LoginScreens.texts(it).contains("Privacy Policy") } }
        SignedInSession.waitFor { row() != null }
        row()!!.performClick()
        // The started Intent's url extra must lead to the server's agreement page; startsWith
        // leaves the query string after the question mark free.
        assertTrue(shadowOf(a).nextStartedActivity.getStringExtra("url")!!.startsWith(server.baseUrl() + "/agreement/2?"))
    }

    @Test
    fun hiddenFeedbackLeavesTheCompanysAgreementsListed() {
        SignedInSession.signIn(server)
        // Sets the feedback-hiding flag on the shared server; the finally block clears all flags
        // so later tests in the class start without it.
        server.home.flags["common.config.client_feedback_hidden"] = HomeStandIn.Flag(true, "hidden_feedback_entry", "Hide")
        try {
            val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            val list = a.findViewById<RecyclerView>(R.id.list_about)
            val texts = { (0 until list.childCount).flatMap { LoginScreens.texts(list.getChildAt(it)) } }
            SignedInSession.waitFor { "Privacy Policy" in texts() && "Feedback" !in texts() }
            // The flags come again (as on every opening) after the agreements were listed.
            val flags = Logger2.featureFlags
            ViewModelProvider(a)[HomeViewModel::class.java].getFeatureFlagConfig()
            SignedInSession.waitFor { Logger2.featureFlags !== flags }
            assertTrue(texts().toString(), "Privacy Policy" in texts())
            assertFalse("Feedback" in texts())
        } finally {
            server.home.flags.clear()
        }
    }

    @Test
    fun newVersionIsDownloadedCheckedAndHandedToTheInstaller() {
        SignedInSession.signIn(server)
        // A 300,000-byte body built from a fixed formula, so the saved file can be compared byte
        // for byte at the end.
        val apk = ByteArray(300_000) { (it * 31 + 7).toByte() }
        // The last argument is false here and true in the forced test; it decides whether the
        // dialog keeps its cancel button, as the cancelShown asserts check.
        server.account.publishUpdate("9.1.0", "Faster sign-in", apk, false)
        // Makes PackageManager report that this app may request package installs.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        SignedInSession.forgetFileProviderRoots()

        val (a, work) = confirmUpdate()
        assertTrue(cancelShown)
        // As the system runs it: the work on a worker thread, then the service is destroyed.
        val service = Robolectric.buildService(UpgradeVersionService::class.java, work).create()
        // A separate thread runs the work the way a worker thread would; join waits for the
        // download to finish before the service is destroyed.
        Thread { service.get().onHandleWork(work) }.apply { start(); join() }
        service.destroy()
        var install: Intent? = null
        SignedInSession.waitFor {
            // Each call takes the next started activity off Robolectric's queue; only one with the
            // APK MIME type ends the wait, and others are skipped.
            install = shadowOf(a).nextStartedActivity?.takeIf { it.type == "application/vnd.android.package-archive" }
            install != null
        }
        assertNotNull("the installer is opened", install)
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals(app.packageName + ".fileprovider", install!!.data!!.authority)
        // The file name comes from the content Uri's last segment and is resolved inside the app's
        // upgrade directory.
        val saved = File(UpgradeVersionService.getUpgradeDir(app), install!!.data!!.lastPathSegment!!).readBytes()
        assertArrayEquals(apk, saved)
        assertTrue("the progress dialog is gone", ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun forcedUpgradeHasNoCancel_damagedDownloadIsNotInstalled() {
        SignedInSession.signIn(server)
        val apk = ByteArray(120_000) { (it * 13 + 1).toByte() }
        server.account.publishUpdate("9.2.0", "Faster sign-in", apk, true)
        // Damages the published APK, so the download that follows is expected to fail its check.
        server.account.damagePublishedApk()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)

        val (a, work) = confirmUpdate()
        assertFalse("must_upgrade: no cancel button", cancelShown)
        val watcher = FailWatcher()
        // Registered before the work runs, so an UpgradeFailedEvent posted during onHandleWork
        // reaches the watcher.
        EventBus.getDefault().register(watcher)
        val service = Robolectric.buildService(UpgradeVersionService::class.java, work).create().get()
        service.onHandleWork(work)
        SignedInSession.waitFor { watcher.failed }
        EventBus.getDefault().unregister(watcher)
        assertTrue("the upgrade reports the failure", watcher.failed)
        // apkPath is where the service keeps the APK; no file there means the damaged bytes were
        // not kept under that name.
        assertFalse("a damaged download is not kept as the APK", File(service.apkPath).exists())
        // No activity was started, so no installer was opened.
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
