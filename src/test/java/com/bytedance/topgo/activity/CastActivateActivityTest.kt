package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs

/** The scanner read a cast box's QR code (corplink://cast_activate?sn=&mac=&name=): bind the box to a meeting room. */
@RunWith(RobolectricTestRunner::class)
class CastActivateActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule(0)
        private val server get() = standIn.server
    }

    /** The company was activated: the app keeps the stand-in's address as its server. */
    @Before
    fun activated() {
        AppPrefs.putGlobalString("activate_host", server.baseUrl())
    }

    /**
     * Returns only the rows the RecyclerView has laid out as child views, not every item of its
     * adapter.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun pickARoomAndConfirm_theBoxIsBoundToThatRoomUnderTheSuggestedName() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CastActivateActivity::class.java)
            .putExtra("device_sn", "SN-0042").putExtra("device_mac", "02:00:00:00:00:42").putExtra("device_name", "CastBox Pro")
        val activity = Robolectric.buildActivity(CastActivateActivity::class.java, intent).setup().get()
        assertEquals("CastBox Pro", activity.findViewById<TextView>(R.id.tv_device_model).text.toString())

        activity.findViewById<View>(R.id.tv_location_info).performClick()
        var dialog: DialogFragment? = null
        // The elvis turns a missing dialog, view or list into 0, so the condition is false until
        // the picker is shown with at least one room row.
        waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("cast_choose_room") as DialogFragment?
            dialog?.view?.findViewById<RecyclerView>(R.id.rv_room)?.childCount ?: 0 > 0
        }
        val rooms = dialog!!.requireView().findViewById<RecyclerView>(R.id.rv_room)
        // first throws NoSuchElementException if no laid-out row's name contains A-102.
        rows(rooms).first { it.findViewById<TextView>(R.id.tv_name).text.contains("A-102") }.performClick()
        // Idling the main looper runs the work the click posted, so the location and name fields
        // are updated before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val location = activity.findViewById<TextView>(R.id.tv_location_info).text.toString()
        assertTrue(location, location.endsWith("A-102"))
        val name = activity.findViewById<EditText>(R.id.et_device_name_info).text.toString()
        // The suggested name is the location text with -1 appended: a location ending in A-102
        // gives a name of that text plus -1.
        assertEquals("$location-1", name)

        assertEquals(activity.getString(R.string.cast_activate), activity.findViewById<TextView>(R.id.btn_confirm).text.toString())
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(listOf("SN-0042/02:00:00:00:00:42/$name"), server.cast.roomDevices("room-102"))
    }

    @Test
    fun theScreenTurnsWhileTheRoomPickerIsOpen_itClosesAndTheLocationOpensItAgain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CastActivateActivity::class.java)
            .putExtra("device_sn", "SN-0043").putExtra("device_mac", "02:00:00:00:00:43").putExtra("device_name", "CastBox Pro")
        val controller = Robolectric.buildActivity(CastActivateActivity::class.java, intent).setup()
        // A lambda rather than a value, because recreate replaces the activity and
        // controller.get() must be asked again afterwards.
        val picker = { controller.get().supportFragmentManager.findFragmentByTag("cast_choose_room") as DialogFragment? }
        controller.get().findViewById<View>(R.id.tv_location_info).performClick()
        waitFor { picker()?.view?.findViewById<RecyclerView>(R.id.rv_room)?.childCount ?: 0 > 0 }

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The new activity's fragment manager holds no picker: the dialog is not restored along
        // with the activity.
        assertNull(picker())
        controller.get().findViewById<View>(R.id.tv_location_info).performClick()
        waitFor { picker()?.view?.findViewById<RecyclerView>(R.id.rv_room)?.childCount ?: 0 > 0 }
    }
}
