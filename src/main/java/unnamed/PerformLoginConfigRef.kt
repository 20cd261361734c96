/*
 * Applies a fetched login configuration to the login screen. The unit settings either clear the
 * saved unit, or show the change-unit control and, when nothing picks a unit, hand off to the
 * chooser screen. After that, a settings error leads to the 404 screen or to the view model's
 * error handling. A successful result is pushed into the view models, and the third-party sign-in
 * list is rebuilt.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.LoginError404Activity
import com.bytedance.topgo.bean.LoginAllConfigBean
import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import kotlin.jvm.internal.FunctionReferenceImpl
import retrofit2.HttpException

/**
 * Bound reference to LoginV2Activity.performLoginConfig: applies the fetched login configuration
 * to the activity.
 */
class PerformLoginConfigRef(activity: Any) :
    FunctionReferenceImpl(
        1,
        activity,
        LoginV2Activity::class.java,
        "performLoginConfig",
        "performLoginConfig(Lcom/bytedance/topgo/bean/LoginAllConfigBean;)V",
        0
    ),
    Function1<LoginAllConfigBean?, Any?> {
    override fun invoke(bean: LoginAllConfigBean?) {
        // The receiver bound in the constructor is the activity instance this reference was
        // created for.
        val activity = this.receiver as LoginV2Activity
        Logger2.logInfo(
            activity.TAG2,
            "performLoginConfig :" + TopGoApplication.getGson().toJson(bean)
        )
        if (bean != null) {
            val unitSettingInfo = bean?.unitSettingInfo
            if (unitSettingInfo != null) {
                if (UnitGroupBean.UNIT_SELECT_TYPE_NONE == unitSettingInfo.unitSelectType) {
                    // With no unit selection, any previously saved unit is cleared to an empty
                    // string.
                    AppPrefs.putGlobalString("selected_unit", "")
                } else {
                    activity.binding.tvChangeUnit.visibility = View.VISIBLE
                    activity.binding.vLineUnit.visibility = View.VISIBLE
                    activity.binding.tvChangeUnit.setOnClickListener(LoginV2ClickListener(activity, 0))
                    val unitName: String = AppPrefs.getGlobalString("selected_unit")
                    // The chooser opens only when no default unit is set, no unit has been saved
                    // yet and the unit list has entries; e.g. an empty list leaves the user on
                    // this screen.
                    if ((unitSettingInfo.useDefaultUnit == true && unitSettingInfo.defaultUnitDetail != null) || (!TextUtils.isEmpty(
                            unitName
                        )) ||
                        (unitSettingInfo.unitDetailList == null) || unitSettingInfo.unitDetailList!!.isEmpty()
                    ) {
                    } else {
                        val intent = Intent(activity, LoginChooseUnitActivity::class.java)
                        intent.putExtra("unit_info", unitSettingInfo)
                        activity.startActivity(intent)
                        // No return follows, so the error and settings handling below still runs
                        // on the finishing activity.
                        activity.finish()
                    }
                }
            }
            val loginSettingError: Throwable? = bean?.loginSettingError
            if (loginSettingError != null) {
                // 判断异常是否是 404，如果是，跳转到指定页面
                if ((loginSettingError is HttpException) &&
                    loginSettingError.code() == 404
                ) {
                    val intent = Intent(activity, LoginError404Activity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                    // Returning here skips the generic error handling and the view model updates.
                    return
                }
                activity.loginV2ViewModel.handleNetworkError(loginSettingError, true)
                activity.updateViewVisibility()
                return
            } else {
                // Settings and the login version are stored only when no settings error occurred.
                activity.loginV2ViewModel.mLoginSettingData.value = bean?.loginSettingInfo
                val loginSettingInfo = bean?.loginSettingInfo
                if (loginSettingInfo != null) {
                    AppPrefs
                        .putGlobalString("login_version", loginSettingInfo.loginVersion)
                }
                // A third-party info error is reported but does not stop the update, so the auth
                // list is still built from possibly null info.
                bean?.thirdPartyLoginInfoError?.let {
                    activity.loginV2ViewModel.handleNetworkError(
                        it,
                        true
                    )
                }
                activity.mThirdLoginViewModel.thirdLoginInfo.value = bean?.thirdPartyLoginInfo
                activity.buildAuthList(bean?.thirdPartyLoginInfo)
            }
        }
    }
}
