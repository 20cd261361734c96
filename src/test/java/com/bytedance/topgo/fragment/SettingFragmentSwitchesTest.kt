/*
 * Checks the settings page's switches and language row without a server. SettingFragment is added
 * to a plain AppCompatActivity and two switches are clicked. The test then checks the stored
 * flags, the count of vibrate events and the switch states of a freshly opened page. Events
 * subscribes on EventBus to count VibrateChangedEvent posts, and finally unregisters it so it does
 * not leak into other tests. row maps slot 4 to the binding's fourth item and any other slot to
 * the third.
 */
package com.bytedance.topgo.fragment

import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DatePickerBinding
import unnamed.DomainHelper
import unnamed.ItemSettingBinding
import unnamed.VibrateChangedEvent

/** The settings page: its switches keep the user's choice, and the language row opens the system's language settings. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentSwitchesTest {
    class Events {
        val vibrate = mutableListOf<VibrateChangedEvent>()
        @Subscribe
        fun on(e: VibrateChangedEvent) {
            vibrate.add(e)
        }
    }

    private fun open(): Pair<AppCompatActivity, SettingFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = SettingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Idling runs the posted work, so the rows show their stored values before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        return host to page
    }

    private fun SettingFragment.row(slot: Int): ItemSettingBinding {
        val b = binding as DatePickerBinding
        return (if (slot == 4) b.fourth else b.third) as ItemSettingBinding
    }

    @Test
    fun switchesKeepTheUsersChoice_languageRowOpensSystemSettings() {
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            val (host, page) = open()
            // voice and vibrate start off
            assertFalse(page.row(4).cSwitch.isChecked)
            assertFalse(page.row(3).cSwitch.isChecked)
            page.row(4).cSwitch.performClick()
            page.row(3).cSwitch.performClick()
            // Idles so the click handlers' writes and the event post finish before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(DomainHelper.getBoolean("is_voice_on", false))
            assertTrue(DomainHelper.getBoolean("is_vibrate_on", false))
            // Only one of the two clicks may post a vibrate event.
            assertEquals(1, events.vibrate.size)

            // the page opened again shows the stored choice
            val (_, again) = open()
            assertTrue(again.row(4).cSwitch.isChecked)
            assertTrue(again.row(3).cSwitch.isChecked)

            (page.binding.first as android.view.View).performClick()
            // The language row starts the system's locale settings, not a page inside the app.
            assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(host).nextStartedActivity.action)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
