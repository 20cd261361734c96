/*
 * Completes the choice of a unit. It saves the chosen unit as JSON under selected_unit, sets
 * need_select_unit to false, opens the login screen and closes the activity that offered the
 * choice.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity

class UnitSubmitFunction(
    private val receiver: Any?
) : (UnitDetailBean?) -> Unit {
    override fun invoke(unitDetailBean: UnitDetailBean?) {
        val activity = this.receiver as LoginChooseUnitActivity
        // A null unit does nothing, so the activity stays open.
        if (unitDetailBean != null) {
            val appPrefs = AppPrefs.getInstance()
            val selectedUnitJson = TopGoApplication.getGson().toJson(unitDetailBean)
            AppPrefs.putGlobalString("selected_unit", selectedUnitJson)
            AppPrefs.getInstance()
            val commonPrefs = KeyValueStore.of(4, "Global")
            commonPrefs.putBoolean("need_select_unit", false)
            // Both preference writes happen before the login screen starts, and the chooser
            // finishes only after that launch.
            DeepLinkRouter.startLoginActivity(activity)
            activity.finish()
        }
    }
}
