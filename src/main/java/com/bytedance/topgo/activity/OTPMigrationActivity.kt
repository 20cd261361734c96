/*
 * Shows the user's non-default OTP entries in a selectable list and, once the user proves
 * ownership of the device, encodes the selected entries into one migration string that it passes
 * to OTPMigrationHelpActivity. onCreate inflates the layout, wires the list and button, starts an
 * asynchronous load into mOtpList and the adapter, and finally builds the biometric prompt. A
 * button press goes through doAuthAndJumpMigration, which uses the keyguard confirm-credential
 * screen on API 29 and below and BiometricPrompt above that. Both success routes, onActivityResult
 * and the prompt's success callback, end in jumpMigrationHelp, which reads the selection from the
 * adapter.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.adapter.OTPMigrationAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.OTPBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executor
import unnamed.ActivityHelper
import unnamed.ActivityOtpMigrationBinding
import unnamed.ListDividerDecoration
import unnamed.Logger2
import unnamed.OTPMigrationEncoder
import unnamed.ToastUtils
import unnamed.loadOtpList

class OTPMigrationActivity : BaseActivity() {
    private lateinit var binding: ActivityOtpMigrationBinding
    private val TAG = "OTPMigrationActivity"

    /**
     * loadData appends to this list instead of replacing it, so each call adds its entries to
     * whatever is already held.
     */
    private var mOtpList = ArrayList<OTPBean>()
    private var mAdapter = OTPMigrationAdapter()

    /**
     * Ties the confirm-credential screen's result back to this activity in onActivityResult.
     */
    private val SCREEN_LOCK_REQ_CODE = 1001
    /**
     * Stays null until the last step of onCreate; before then, the safe call in
     * doAuthAndJumpMigration shows nothing.
     */
    private var mBiometricPrompt: BiometricPrompt? = null
    /**
     * Callbacks run on the main executor, so jumpMigrationHelp can read the adapter and start an
     * activity from there. Errors and failed attempts are only logged; only success moves on.
     */
    private fun createBiometricPrompt(): BiometricPrompt? {
        val executor: Executor = ContextCompat.getMainExecutor(this)
        val callback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Logger2.log(TAG, errorCode.toString() + " :: " + errString)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Logger2.log(TAG, "Authentication failed for an unknown reason")
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Logger2.log(TAG, "Authentication was successful")
                    jumpMigrationHelp()
                }
            }
        return BiometricPrompt(this, executor, callback)
    }

    private fun doAuthAndJumpMigration() {
        // On API 29 and below the result comes back through onActivityResult under
        // SCREEN_LOCK_REQ_CODE, not through the prompt callback.
        if (Build.VERSION.SDK_INT <= 29) {
            try {
                val km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                // No PIN, pattern or password is set, so the user is told a screen lock is needed
                // instead of being asked for one.
                if(km.isDeviceSecure) {
                    val title: CharSequence = getString(R.string.otp_migration_need_screenlock)
                    val description: CharSequence = ""
                    val intent: Intent = km.createConfirmDeviceCredentialIntent(
                        title,
                        description
                    )
                    startActivityForResult(intent, SCREEN_LOCK_REQ_CODE)
                } else {
                    ToastUtils.show(R.string.otp_migration_screenlock_no)
                }
            } catch (e: Exception){
                // A failure here is logged only; the user sees no message.
                Logger2.logError(TAG, "doAuthAndJumpMigration", e)
            }
        } else {
            val biometricManager = BiometricManager.from(this)
            // Both authenticator types are probed separately, and a strong biometric is preferred
            // when both are available.
            val res = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            val supportStrongBio = res == BiometricManager.BIOMETRIC_SUCCESS
            val supportDeviceCred = biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS
            Logger2.log(TAG, "supportStrongBio: ${supportStrongBio}, supportDeviceCred: ${supportDeviceCred}")

            if(supportDeviceCred || supportStrongBio){
                val builder = BiometricPrompt.PromptInfo.Builder()
                if(supportStrongBio) {
                    Logger2.log(TAG, "supportStrongBio")
                    // A negative button text is required when device credential is not among the
                    // allowed authenticators, so it is set only on this branch.
                    builder.setConfirmationRequired(true)
                    builder.setNegativeButtonText(getString(R.string.alert_negative_btn))
                    builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                } else {
                    Logger2.log(TAG, "supportDeviceCred")
                    // The negative button text stays unset here, because the builder rejects it
                    // when device credential is allowed.
                    builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                }

                val info = builder
                    .setTitle(getString(R.string.otp_migration_need_screenlock))
                    .build()

                mBiometricPrompt?.authenticate(info)
            } else {
                ToastUtils.show(R.string.otp_migration_screenlock_no)
            }
        }
    }

    private fun initView() {
        val decoration = ListDividerDecoration(
            0.5f, R.color.line_color
        )
        binding.rvOtp.addItemDecoration(decoration)
        binding.rvOtp.adapter = mAdapter

        binding.btnMigration.setOnClickListener {
            doAuthAndJumpMigration()
        }
    }

    private fun jumpMigrationHelp(){
        val otpList = mAdapter.getSelectedOtp()
        // A null or empty selection shows a hint and does not navigate.
        if(otpList.isNullOrEmpty()){
            showToast(getString(R.string.otp_migration_tips))
            return
        }

        // Each selected entry becomes one URL, in selection order; for example, three selected
        // entries give three URLs and one encoded string. Only the count is logged, never the
        // contents.
        val otpUrlList = ArrayList<String>()
        for (otp in otpList){
            otpUrlList.add(otp.generateOTPUrl())
        }
        val encoded = OTPMigrationEncoder.encodeToMigration(otpUrlList)
        Logger2.log(TAG, "encodeToMigration: ${otpUrlList.size} entries")

        val intent = Intent(this, OTPMigrationHelpActivity::class.java)
        intent.putExtra("otp_migration_url", encoded)
        startActivity(intent)
    }
    private fun loadData() {
        lifecycleScope.launch {
            // The list is loaded off the main thread, and a failure falls back to an empty list so
            // the adapter is still updated.
            val list = try {
                withContext(Dispatchers.IO) {
                    val list = ArrayList<OTPBean>()
                    list.addAll(loadOtpList())
                    list
                }
            } catch (e: Exception) {
                Logger2.logError(TAG, "[-] failed to load otp", e)
                ArrayList<OTPBean>()
            }

            withContext(Dispatchers.Main) {
                // Default entries are dropped; for example, five loaded entries with one default
                // add four rows.
                mOtpList.addAll(list.filter { !it.isDefault }.toList())
                mAdapter.updateData(mOtpList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed confirmation is ignored, so the user stays on this screen.
        if (requestCode == SCREEN_LOCK_REQ_CODE && resultCode == Activity.RESULT_OK) {
            jumpMigrationHelp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initView, which reads binding.rvOtp; otherwise the
        // lateinit access throws.
        binding = ActivityOtpMigrationBinding.inflate(LayoutInflater.from(this))
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(binding.root)
        setToolbar(getString(R.string.otp_action_migration), false)
        initView()
        loadData()
        // The AndroidX BiometricPrompt registers itself with the activity, so it has to be created
        // during onCreate rather than at the moment of the click.
        mBiometricPrompt = createBiometricPrompt()
    }
}
