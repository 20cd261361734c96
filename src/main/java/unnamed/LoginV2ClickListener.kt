/*
 * A single click listener class serves several login screen actions, with caseId fixed at
 * construction choosing the action. Cases 0 and 1 show confirmation dialogs naming the stored
 * selected unit or activation name. Their buttons go to LoginV2DialogClickListener with the
 * matching case. Case 2 opens the system language settings and case 3 opens SpaKnockActivity. Any
 * other case shows loading and requests the agreement and all login configs again.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.SpaKnockActivity
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.view.AlertDialogs
import com.byteplus.sealsuite.R

class LoginV2ClickListener(
    val activity: LoginV2Activity,
    val caseId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                AppPrefs.getInstance()
                // The selected unit is stored as JSON. A null bean or unit name puts an empty
                // string into the dialog text.
                val selectedUnit = AppPrefs.getGlobalString("selected_unit")
                val bean: UnitDetailBean? = TopGoApplication.getJsonHelper().fromJson(
                    selectedUnit,
                    UnitDetailBean::class.java
                ) as UnitDetailBean?
                val unitName = bean?.getUnitName() ?: ""
                val dialogClickListener = LoginV2DialogClickListener(activity, 0)
                AlertDialogs.showConfirmDialog(
                    activity,
                    activity.getString(R.string.login_v2_change_unit_dialog_desc, unitName),
                    activity.getString(R.string.login_v2_change_unit_dialog_title),
                    activity.getString(R.string.login_change_corp_dialog_confirm),
                    false,
                    dialogClickListener
                )
            }
            1 -> {
                val activity2 = activity
                val string = KeyValueStore.getStore(0, "Global").prefs.getString("activate_name", "")
                val sb = StringBuilder()
                // The name is quoted only when non-empty. For example, abc becomes "abc", while an
                // empty name stays empty instead of showing a bare pair of quotes.
                if (!TextUtils.isEmpty(string)) {
                    sb.append("\"")
                    sb.append(string)
                    sb.append("\"")
                } else {
                    sb.append(string)
                }
                AlertDialogs.showConfirmDialog(
                    activity2,
                    activity2.getString(R.string.login_change_corp_dialog_msg, sb.toString()),
                    null as String?,
                    activity2.getString(R.string.login_change_corp_dialog_confirm),
                    false,
                    LoginV2DialogClickListener(activity2, 1)
                )
            }
            2 -> {
                // Starting the settings intent can throw when no activity handles it. The error is
                // logged and the click has no other effect.
                try {
                    activity.startActivity(Intent("android.settings.LOCALE_SETTINGS"))
                } catch (e: Exception) {
                    Logger2.logError("RpigerManager", "[-] failed to jump to setting language page", e)
                }
            }
            3 -> {
                val intent = Intent(activity, SpaKnockActivity::class.java)
                // Tags the launch with page_login as its source page.
                intent.putExtra("from_page", "page_login")
                activity.startActivity(intent)
            }
            else -> {
                val activity3 = activity
                activity3.showLoadingDialog(true)
                // Agreement errors go to LoginV2ResultHandler case 8. The config request starts
                // right after without waiting for the agreement result.
                activity3.mAgreementViewmodel.getAgreement(errorCallback = LoginV2ResultHandler(activity3, 8))
                activity3.loginV2ViewModel.getAllLoginConfig(activity3.mThirdLoginViewModel)
            }
        }
    }
}
