/*
 * Holds back a sign-in step until privacy consent is given, with kind choosing one of three
 * ResultCallback roles. The first constructor stores the sign-in list and an extra for kinds 0 and
 * 1. The second constructor always builds kind 2, with the checkbox layout and the callback that
 * is waiting. onResult branches on kind and casts extra to the type that kind needs, so an extra
 * of the wrong type throws ClassCastException.
 */
package unnamed

import androidx.appcompat.app.AlertDialog
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoGroupBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout

/**
 * What runs once the user accepts the privacy dialog of LoginV2Activity. Kind 0: the chat-app
 * web sign-in that waited for it (list of sign-in options, code verifier); kind 1: the custom web
 * sign-in that waited for it (list, the refreshed group). Kind 2 (the dialog's agree button):
 * ticks every required agreement, closes the dialog and hands true to the action that waited.
 */
class PrivacyGatedAction private constructor(
    private val kind: Int,
    private val activity: LoginV2Activity,
    private val privacyLayout: PrivacyCheckboxGroupLayout?,
    private val list: List<ThirdPartyLoginInfoBean>?,
    private val extra: Any?,
    private val callback: ResultCallback?
) : ResultCallback {

    constructor(kind: Int, activity: LoginV2Activity, list: List<ThirdPartyLoginInfoBean>?, extra: Any) :
        this(kind, activity, null, list, extra, null)

    constructor(privacyLayout: PrivacyCheckboxGroupLayout, activity: LoginV2Activity, callback: ResultCallback) :
        this(2, activity, privacyLayout, null, null, callback)

    override fun onResult(result: Any?) {
        when (kind) {
            0 -> LoginV2Activity.openFeishuLogin(activity, list, extra as String)
            1 -> LoginV2Activity.openCustomLogin(activity, list, extra as ThirdPartyLoginInfoGroupBean)
            else -> {
                // Every kind other than 0 and 1 takes this branch. A null layout, a null callback
                // or a result that is not an AlertDialog is skipped without error.
                privacyLayout?.agreeAllRequired()
                (result as? AlertDialog)?.dismiss()
                callback?.onResult(true)
            }
        }
    }
}
