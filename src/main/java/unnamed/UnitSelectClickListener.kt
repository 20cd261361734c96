/*
 * Handles the two buttons of the unit chooser screen, chosen by kind: 0 goes back, and any other
 * kind submits a unit. The submit path branches on the unit group's select type. In select mode it
 * submits the selected unit's union id, and in code mode it submits the text typed in the second
 * view. In either mode, missing input shows a hint toast instead. Any other select type, or a null
 * unit group, makes the click do nothing.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity
import com.byteplus.sealsuite.R

class UnitSelectClickListener(
    private val activity: LoginChooseUnitActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.onBackPressed()
            }
            else -> {
                val unitGroupBean = activity.unitGroup
                if (UnitGroupBean.UNIT_SELECT_TYPE_SELECT == unitGroupBean?.unitSelectType) {
                    val unitId = activity.selectedUnit?.unitUnionId
                    // A null or empty id shows the selection hint instead of submitting.
                    if (unitId != null && unitId.isNotEmpty()) {
                        val detail = activity.selectedUnit
                        if (detail != null) {
                            detail.unitUnionId?.let {
                                activity.loginViewModel.submitUnit(
                                    UnitGroupBean.UNIT_SELECT_TYPE_SELECT,
                                    it
                                )
                            }
                        }
                    } else {
                        ToastUtils.show(R.string.login_v2_select_unit_desc)
                    }
                } else if (UnitGroupBean.UNIT_SELECT_TYPE_CODE == activity.unitGroup?.unitSelectType) {
                    val binding = activity.binding
                    val code = binding.secondView.text.toString()
                    // TextUtils.isEmpty only checks for length zero, so input made only of spaces
                    // is still submitted as typed.
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(R.string.login_v2_input_unit_code_desc)
                    } else {
                        activity.loginViewModel.submitUnit(
                            UnitGroupBean.UNIT_SELECT_TYPE_CODE,
                            code
                        )
                    }
                }
            }
        }
    }
}
