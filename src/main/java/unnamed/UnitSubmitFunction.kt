package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity
import kotlin.jvm.internal.FunctionReferenceImpl

class UnitSubmitFunction(
    owner: Any?
) : FunctionReferenceImpl(
    1,
    owner,
    LoginChooseUnitActivity::class.java,
    "performSubmitUnitResult",
    "performSubmitUnitResult(Lcom/bytedance/topgo/bean/UnitDetailBean;)V",
    0
), (UnitDetailBean?) -> Unit {
    override fun invoke(unitDetailBean: UnitDetailBean?) {
        val activity = this.receiver as LoginChooseUnitActivity
        // A null unit is ignored: nothing is saved and the activity stays open.
        if (unitDetailBean != null) {
            val appPrefs = AppPrefs.getInstance()
            val selectedUnitJson = TopGoApplication.getGson().toJson(unitDetailBean)
            // The chosen unit is stored as JSON and need_select_unit cleared before the login
            // activity starts and this one finishes.
            appPrefs.putString("selected_unit", selectedUnitJson)
            AppPrefs.getInstance()
            val commonPrefs = KeyValueStore.of(4, "Global")
            commonPrefs.putBoolean("need_select_unit", false)
            DeepLinkRouter.startLoginActivity(activity)
            activity.finish()
        }
    }
}
