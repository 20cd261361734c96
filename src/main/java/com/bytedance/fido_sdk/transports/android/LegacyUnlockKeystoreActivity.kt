/*
 * Asks the user to confirm their device lock screen credential through KeyguardManager and reports
 * the outcome to a pair of callbacks held in the companion object. launch stores the success and
 * failure callbacks before starting the activity. onCreate then either opens the confirmation
 * screen or reports failure at once when no secure lock is set. onActivityResult routes the
 * returned result to one of the two callbacks. The stored pair is cleared once the activity
 * delivers an outcome, so launch must be called again before each run.
 */
package com.bytedance.fido_sdk.transports.android

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

@RequiresApi(Build.VERSION_CODES.M)
internal class LegacyUnlockKeystoreActivity : FragmentActivity() {
    companion object {
        const val MAGIC_REQ_CODE = 416
        /**
         * Only one pending pair is held at a time, shared between the static launch call and the
         * activity instance, and each launch overwrites any earlier pair.
         */
        var successFailedCallback: Pair<() -> Unit, () -> Unit>? = null
            private set
        fun launch(
            context: Context,
            title: String,
            subTitle: String,
            description: String,
            onSuccess: () -> Unit = {},
            onFailed: () -> Unit = {}
        ) {
            // Stored before starting the activity because the new instance reads the callbacks
            // from the companion, not from the intent.
            successFailedCallback = Pair(onSuccess, onFailed)
            try {
                Intent(context, LegacyUnlockKeystoreActivity::class.java).also {
                    it.putExtra("title", title)
                    it.putExtra("subTitle", subTitle)
                    it.putExtra("description", description)
                    context.startActivity(it)
                }
            } catch (e: Throwable) {
                // If starting the activity throws, failure is reported directly and the stored
                // pair is left in place.
                onFailed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes skip both callbacks but still clear them and finish the
        // activity.
        if(requestCode == MAGIC_REQ_CODE){
            successFailedCallback?.let { (s, f) ->
                if (resultCode == RESULT_OK) {
                    s()
                } else {
                    f()
                }
            }
        }
        successFailedCallback = null
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Without a PIN, pattern or password there is nothing to confirm, so the failure callback
        // runs and the activity closes.
        if (keyguardManager.isDeviceSecure) {
            val title = intent.getStringExtra("title") ?: ""
            val subtitle = intent.getStringExtra("subTitle") ?: ""
            val description = intent.getStringExtra("description") ?: ""
            // The trim drops the joining newline when one part is empty, so subtitle "" and
            // description "Sign in" give "Sign in".
            val credentialIntent = keyguardManager.createConfirmDeviceCredentialIntent(
                title,
                "$subtitle\n$description".trim()
            )
            startActivityForResult(credentialIntent, MAGIC_REQ_CODE)
        } else {
            successFailedCallback?.second?.invoke()
            successFailedCallback = null
            finish()
        }
    }
}
