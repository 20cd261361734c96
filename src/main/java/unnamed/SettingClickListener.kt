/*
 * Routes the clicks of the settings screen and of its logout bottom sheet, with each listener
 * instance bound to one action code. Back pops the navigation stack, and the language action opens
 * the system locale settings. Logout builds a bottom sheet once, stores it on the fragment and
 * shows it; its three buttons get new listeners of this same class carrying the wipe and cancel
 * codes. The two wipe codes call the fragment's logout view model with a flag for all devices, and
 * every other code dismisses the stored sheet.
 */
package unnamed

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.databinding.LayoutBottomSheetLogoutBinding
import com.bytedance.topgo.fragment.SettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class SettingClickListener(
    private val fragment: SettingFragment,
    private val clickAction: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickAction) {
            ACTION_BACK -> {
                fragment.findNavController().popBackStack()
            }
            ACTION_LANGUAGE_SETTING -> {
                try {
                    // startActivity throws when no app handles the locale-settings intent, so the
                    // failure is logged here instead of crashing the screen.
                    fragment.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
                } catch (e: Exception) {
                    Logger2.logError(TAG, "[-] failed to jump to setting language page", e)
                }
            }
            ACTION_LOGOUT -> {
                // The logout sheet is built once and reused afterwards
                if (fragment.bottomSheetDialog == null) {
                    val inflater = LayoutInflater.from(fragment.activity)
                    val binding = LayoutBottomSheetLogoutBinding.inflate(inflater, null, false)
                    // The dialog is created only when the fragment has an activity; otherwise it
                    // stays null and the show call below does nothing.
                    fragment.bottomSheetDialog = fragment.activity?.let { BottomSheetDialog(it) }
                    fragment.bottomSheetDialog?.setCanceledOnTouchOutside(true)
                    fragment.bottomSheetDialog?.setCancelable(true)
                    fragment.bottomSheetDialog?.setContentView(binding.root)

                    // After setContentView the sheet's container is the root's parent, and making
                    // it transparent lets only the inflated layout draw a background.
                    val parent = binding.root.parent as ViewGroup
                    parent.setBackgroundResource(android.R.color.transparent)
                    // Each sheet button gets a fresh listener of this class, so its clicks come
                    // back through the same when with codes 3 to 5.
                    binding.tvLogoutCurrent.setOnClickListener(SettingClickListener(fragment, CLICK_ACTION_WIPE_CURRENT_DEVICE))
                    binding.tvLogoutAll.isVisible = true
                    binding.tvLogoutAll.setOnClickListener(
                        SettingClickListener(
                            fragment,
                            CLICK_ACTION_WIPE_ALL_DEVICE
                        )
                    )
                    binding.btnCancel.setOnClickListener(SettingClickListener(fragment, CLICK_ACTION_CANCEL))
                }
                fragment.bottomSheetDialog?.show()
            }
            CLICK_ACTION_WIPE_CURRENT_DEVICE -> {
                fragment.logoutViewModel.logout(false)
            }
            CLICK_ACTION_WIPE_ALL_DEVICE -> {
                fragment.logoutViewModel.logout(true)
            }
            else -> {
                // Covers CLICK_ACTION_CANCEL and any unknown code; the safe call makes this a
                // no-op when no sheet was ever built.
                fragment.bottomSheetDialog?.dismiss()
            }
        }
    }

    companion object {
        private const val TAG = "SettingFragment"

        /**
         * The screen codes 0 to 2 and the sheet codes 3 to 5 share one when, so every value must
         * stay distinct or a click would reach the wrong branch.
         */
        const val ACTION_BACK = 0
        const val ACTION_LANGUAGE_SETTING = 2
        const val ACTION_LOGOUT = 1

        const val CLICK_ACTION_WIPE_CURRENT_DEVICE = 3
        const val CLICK_ACTION_WIPE_ALL_DEVICE = 4
        const val CLICK_ACTION_CANCEL = 5
    }
}
