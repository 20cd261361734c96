package unnamed

import android.view.View
import android.widget.Toast
import com.byteplus.sealsuite.R

/**
 * Each id fixes the type of target; any id outside 0 to 7, negatives included, is treated as the
 * scanner's ZxingPreviewCallback (flash button).
 */
class ViewClickListener(
    val target: Any?,
    val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            // Ids 0 to 7 are the Material/AppCompat library's own clicks (sheet dialog cancel,
            // text-field end icons, date picker mode, navigation menus): ViewClickListenerCopy.kt.
            else -> {
                val overlay = target as ZxingPreviewCallback
                try {
                    // Asks for the opposite torch state. On failure a toast shows and flashOn
                    // stays unchanged; the icon and flag change only after success.
                    if (!ScanCameraManager.instance.setTorch(!overlay.flashOn)) {
                        val toast = Toast.makeText(overlay.activity, "\u6682\u65f6\u65e0\u6cd5\u5f00\u542f\u95ea\u5149\u706f",
                            0)
                        toast.setGravity(17, 0, 0)
                        toast.show()
                    } else if (overlay.flashOn) {
                        overlay.flashButton.setImageResource(R.drawable.flash_off)
                        overlay.flashOn = false
                    } else {
                        overlay.flashButton.setImageResource(R.drawable.flash_on)
                        overlay.flashOn = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
