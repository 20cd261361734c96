/*
 * Ends the country picker from a list callback. It casts the picked item, sets RESULT_OK with an
 * Intent carrying the code, and finishes the activity, in that order. The asking page therefore
 * receives the code as this activity closes.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.bytedance.topgo.bean.CountryInfoItemBean
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity

/**
 * A picked country (kind 0 the whole list, 1 the search result): its calling code goes back to
 * the page that asked for it as "country_code".
 */
class AdapterItemListener(private val activity: LoginV2CountryCodeActivity, private val kind: Int) : ResultCallback {
    override fun onResult(result: Any?) {
        // A result of another type, or null, throws here before any result is set.
        val item = result as CountryInfoItemBean
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("country_code", item.intlCallingCode))
        activity.finish()
    }
}
