/*
 * Lets the user pick a unit during login. The unit group comes from the "unit_info" intent extra,
 * and the previously chosen unit is restored from the JSON in the global "selected_unit" string,
 * falling back to the group's default. selectedUnit is resolved before bindUnitGroup runs because
 * bindUnitGroup uses it to preselect a spinner row. bindUnitGroup shows a spinner for select-type
 * groups or a code input for code-type groups, and closes the screen for the none type. After
 * that, a loading dialog is shown and the unit list is requested, while initViewModel observes the
 * unit list and submit results.
 */
package com.bytedance.topgo.loginv2.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.byteplus.sealsuite.R
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.CastSearchBinding
import unnamed.CustomOnSpinnerEventsListener
import unnamed.DisplayUtils
import unnamed.FunctionObserver
import unnamed.Logger2
import unnamed.ActivityHelper
import unnamed.UnitItemSelectedListener
import unnamed.UnitListCallback
import unnamed.UnitSelectClickListener
import unnamed.UnitSpinnerAdapter
import unnamed.UnitSubmitFunction

class LoginChooseUnitActivity: BaseActivity() {

    lateinit var binding: CastSearchBinding
    val loginViewModel: LoginV2ViewModel by viewModels()

    /**
     * Stays null when the intent carries no "unit_info", in which case bindUnitGroup leaves the
     * layout unchanged.
     */
    var unitGroup: UnitGroupBean? = null
    /**
     * Set from stored JSON or the group default, then used to choose the initially selected
     * spinner row.
     */
    var selectedUnit: UnitDetailBean? = null
    private val TAG = "LoginChooseUnitActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        binding = CastSearchBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.toolbar.backView.setOnClickListener(UnitSelectClickListener(this, 0))

        if (intent.hasExtra("unit_info")) {
            unitGroup = intent?.getSerializableExtra("unit_info") as UnitGroupBean?
        }

        // A stored string that does not parse is logged and leaves selectedUnit null without
        // falling back to the group default. In select mode that null then resolves to the first
        // list item.
        AppPrefs.getGlobalString("selected_unit").let {
            if (it.isNotEmpty()) {
                try {
                    selectedUnit = TopGoApplication.getGson().fromJson(it, UnitDetailBean::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "format selectedUnit from json failed", e)
                }
            } else {
                selectedUnit = unitGroup?.getDefaultUnitDetail()
            }
        }

        bindUnitGroup(unitGroup)
        binding.firstView.setOnClickListener(UnitSelectClickListener(this, 1))
        // The loading dialog opens before the request, so the request's results arrive while it is
        // showing.
        showLoadingDialog()
        loginViewModel.getUnitList(UnitListCallback(this, 1))
    }

    /**
     * Registers both observers with this activity as lifecycle owner and hands the same view model
     * back to the base class.
     */
    override fun initViewModel(): BaseViewModel {
        loginViewModel.unitSubmitResult.observe(this, FunctionObserver(13, UnitSubmitFunction(this)))
        loginViewModel.unitList.observe(this, FunctionObserver(13, UnitListCallback(this, 0)))
        return loginViewModel
    }

    /**
     * 根据选择的信息类型展示
     */
    fun bindUnitGroup(newUnitGroup: UnitGroupBean?) {
        if (newUnitGroup == null) {
            return
        }
        // A group that needs no unit choice closes the screen at once.
        if (UnitGroupBean.UNIT_SELECT_TYPE_NONE == newUnitGroup?.unitSelectType) {
            finish()
            return
        }
        when (newUnitGroup?.unitSelectType) {
            UnitGroupBean.UNIT_SELECT_TYPE_SELECT -> {
                binding.titleView.text = getString(R.string.login_v2_select_unit)
                binding.fifthView.text = getString(R.string.login_v2_select_unit_desc)
                binding.thirdView.visibility = View.VISIBLE
                binding.secondView.visibility = View.GONE

                // With a null list the spinner is made visible but gets no adapter or listeners.
                newUnitGroup.unitDetailList?.let { list ->
                    if (null == selectedUnit && list.isNotEmpty()) {
                        selectedUnit = list[0]
                    }
                    // The index defaults to 0, and a later match overwrites an earlier one. For
                    // example, with ids [a, b, c] and selected b the index is 1. Items with a null
                    // id are skipped, so a null selected id never matches.
                    var index = 0
                    for ((idx, item) in list.withIndex()) {
                        if (item.unitUnionId != null && item.unitUnionId == selectedUnit?.unitUnionId) {
                            index = idx
                        }
                    }
                    val currentUnitAdapter = UnitSpinnerAdapter()
                    currentUnitAdapter.units = list
                    binding.thirdView.setPopupBackgroundResource(R.drawable.bg_white_radius4)
                    binding.thirdView.setAdapter(currentUnitAdapter)
                    binding.thirdView.setSelection(index)

                    // 44 dp is converted to pixels for this device's density before it is used as
                    // the drop-down offset.
                    binding.thirdView.dropDownVerticalOffset = DisplayUtils.dp2px(TopGoApplication.appContext, 44f)

                    binding.thirdView.setSpinnerEventsListener(CustomOnSpinnerEventsListener(currentUnitAdapter, 29))
                    binding.thirdView.onItemSelectedListener = UnitItemSelectedListener(this, list, 0)
                }

            }
            // Code mode hides the spinner and shows the text input. Its hint is the account-input
            // template filled with the unit-code label.
            UnitGroupBean.UNIT_SELECT_TYPE_CODE -> {
                binding.titleView.text = getString(R.string.login_v2_input_unit_code)
                binding.fifthView.text = getString(R.string.login_v2_input_unit_code_desc)
                binding.thirdView.visibility = View.GONE
                binding.secondView.visibility = View.VISIBLE

                binding.secondView.hint = getString(
                    R.string.login_account_input_hint, getString(
                        R.string.login_v2_unit_code
                    )
                )
            }
            else -> {
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
