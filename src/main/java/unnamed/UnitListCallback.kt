/*
 * One class serves two roles, chosen by kind. The loading dialog is hidden first in both roles, so
 * it closes even when the result cannot be used.
 */
package unnamed

import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity

/**
 * Unit list of LoginChooseUnitActivity: kind 0 gets the loaded UnitGroupBean and binds it, any
 * other kind is the request's error callback. Both close the loading dialog.
 */
class UnitListCallback(private val activity: LoginChooseUnitActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        activity.hideLoadingDialog()
        if (kind == 0) {
            // A null result returns early with the dialog already closed. A non-null result of
            // another type throws ClassCastException.
            val unitGroup = result as UnitGroupBean? ?: return
            activity.unitGroup = unitGroup
            activity.bindUnitGroup(unitGroup)
        }
    }
}
