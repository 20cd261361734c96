/*
 * Exercises the passkey page end to end against one server that every test in the class shares.
 * The helpers chain together: passkeyPage signs a user in and opens the page once the main window
 * has stored the tenant settings. addPasskey walks the add flow (SMS second factor, tips,
 * Credential Manager registration, finish) and returns the server's new credential. names reads
 * the laid-out rows for assertions. Because the server outlives each test, signedIn() empties the
 * passkey lists first, and tests that change a user's factors undo the change before they end.
 */
package com.bytedance.topgo.passkey.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.SignedInSession.waitFor
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.activity.AccountSecurityActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.byteplus.sealsuite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shadows.ShadowCredentialManager
import shadows.ShadowWireguard
import standin.AccountStandIn
import standin.PasskeyStandIn
import unnamed.AppPrefs

/**
 * The passkey page: the user's passkeys as the server lists them, rename (with the name rule) and delete; a passkey
 * added from the account page (through Credential Manager's passkey provider), then the second factor and the sign-in
 * with it; two users who each add one see only their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWireguard::class, ShadowCredentialManager::class])
class PasskeyRegHomeActivityTest {
    companion object {
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A RecyclerView creates child rows only during layout, so the list is measured and laid out
     * at a fixed 1080 by 1920 first. The names come from the rows that fit in that area, not from
     * the adapter, so a long list can return fewer names than itemCount.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    /** Signs [userid] in, the main window loads the company's settings (passkeys after an MFA), then the passkey page. */
    private fun passkeyPage(userid: String): PasskeyRegHomeActivity {
        SignedInSession.signIn(server, userid)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The passkey page is built only after the main window has saved tenant_config in
        // AppPrefs, so the page starts with the company's settings in place.
        SignedInSession.waitFor { AppPrefs.getInstance().getOrDefault("tenant_config", null) != null }
        return Robolectric.buildActivity(PasskeyRegHomeActivity::class.java).setup().get()
    }

    /** Adds a passkey on [page] as [user]: an SMS code to the user's mobile first, then the tips, then Credential Manager. */
    private fun addPasskey(page: PasskeyRegHomeActivity, user: AccountStandIn.User): PasskeyStandIn.Credential {
        // This first tap on btn_add opens the second-factor choice and does not register anything.
        // The same button is tapped again later, once the tips show, to reach Credential Manager.
        page.findViewById<View>(R.id.btn_add).performClick()
        SignedInSession.waitFor { page.findViewById<LinearLayout>(R.id.ll_mfa_types)?.childCount ?: 0 > 0 }
        // The outbox size is taken before the factor is chosen, so the wait below ends on the
        // message this tap sends and not on an older one.
        val sent = server.account.outbox.size
        page.findViewById<LinearLayout>(R.id.ll_mfa_types).getChildAt(0).performClick()
        SignedInSession.waitFor { server.account.outbox.size > sent }
        // The typed code is the last one the server sent to this user's mobile, so the user must
        // have a mobile number on record.
        page.findViewById<EditText>(R.id.et_mfa_code).setText(server.account.lastCodeTo(user.mobile))
        page.findViewById<View>(R.id.btn_mfa_commit).performClick()
        // iv_arr1 appearing marks the tips view; btn_add now reads passkey_add, and the second tap
        // starts registration.
        SignedInSession.waitFor { page.findViewById<View>(R.id.iv_arr1) != null }
        assertEquals(page.getString(R.string.passkey_add), page.findViewById<TextView>(R.id.btn_add).text.toString())
        // The credential count taken here lets the wait end on the credential this registration
        // adds, and last() below is then read as that new credential.
        val before = server.passkey.credentials.size
        page.findViewById<View>(R.id.btn_add).performClick()
        SignedInSession.waitFor { server.passkey.credentials.size > before }
        SignedInSession.waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.passkey_register_success_tips) }
        SignedInSession.waitFor { page.findViewById<View>(R.id.btn_finish) != null }
        assertEquals(page.getString(R.string.passkey_register_finish), page.findViewById<TextView>(R.id.btn_finish).text.toString())
        val key = server.passkey.credentials.last()
        // The new credential must belong to the user who ran the flow, which catches a
        // registration stored under the wrong account.
        assertEquals(user.userid, key.userId)
        // Done: back on the passkey list, which shows the new passkey.
        page.findViewById<View>(R.id.btn_finish).performClick()
        // names() lays the list out again on each poll, and the wait ends once the new key's name
        // is among the visible rows.
        SignedInSession.waitFor { page.findViewById<RecyclerView>(R.id.list_passkey)?.let { key.name in names(it) } == true }
        return key
    }

    @Before
    fun signedIn() {
        SignedInSession.signIn(server)
        // Clearing both the server's and the provider's credentials lets the count-based waits and
        // list assertions start from nothing in every test.
        server.passkey.credentials.clear()
        ShadowCredentialManager.provider.credentials.clear()
    }

    @Test
    fun listedPasskeysAreRenamedAndDeletedOnTheServer() {
        // Both credentials are put straight on the server for alice before the page opens, so the
        // page must fetch them, and the rows are expected in the order they were added.
        val phone = server.passkey.addCredential("alice", "Phone")
        val laptop = server.passkey.addCredential("alice", "Laptop")

        val activity = Robolectric.buildActivity(PasskeyRegHomeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list_passkey)
        // An itemCount of 2 means the server's list has arrived, and names() then checks the rows
        // in order.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Phone", "Laptop"), names(list))

        // Rename the first: a name with a space is refused on the phone, a valid one is saved on the server.
        list.getChildAt(0).findViewById<View>(R.id.tv_rename).performClick()
        // Idling the main looper lets the rename view show before its field is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val input = activity.findViewById<EditText>(R.id.et_rename)
        input.setText("my phone")
        assertEquals(app.getString(R.string.passkey_rename_save), activity.findViewById<TextView>(R.id.btn_save).text.toString())
        activity.findViewById<View>(R.id.btn_save).performClick()
        // The refusal happens before any request: the toast shows and the server's record still
        // carries the old name.
        assertEquals(app.getString(R.string.passkey_rename_invalid), ShadowToast.getTextOfLatestToast())
        assertEquals("Phone", phone.name)
        input.setText("Work_phone")
        activity.findViewById<View>(R.id.btn_save).performClick()
        // The wait needs two things: the server's new name, and the rename field gone, which means
        // the page is back on its list.
        waitFor { phone.name == "Work_phone" && activity.findViewById<View>(R.id.et_rename) == null }
        assertEquals("Work_phone", phone.name)
        // The list is looked up again after the rename view closed, and the rows must show the new
        // name in the first position.
        val back = activity.findViewById<RecyclerView>(R.id.list_passkey)
        waitFor { names(back) == listOf("Work_phone", "Laptop") }
        assertEquals(listOf("Work_phone", "Laptop"), names(back))

        // Delete the second after confirming.
        back.getChildAt(1).findViewById<View>(R.id.tv_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Pressing the confirmation dialog's positive button sends the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        waitFor { back.adapter!!.itemCount == 1 }
        // Comparing the whole list shows Laptop is gone from the server and the renamed phone
        // credential remains.
        assertEquals(listOf(phone), server.passkey.credentials)
        assertEquals(listOf("Work_phone"), names(back))
        assertEquals(app.getString(R.string.passkey_delete_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountPagePasskeyRowAddsAPasskeyAfterSmsMfa_thePasskeySignsIn() {
        // The main window loads the company's settings, which offer passkeys on the account page.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The account page is built only after tenant_config is stored, so item_passkey is shown
        // when it is checked.
        SignedInSession.waitFor { AppPrefs.getInstance().getOrDefault("tenant_config", null) != null }
        val account = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        assertTrue(account.findViewById<View>(R.id.item_passkey).isShown)
        account.findViewById<View>(R.id.item_passkey).performClick()
        SignedInSession.waitFor { account.findViewById<LinearLayout>(R.id.ll_mfa_types) != null }
        // The first factor offered on the account page is labelled as passkey, and tapping it
        // starts PasskeyRegHomeActivity.
        assertEquals(app.getString(R.string.login_auth_passkey), (account.findViewById<LinearLayout>(R.id.ll_mfa_types).getChildAt(0) as TextView).text.toString())
        account.findViewById<LinearLayout>(R.id.ll_mfa_types).getChildAt(0).performClick()
        // The page is built from the Intent the account page started, so whatever extras that
        // Intent carries reach the page as in the real flow.
        val page = Robolectric.buildActivity(PasskeyRegHomeActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        val alice = server.account.users["alice"]!!
        val key = addPasskey(page, alice)

        // Passkey as alice's second factor after her password: one the server does not know is refused, hers passes.
        alice.mfa.add("passkey")
        // activated() runs again before the sign-in screen launches, as every login test here does
        // before its first screen.
        LoginScreens.activated(server)
        val signIn = LoginScreens.launch(LoginV2Activity::class.java)
        SignedInSession.waitFor(tick = 50) { signIn.findViewById<View>(R.id.password_input)?.isShown == true }
        LoginScreens.agreeAll(signIn)
        LoginScreens.type(signIn.findViewById(R.id.et_pwd_login_account), "alice")
        LoginScreens.type(signIn.findViewById(R.id.password_input), alice.password)
        LoginScreens.tap(signIn.findViewById(R.id.login_btn_next))
        val mfa = LoginScreens.open(LoginScreens.nextIntent(signIn))
        SignedInSession.waitFor(tick = 50) { mfa.findViewById<View>(R.id.login_btn_next) != null }
        // The key is removed only on the server, so the phone still offers it and the server
        // refuses it. Adding the same object back lets the second tap pass.
        server.passkey.credentials.remove(key)
        LoginScreens.tap(mfa.findViewById(R.id.login_btn_next))
        SignedInSession.waitFor(tick = 50) { ShadowToast.getTextOfLatestToast() == "Passkey not accepted: unknown passkey" }
        server.passkey.credentials.add(key)
        LoginScreens.tap(mfa.findViewById(R.id.login_btn_next))
        assertEquals(MainActivity::class.java.name, LoginScreens.nextIntent(mfa).component!!.className)
        // The passkey factor is removed again because the shared server keeps alice for the
        // class's other tests.
        alice.mfa.remove("passkey")

        // Signed out, the sign-in page's passkey entry signs alice in with it.
        server.passkey.signInEnabled = true
        // signInEnabled is set before activation, and the wait below expects list_auth_type to
        // hold exactly one row, the entry that is tapped.
        LoginScreens.activated(server)
        val login = LoginScreens.launch(LoginV2Activity::class.java)
        val list = login.findViewById<RecyclerView>(R.id.list_auth_type)
        SignedInSession.waitFor(tick = 50) { list.isShown && list.childCount == 1 }
        LoginScreens.agreeAll(login)
        LoginScreens.tap(list.getChildAt(0))
        assertEquals(MainActivity::class.java.name, LoginScreens.nextIntent(login).component!!.className)
        assertTrue(AppPrefs.getUserBoolean("lgn"))
    }

    @Test
    fun twoUsersEachAddAPasskey_eachPageListsOnlyItsOwn() {
        // bob gets the mobile factor because addPasskey always takes the SMS step. The factor is
        // removed after both keys exist, since users live as long as the class's server.
        val bob = server.account.users["bob"]!!
        bob.mfaTypes.add("mobile")
        // associateWith keeps the order of the list, so alice's key is added first. passkeyPage
        // signs each user in anew before that user's add flow.
        val keys = listOf("alice", "bob").associateWith { addPasskey(passkeyPage(it), server.account.users[it]!!) }
        bob.mfaTypes.remove("mobile")
        // Each user's page is opened fresh after both keys exist, and it must list exactly that
        // user's own key name.
        for ((user, key) in keys) {
            val list = passkeyPage(user).findViewById<RecyclerView>(R.id.list_passkey)
            waitFor { list.adapter!!.itemCount > 0 }
            assertEquals(listOf(key.name), names(list))
        }
    }
}
