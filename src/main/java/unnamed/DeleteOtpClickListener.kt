/*
 * Confirms deletion of one OTP account: it closes the dialog, deletes that account's row by its
 * id, then has the home fragment reload its OTP list.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.fragment.HomeFragment

/** "Delete" of the OTP delete dialog: the OTP's row goes from the OTP database and the card reloads. */
class DeleteOtpClickListener(
    private val kind: Int,
    private val fragment: HomeFragment,
    private val otpBean: OTPBean,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        CoroutineBuilders.otpDatabase().db.delete("accounts", "_id = ?", arrayOf(otpBean.id.toString()))
        // The reload comes after the delete, so the card no longer shows the account.
        fragment.loadOtpList()
    }
}
