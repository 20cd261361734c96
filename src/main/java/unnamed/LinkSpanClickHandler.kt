/*
 * Starts an ACTION_VIEW intent for the span's URL when the link is clicked.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment

/**
 * A link in the Wi-Fi prompt text: opens its URL.
 */
class LinkSpanClickHandler(
    private val fragment: EmployeeWifiPwdFragment,
    private val urlSpan: URLSpan,
    private val kind: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // If the fragment has no activity, activity is null and the click does nothing.
        fragment.activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlSpan.url)))
    }
}
