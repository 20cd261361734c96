/*
 * Serves as one shared callback whose behaviour is chosen by kind, with target and extra carrying
 * the objects for that case, cast to the types each role expects. As a wheel listener it
 * recomputes a guest Wi-Fi date picker's year, month, day, hour and minute ranges. As an error
 * handler it reacts only to running out of memory. As a result callback it routes login,
 * agreement, hop-list text and VPN results. As an observable source it emits one cached response.
 * A target or extra of the wrong type fails with a ClassCastException at the first cast.
 */
package unnamed

import com.contrarywind.listener.OnItemSelectedListener
import android.content.Context
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.activity.LoginByWebActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import com.bytedance.topgo.fragment.LoginPasswordSetFragment
import com.bytedance.topgo.fragment.VpnSettingFragment
import com.bytedance.topgo.image.CorpLinkGlideModule
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginV2BaseActivity
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import com.byteplus.sealsuite.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import java.util.LinkedList
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DayWheelListener(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : ErrorHandler, OnItemSelectedListener, ResultCallback, ObservableOnSubscribe<Any> {

    // The cast SDK's config-fetch callback role is the SDK's own: DayWheelListenerCopy.kt.

    override fun onItemSelected(wheelValue: Int) {
        (target as GuestWifiDatePicker).let { picker ->
            // The wheel index is relative to the current month; going past December rolls into the next year
            val updatedMonth = wheelValue + picker.currentMonth
            Logger2.formatTag(picker.logTag)
            val currentYear = picker.currentYear
            // Example: currentMonth 10 and wheel index 3 give 13, so the year is bumped once (only
            // while it is not already past the current year) and selectedMonth becomes 13 % 12 =
            // 1; an index that stays within the year pulls a bumped year back to the current one.
            if (updatedMonth > 11) {
                if (picker.selectedYear <= currentYear) {
                    picker.selectedYear++
                }
            } else if (picker.selectedYear > currentYear) {
                picker.selectedYear = currentYear
            }

            picker.selectedMonth = updatedMonth % 12
            val minDate = picker.today
            val maxDate = picker.maxDate
            // Branch order matters: when the whole range fits in the current month, the days run
            // from today to maxDate; otherwise the current month runs from today to the Calendar
            // in extra, the last month from its first day to maxDate, and any month between covers
            // the whole month.
            when {
                picker.currentMonth == picker.maxMonth -> {
                    picker.updateDayAdapter(minDate, maxDate)
                }
                picker.currentMonth == updatedMonth -> {
                    picker.updateDayAdapter(minDate, extra as Calendar)
                }
                picker.maxMonth == updatedMonth -> {
                    val temp = maxDate.clone() as Calendar
                    temp.set(Calendar.DAY_OF_MONTH, 1)
                    picker.updateDayAdapter(temp, maxDate)
                }
                else -> {
                    // Calendar.getInstance is lenient by default, so a month value above 11 rolls
                    // into the following year, and the full-month range stays correct across
                    // December.
                    val minTemp = Calendar.getInstance()
                    minTemp.set(Calendar.MONTH, updatedMonth)
                    minTemp.set(Calendar.DAY_OF_MONTH, 1)
                    val maxTemp = minTemp.clone() as Calendar
                    maxTemp.set(Calendar.DAY_OF_MONTH, maxTemp.getActualMaximum(Calendar.DAY_OF_MONTH))
                    picker.updateDayAdapter(minTemp, maxTemp)
                }
            }

            // Hours start at the current hour only when today itself is picked; any other day
            // offers every hour from 0.
            if (picker.currentMonth == updatedMonth && picker.selectedDay == picker.currentDay) {
                picker.updateHourAdapter(picker.currentHour)
            } else {
                picker.updateHourAdapter(0)
            }

            // Runs last, after the day and hour adapters have been refreshed for the new
            // selection.
            picker.updateMinutesForDate()
        }
    }

    /**
     * Only OutOfMemoryError is acted on, by posting a task built from the Context in extra to the
     * module's handler; every other error is ignored.
     */
    override fun onError(throwable: Throwable) {
        if (throwable is OutOfMemoryError) {
            (target as CorpLinkGlideModule).mainHandler.post(
                TaskRunnable2(extra as Context, 0)
            )
        }
    }

    override fun onResult(result: Any?) {
        when (kind) {
            3 -> {
                val phoneInput = result as String
                val fragment = target as GuestWifiDialogFragment
                Logger2.logInfo(fragment.logTag, TextBuilders.concatTwo("input phone=", phoneInput))
                val sendButton = (extra as DialogGuestWifiInputBinding).button as Button
                val isEnabled = phoneInput.length > 0
                GuestWifiDialogFragment.updateButtonState(fragment.appContext, sendButton, isEnabled)
            }
            4 -> {
                val dialog = result as AlertDialog
                val privacyLayout = target as PrivacyCheckboxGroupLayout
                // After every required agreement is marked as agreed, each item's state is copied
                // back by index into the view model's agreement list. A missing bean, list, item
                // or agreed value leaves that entry unchanged, and the dialog is dismissed in
                // every case.
                privacyLayout.agreeAllRequired()
                val fragment = extra as LoginBaseAccountFragment
                val agreementBean = fragment.agreementViewModel.mCurrentAgreementBean
                if (agreementBean != null) {
                    val agreementList = agreementBean.agreementList
                    if (agreementList != null) {
                        for (i in agreementList.indices) {
                            val item = privacyLayout.getAgreementItem(i)
                            val isAgreed = item?.isAgreed()
                            if (isAgreed != null) {
                                agreementList[i].setAgreed(isAgreed)
                            }
                        }
                    }
                }
                dialog.dismiss()
            }
            5 -> {
                // The sign result is only logged; the user info is saved whenever it is non-null,
                // whatever the result.
                val success = result as Boolean?
                Logger2.logInfo("LoginBaseAccountFragment", "sign callback $success")
                val userInfo = target as UserInfo?
                if (userInfo != null) {
                    val fragment = extra as LoginBaseAccountFragment
                    MainActivity.SaveOtp.saveUserInfo(userInfo, null, FragmentEventDispatcher(fragment, 16))
                }
            }
            6 -> {
                LoginByWebActivity.handleSignCallback(
                    target as LoginByWebActivity,
                    extra as UserInfo,
                    result as Boolean
                )
            }
            7 -> {
                MainActivity.SaveOtp.saveUserInfo(
                    target as UserInfo,
                    (extra as LoginPasswordSetFragment).viewModel.mLoginPlatform,
                    SaveUserInfoCallback(4)
                )
            }
            8 -> {
                val authInfo = result as LoginAuthOrder
                val activity = target as LoginV2Activity
                Logger2.logInfo("LoginV2Activity", "click login authInfo=$authInfo")
                activity.selectAuthType(authInfo)
                // The bottom sheet is dismissed only after the chosen auth type has been applied;
                // a null sheet reference is skipped.
                val dialogRef = extra as Ref.ObjectRef<*>
                (dialogRef.element as BottomSheetDialog?)?.dismiss()
            }
            9 -> {
                val activity = target as LoginV2Activity
                activity.showLoadingDialog()
                activity.mThirdLoginViewModel
                    .refreshCustomLoginInfoV2(CustomLoginInfoCallback(activity, extra as ThirdPartyLoginInfoBean, 1))
            }
            10 -> {
                val success = result as Boolean?
                val activity = target as LoginV2BaseActivity
                Logger2.logInfo(activity.TAG, "sign callback $success")
                val userInfo = extra as UserInfo?
                if (userInfo != null) {
                    // Saving runs on the IO dispatcher inside the view model's scope, so it is
                    // cancelled when that view model is cleared.
                    activity.loginV2ViewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = SaveUserInfoCoroutine(userInfo, activity)
                    )
                }
            }
            12 -> {
                val indices = extra as IntArray
                val dialog = result as AlertDialog
                MainActivity.onSignAgreementConfirm(target as MainActivity, indices, dialog)
            }
            14 -> {
                val lines = target as LinkedList<String?>
                val output = extra as StringBuilder
                // Each line is expected to hold a hop number and a dot, then space-separated
                // fields with the host second. Any null or empty line ends this case without
                // writing output.
                if (lines.size != 0) {
                    for (line in lines) {
                        if (line == null || line == "") {
                            return
                        }
                    }
                    // Sorting uses the integer before the first dot, so hop 10 follows hop 9
                    // rather than hop 1.
                    lines.sortWith(compareBy { Regex("\\.").split(it as CharSequence, 0)[0].toInt() })
                    // Fill gaps between hop numbers with "* *" placeholder lines until two hops reach the same host
                    var index = 0
                    var step: Int
                    while (index < lines.size - 1) {
                        val hop = Regex("\\.").split(lines[index] as CharSequence, 0)[0].toInt()
                        val nextIndex = index + 1
                        val nextHop = Regex("\\.").split(lines[nextIndex] as CharSequence, 0)[0].toInt()
                        val host = Regex(" ").split(lines[index] as CharSequence, 0)[1].trim { it <= ' ' }
                        val nextHost = Regex(" ").split(lines[nextIndex] as CharSequence, 0)[1].trim { it <= ' ' }
                        // Two consecutive hops with the same real host end the walk, and output
                        // stops at the first of them; repeated "*" hosts never stop it.
                        if (host == nextHost && host != "*") {
                            break
                        }
                        // Example: hops 2 and 5 give step 3, which inserts "3. * *" and "4. * *"
                        // at positions 2 and 3 and moves index from 1 to 4, onto hop 5. Inserting
                        // at hop + offset - 1 assumes each hop sits at position hop - 1, and the
                        // minimum of 1 keeps the walk moving when two lines share a hop number.
                        step = (nextHop - hop).coerceAtLeast(1)
                        for (offset in 1 until step) {
                            lines.add(hop + offset - 1, "${hop + offset}. * *")
                        }
                        index += step
                    }
                    for (i in 0..index) {
                        output.append(lines[i]).append("\n")
                    }
                }
            }
            15 -> {
                UnifiedVpnRouter.startProxyIfConfirmed(
                    target as ResultCallback,
                    extra as UnifiedVpnRouter,
                    result as Boolean?
                )
            }
            16 -> {
                VpnOperatorImplKt.onLocationsLoaded(
                    target as List<VpnLocationBean>,
                    extra as VpnOperatorImplKt,
                    result as Boolean?
                )
            }
            else -> {
                val region = extra as String
                val success = result as Boolean?
                val fragment = target as VpnSettingFragment
                // The pending flag is cleared before the liveness check, so it is reset even when
                // the activity is gone.
                fragment.pendingFlag = false
                if (ActivityHelper.isAlive(fragment.getActivity())) {
                    try {
                        // On success, the chosen protocol becomes the current VPN mode, its node
                        // is set to the region in extra and the screen pops back. On failure a
                        // toast is shown. The progress dialog is hidden in both branches.
                        if (success!!) {
                            fragment.homeViewModel.currentVpnMode = fragment.currentProtocol
                            fragment.homeViewModel.setNodeForMode(fragment.currentProtocol, region)
                            fragment.findNavController().popBackStack()
                        } else {
                            ToastUtils.showToastResource(R.string.home_vpn_mode_change_failed)
                        }
                        fragment.hideProgressDialog()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val key = target as String
        val type = extra as Type
        // A failed cache read completes the stream without emitting anything and without onError.
        // A null read also completes empty, while a hit emits exactly one response before
        // completing.
        val result = try {
            (CacheManager.holder.current().value as CacheManager).read(key, type) as BaseResponse<*>?
        } catch (e: Exception) {
            emitter.onComplete()
            return
        }

        if (result != null) {
            emitter.onNext(result)
        }
        emitter.onComplete()
    }
}
