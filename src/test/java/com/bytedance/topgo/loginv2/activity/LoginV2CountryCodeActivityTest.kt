package com.bytedance.topgo.loginv2.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens.activated
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.texts
import com.bytedance.topgo.loginv2.activity.LoginScreens.type
import com.bytedance.topgo.loginv2.activity.LoginScreens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CompanyServerStandIn

/** Country code (J11): the server's calling codes listed and searched; the picked one goes back to the phone field. */
@RunWith(RobolectricTestRunner::class)
class LoginV2CountryCodeActivityTest {
    private lateinit var server: CompanyServerStandIn

    @Before
    fun start() {
        server = CompanyServerStandIn.start(0)
        activated(server)
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun searchAndPick_returnsTheCallingCode() {
        val page = LoginScreens.launch(LoginV2CountryCodeActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rv_country_code)
        waitFor { texts(list).contains("Germany") }
        type(page.findViewById(R.id.et_search), "Jap")
        waitFor { texts(list).contains("Japan") && !texts(list).contains("Germany") }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Japan") }
        tap(row)
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("81", shadowOf(page).resultIntent.getStringExtra("country_code"))
    }
}
