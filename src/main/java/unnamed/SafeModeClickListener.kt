/*
 * One listener class serves all three buttons; the kind given at construction picks the action on
 * every click.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.safemode.SafeModeActivity

/**
 * The safe-mode buttons: 0 retry (start the app again from the splash screen), 1 upgrade (install
 * the saved upgrade), 2 send the logs again as a crash report.
 */
class SafeModeClickListener(private val activity: SafeModeActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                // Finishing removes the safe-mode screen from the back stack, so going back from
                // the splash screen does not return to it.
                activity.finish()
            }
            1 -> activity.installApk(activity.vpnSetting)
            else -> activity.feedbackViewModel?.let { vm ->
                activity.showLoadingDialog()
                // Any kind other than 0 or 1 lands here; with no feedbackViewModel the click does
                // nothing, not even the loading dialog.
                vm.feedback(true, null, null, 6, "safemode", "crash report")
            }
        }
    }
}
