/*
 * Click listener for the country-code page whose kind picks the action. The retry action passes a
 * CallbackDispatcher to the view model's getCountryCodes as the failure handler.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity

/**
 * Clicks of the country-code list page: kind 0 the toolbar's back button closes the page, any other
 * kind (the error layout's retry button) asks for the list again; a failure shows the error layout
 * again (CallbackDispatcher 12), a result fills the list (CountryCodeResultHandler).
 */
class CountryCodeClickListener(private val activity: LoginV2CountryCodeActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // viewModelLazy.value creates the view model on first access, so a click here may be where
        // it gets built.
        when (kind) {
            0 -> activity.finish()
            else -> activity.viewModelLazy.value.getCountryCodes(CallbackDispatcher(activity, 12) as (Throwable) -> Unit)
        }
    }
}
