/*
 * The test signs a session in on the class-wide server, attaches the shadowed USB key, and picks
 * the first device that USBAuthApi accepts as CTAP. It then runs two round trips through
 * PasskeyApi. First, the server's registration options feed makeCredential, and its result goes
 * back to finishRegistration. Then the login options feed getAssertion, restricted to the
 * credential just made, and the assertion goes back to finishLogin. Each round trip must answer
 * "success".
 */
package com.bytedance.fido_sdk.api

import android.app.Application
import android.hardware.usb.UsbManager
import androidx.test.core.app.ApplicationProvider
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.toJsonString
import com.bytedance.topgo.SignedInSession
import com.bytedance.topgo.StandInServerRule
import com.bytedance.topgo.passkey.api.PasskeyApi
import com.bytedance.topgo.passkey.bean.BeginLoginRequestBean
import com.bytedance.topgo.passkey.bean.BeginRegistrationBean
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBeanKt.toPKCP
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBeanKt.toRPE
import com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBeanKt.toUE
import com.bytedance.topgo.passkey.bean.FinishLoginRequestBean
import com.bytedance.topgo.passkey.bean.FinishRegisterBean
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shadows.UsbSecurityKey
import unnamed.ApiServiceFactory

/**
 * Example of the SDK's USB path (the app itself offers no route to it): a caller registers a USB security key with
 * the company server's FIDO paths and signs in with it, through USBAuthApi (CTAP2 over USB HID).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UsbSecurityKey.Connection::class])
class USBAuthApiExampleTest {
    companion object {
        /**
         * A ClassRule, so one server runs for all tests of the class and its state carries over
         * between them.
         */
        @get:ClassRule @JvmStatic val standIn = StandInServerRule()
        private val server get() = standIn.server
    }

    /**
     * Serialises a bean with toJsonString and sends it as an application/json body, the
     * RequestBody form the PasskeyApi calls take here.
     */
    private fun json(o: Any) = o.toJsonString().toRequestBody("application/json".toMediaType())

    @Test
    fun securityKeyRegistersAndSignsIn() = runBlocking {
        SignedInSession.signIn(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        UsbSecurityKey.attach(app)
        val usb = app.getSystemService(UsbManager::class.java)
        // first throws NoSuchElementException when no attached device passes isCTAPDevice.
        val device = usb.deviceList.values.first { USBAuthApi.isCTAPDevice(it) }
        // The PIN callback fails the test if the key ever asks for a PIN.
        val key = USBAuthApi.create("http://127.0.0.1", { error("the key has no PIN") }, usb, device).getOrThrow()
        val passkeys = ApiServiceFactory.createService(PasskeyApi::class.java)

        val begin = passkeys.beginRegistration(json(BeginRegistrationBean("Key", "Key"))).body()!!
        val made = key.makeCredential(begin.challenge, toRPE(begin.relyingPartyEntity), toUE(begin.user),
            requireResidentKey = false, requireUserPresence = true, requireUserVerification = false,
            excludeList = emptyList(), attestation = begin.attestationPreference, extensions = emptyMap(),
            pubKeyCredParams = begin.credentialParameters!!.map { toPKCP(it) }).getOrThrow()
        val registered = passkeys.finishRegistration(json(FinishRegisterBean.create(made.id,
            made.response.attestationObject, made.response.clientDataJSON, listOf("usb"))))
        assertEquals("success", registered.data.result)

        val login = passkeys.beginLogin(json(BeginLoginRequestBean())).data
        val signed = key.getAssertion(login.rpId, login.challengeB64,
            listOf(PublicKeyCredentialDescriptor("public-key", ByteArrayUtil.decodeBase64URL(made.id), listOf("usb"))),
            requireUserPresence = true, requireUserVerification = false) { it.first() }.getOrThrow()
        val result = passkeys.finishLogin(json(FinishLoginRequestBean.from(signed, login.webauthnSession))).body()!!
        assertEquals("success", result.data.result)
    }
}
