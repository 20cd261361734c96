/*
 * Bridges Kotlin single-argument callbacks to many screens through one Function1 class. Each
 * instance pairs a target object with an integer id, and invoke switches on that id to cast both
 * the target and the incoming argument to the types that branch expects. Most branches forward the
 * argument to a method on the target activity or fragment and return Unit. Id 15 returns whatever
 * a wrapped Function0 returns, and the default branch returns the result of VpnMfaViewModel's
 * send-code conversion. Id and target are fixed at construction, so branches that touch a view
 * binding must run only after the target has set that binding.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.BYODApplyQuotaRecordsActivity;
import com.bytedance.topgo.activity.CastActivateActivity;
import com.bytedance.topgo.activity.CastSourceActivity;
import com.bytedance.topgo.activity.DiagnoseAdvancedActivity;
import com.bytedance.topgo.activity.DiagnoseProcessActivity;
import com.bytedance.topgo.activity.EmployeeWifiHomeActivity;
import com.bytedance.topgo.activity.FeedbackActivity;
import com.bytedance.topgo.activity.adapter.HomeAppSearchAdapter;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.bean.ApplicationListBean;
import com.bytedance.topgo.bean.BYODApplyQuotaRecordListBean;
import com.bytedance.topgo.bean.CastConfigBean;
import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.bean.LabInfoBean;
import com.bytedance.topgo.bean.LogoutReason;
import com.bytedance.topgo.bean.TokenBean;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment;
import com.bytedance.topgo.fragment.EmployeeWifiCertFragment;
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment;
import com.bytedance.topgo.fragment.HomeAppSearchFragment;
import com.bytedance.topgo.fragment.SettingFragment;
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;
import com.bytedance.topgo.safemode.SafeModeActivity;
import com.bytedance.topgo.view.DrawableCenterTextView;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.viewmodel.GuestWifiViewModel;
import com.bytedance.topgo.viewmodel.VpnMfaViewModel;
import com.bytedance.topgo.xiaomi.MiWebViewActivity;
import com.byteplus.sealsuite.R;
import com.byteplus.sealsuite.databinding.FragmentAccountPwdBinding;
import com.bytedance.topgo.databinding.FragmentGuestWifiNoInfoBinding;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/* Runs the callback selected by id against the captured target. */
public final class CallbackDispatcher implements Function1
{
    /**
     * Chooses the branch in invoke. Values 1 to 16 have their own case, and every other value,
     * including negatives, falls through to the default branch.
     */
    public final int id;
    /**
     * Receiver of the callback. Its runtime class must match the branch picked by id: each case
     * casts it unchecked, so a mismatch throws ClassCastException when invoke runs, not at
     * construction.
     */
    public final Object target;

    /**
     * Takes the target first and the id second. Nothing is validated here, so a wrong pairing
     * surfaces only on the first invoke.
     */
    public CallbackDispatcher(Object target, int id)
    {
        this.id = id;
        this.target = target;
    }

    /**
     * Single entry point; it is the callback argument and is cast separately in each branch. Cases
     * 1, 7, 12, 13 and 15 throw on a null argument, while the other cases pass null on to the
     * target or ignore it.
     */
    @Override
    public final Object invoke(Object it)
    {
        // Shared return value for every branch except 15 and the default.
        final Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        switch (this.id)
        {
            // Kind 0 is not made here: kotlin-stdlib's collection element renderer is in
            // CallbackDispatcherCopy, and the app uses the real library.
            case 1:
            {
                String s = (String) it;
                Intrinsics.checkNotNullParameter(s, "s");
                final AccountPasswordChangeFragment accountPasswordChangeFragment = (AccountPasswordChangeFragment) obj;
                // pwdBinding behaves like a Kotlin lateinit property: reading it before it is
                // assigned throws UninitializedPropertyAccessException instead of returning null.
                FragmentAccountPwdBinding pwdBinding = accountPasswordChangeFragment.pwdBinding;
                if (pwdBinding == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                    throw null;
                }
                ((LoadingButton) pwdBinding.accountPwdBtnNext).hideLoading();
                // Only the exact string "success" shows the toast and navigates. For any other
                // value, such as "error" or an empty string, the button just stops loading and the
                // user stays on the form.
                if (!TextUtils.isEmpty(s) && s.equals("success"))
                {
                    ToastUtils.show(TopGoApplication.instance.getString(R.string.account_modify_success));
                    // Leaves the password form through the navigation graph action that leads back
                    // to the account home fragment.
                    FragmentKt.findNavController(accountPasswordChangeFragment).navigate(R.id.action_pwdChangeFragment_to_accountHomeFragment);
                }
                return unit;
            }
            case 2:
                ((BYODApplyQuotaRecordsActivity) obj).performRecords((BYODApplyQuotaRecordListBean) it);
                return unit;
            case 3:
                // The bind request failed: only the loading dialog goes away.
                ((CastActivateActivity) obj).hideLoadingDialog();
                return unit;
            case 4:
                ((CastSourceActivity) obj).performCastConfig((CastConfigBean) it);
                return unit;
            case 5:
                ((DiagnoseAdvancedActivity) obj).perfomResult((BaseResponse) it);
                return unit;
            case 6:
                // Routed through a static helper that receives the activity explicitly rather than
                // through an instance call.
                DiagnoseProcessActivity.handleFeedbackResponse((DiagnoseProcessActivity) obj, (BaseResponse) it);
                return unit;
            case 7:
            {
                WifiSettingBean wifiSetting = (WifiSettingBean) it;
                // Throws NullPointerException before applySettings if the callback delivered no
                // setting.
                Intrinsics.checkNotNull(wifiSetting);
                ((EmployeeWifiCertFragment) obj).applySettings(wifiSetting);
                return unit;
            }
            case 8:
            {
                EmployeeWifiHomeActivity employeeWifiHomeActivity = (EmployeeWifiHomeActivity) obj;
                WifiSettingBean wifiSetting = (WifiSettingBean) it;
                // The setting is stored even when null. initView then receives null instead of the
                // employee part, so a missing setting still redraws the screen.
                employeeWifiHomeActivity.setMWifiSetting(wifiSetting);
                employeeWifiHomeActivity.initView(wifiSetting != null ? wifiSetting.getEmployeeSetting() : null);
                return unit;
            }
            case 9:
                ((FeedbackActivity) obj).perfomResult((BaseResponse) it);
                return unit;
            case 10:
            {
                GuestWifiRecordBean record = (GuestWifiRecordBean) it;
                GuestWifiNoInfoFragment guestWifiNoInfoFragment = (GuestWifiNoInfoFragment) obj;
                // A null record leaves the whole layout untouched.
                if (record != null)
                {
                    // Each binding access re-reads mBinding and throws if the binding was never
                    // set, so this branch must only run after the fragment's view exists.
                    FragmentGuestWifiNoInfoBinding guestBinding = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // The account text is filled from the record before its copy icon becomes
                    // visible.
                    guestBinding.layoutContent.accountText.setText(record.getAccount());
                    FragmentGuestWifiNoInfoBinding guestBinding2 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding2 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    guestBinding2.layoutContent.accountCopyIcon.setVisibility(0);
                    FragmentGuestWifiNoInfoBinding guestBinding3 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding3 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // The account and password copy icons share one listener class. The trailing 0
                    // or 1 selects which behaviour it runs, and both listeners capture the same
                    // record.
                    guestBinding3.layoutContent.accountCopyIcon.setOnClickListener(new GuestWifiClickListener2(record, guestWifiNoInfoFragment, 0));
                    FragmentGuestWifiNoInfoBinding guestBinding4 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding4 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    guestBinding4.layoutContent.passwordCopyIcon.setOnClickListener(new GuestWifiClickListener2(record, guestWifiNoInfoFragment, 1));
                    FragmentGuestWifiNoInfoBinding guestBinding5 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding5 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    guestBinding5.layoutContent.passwordText.setText(record.getPassword());
                    FragmentGuestWifiNoInfoBinding guestBinding6 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding6 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    guestBinding6.layoutContent.passwordCopyIcon.setVisibility(0);
                    FragmentGuestWifiNoInfoBinding guestBinding7 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding7 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // The QR button is hidden first (8 is View.GONE) and shown again below only
                    // when the guest setting enables QR.
                    guestBinding7.layoutContent.qrButton.setVisibility(8);
                    FragmentGuestWifiNoInfoBinding guestBinding8 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding8 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    DrawableCenterTextView qrButton = guestBinding8.layoutContent.qrButton;
                    // Reads the view model's wifi setting as it stands when the record arrives, so
                    // a setting that loads later does not update the button from here.
                    WifiSettingBean wifiSettingBean = (WifiSettingBean) guestWifiNoInfoFragment.getViewModel().getWifiSetting().getValue();
                    boolean qrEnabled = false;
                    if (wifiSettingBean != null)
                    {
                        WifiSettingBean.GuestSetting guestSetting = wifiSettingBean.getGuestSetting();
                        if (guestSetting != null)
                        {
                            // Comparing with Boolean.TRUE treats a null enableQR the same as
                            // false. A missing setting, guest setting or flag leaves the button
                            // gone (8); only true shows it (0).
                            qrEnabled = Intrinsics.areEqual(guestSetting.getEnableQR(), Boolean.TRUE);
                        }
                    }
                    qrButton.setVisibility(qrEnabled ? 0 : 8);
                    FragmentGuestWifiNoInfoBinding guestBinding9 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding9 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // The main action button is relabelled with the copy-password string.
                    guestBinding9.layoutContent.actionButton.setText(guestWifiNoInfoFragment.getString(R.string.guest_wifi_password_copy));
                    FragmentGuestWifiNoInfoBinding guestBinding10 = guestWifiNoInfoFragment.mBinding;
                    if (guestBinding10 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // The two-argument listener constructor, with fragment first, is used for the
                    // action button.
                    guestBinding10.layoutContent.actionButton.setOnClickListener(new GuestWifiClickListener2(guestWifiNoInfoFragment, record));
                    Number expiration = record.getExpiration();
                    // Without an expiration, the period text keeps its previous text and
                    // visibility.
                    if (expiration != null)
                    {
                        // The record's value is multiplied by 1000 before formatting, so 3600
                        // becomes 3600000.
                        long longValue = expiration.longValue() * 1000;
                        String periodLabel = TopGoApplication.instance.getString(R.string.guest_wifi_period);
                        String periodFormat = TopGoApplication.instance.getString(R.string.guest_wifi_period_format);
                        Intrinsics.checkNotNullExpressionValue(periodFormat, "getString(...)");
                        // The label is joined to the formatted date with no separator added here.
                        String formatPeriod = periodLabel + CommonUtils.formatDate(longValue, periodFormat);
                        FragmentGuestWifiNoInfoBinding guestBinding11 = guestWifiNoInfoFragment.mBinding;
                        if (guestBinding11 == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        guestBinding11.layoutContent.periodText.setText(formatPeriod);
                        FragmentGuestWifiNoInfoBinding guestBinding12 = guestWifiNoInfoFragment.mBinding;
                        if (guestBinding12 == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        // The period text is shown only after its text has been set.
                        guestBinding12.layoutContent.periodText.setVisibility(0);
                    }
                }
                return unit;
            }
            case 11:
            {
                ApplicationListBean applicationListBean = (ApplicationListBean) it;
                HomeAppSearchFragment homeAppSearchFragment = (HomeAppSearchFragment) obj;
                // A null bean or null application list returns without changing the views, leaving
                // the history visible. An empty list still goes on to show the empty state.
                if (applicationListBean != null)
                {
                    List<LabInfoBean> applications = applicationListBean.getApplications();
                    if (applications != null)
                    {
                        // The adapter is created once, on the first non-null result, and attached
                        // to the result list. Later results reuse it, so its click listener is
                        // installed only once.
                        if (homeAppSearchFragment.getAdapter() == null)
                        {
                            HomeAppSearchAdapter homeAppSearchAdapter = new HomeAppSearchAdapter();
                            homeAppSearchFragment.setAdapter(homeAppSearchAdapter);
                            // The click listener is built with kind 11, matching the id of this
                            // branch.
                            homeAppSearchAdapter.setOnClickAppListener(new HomeAppClickListener(homeAppSearchFragment, 11));
                            DatePickerBinding datePickerBinding = homeAppSearchFragment.mBinding;
                            if (datePickerBinding == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            ((RecyclerView) datePickerBinding.rvSearchResult).setAdapter(homeAppSearchFragment.getAdapter());
                        }
                        DatePickerBinding datePickerBinding2 = homeAppSearchFragment.mBinding;
                        if (datePickerBinding2 == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        ((RecyclerView) datePickerBinding2.rvHistory).setVisibility(8);
                        DatePickerBinding datePickerBinding3 = homeAppSearchFragment.mBinding;
                        if (datePickerBinding3 == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        ((TextView) datePickerBinding3.tvHistoryLabel).setVisibility(8);
                        DatePickerBinding datePickerBinding4 = homeAppSearchFragment.mBinding;
                        if (datePickerBinding4 == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        ((RecyclerView) datePickerBinding4.rvSearchResult).setVisibility(0);
                        HomeAppSearchAdapter homeAppSearchAdapter2 = homeAppSearchFragment.getAdapter();
                        if (homeAppSearchAdapter2 != null)
                        {
                            DatePickerBinding datePickerBinding5 = homeAppSearchFragment.mBinding;
                            if (datePickerBinding5 == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            // The current text of the search field goes to the adapter before the
                            // new list is submitted.
                            homeAppSearchAdapter2.updateSearchKey(((EditText) datePickerBinding5.etSearch).getText().toString());
                        }
                        HomeAppSearchAdapter homeAppSearchAdapter3 = homeAppSearchFragment.getAdapter();
                        if (homeAppSearchAdapter3 != null)
                        {
                            // Applications are submitted as delivered, without filtering here.
                            homeAppSearchAdapter3.submitList(applications);
                        }
                        HomeAppSearchAdapter homeAppSearchAdapter4 = homeAppSearchFragment.getAdapter();
                        // A missing adapter counts as zero items. Zero items show the empty layout
                        // and hide the result label. Otherwise the label gets the search-result
                        // string and the empty layout is hidden.
                        if ((homeAppSearchAdapter4 != null ? homeAppSearchAdapter4.getItemCount() : 0) <= 0)
                        {
                            DatePickerBinding datePickerBinding6 = homeAppSearchFragment.mBinding;
                            if (datePickerBinding6 == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            ((LinearLayout) ((CacheManager) datePickerBinding6.layoutEmpty).root).setVisibility(0);
                            DatePickerBinding datePickerBinding7 = homeAppSearchFragment.mBinding;
                            if (datePickerBinding7 == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            ((TextView) datePickerBinding7.tvResultLabel).setVisibility(8);
                        }
                        else
                        {
                            DatePickerBinding datePickerBinding8 = homeAppSearchFragment.mBinding;
                            if (datePickerBinding8 == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            ((TextView) datePickerBinding8.tvResultLabel).setVisibility(0);
                            DatePickerBinding datePickerBinding9 = homeAppSearchFragment.mBinding;
                            if (datePickerBinding9 == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            ((LinearLayout) ((CacheManager) datePickerBinding9.layoutEmpty).root).setVisibility(8);
                            DatePickerBinding datePickerBinding10 = homeAppSearchFragment.mBinding;
                            if (datePickerBinding10 == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            // The result label text comes from the fragment's resources each time
                            // results are shown.
                            String string = homeAppSearchFragment.getString(R.string.apps_search_result);
                            ((TextView) datePickerBinding10.tvResultLabel).setText(string);
                        }
                    }
                }
                return unit;
            }
            case 12:
            {
                Throwable error = (Throwable) it;
                // The error is used only for the non-null check; its content does not reach
                // showErrorLayout.
                Intrinsics.checkNotNullParameter(error, "it");
                ((LoginV2CountryCodeActivity) obj).showErrorLayout();
                return unit;
            }
            case 13:
            {
                Throwable error = (Throwable) it;
                Intrinsics.checkNotNullParameter(error, "it");
                BaseActivity.Companion.getClass();
                // Only an ActionError passes on its logoutReason; any other throwable logs out
                // with a null reason.
                LogoutHelper.logout2((MiWebViewActivity) obj, error instanceof ActionError ? ((ActionError) error).logoutReason : null);
                return unit;
            }
            case 14:
            {
                // The response value is not read. The loading dialog is hidden whatever the
                // response holds.
                BaseResponse baseResponse4 = (BaseResponse) it;
                ((SafeModeActivity) obj).hideLoadingDialog();
                return unit;
            }
            case 15:
            {
                // Adapts a no-argument function to this one-argument interface. The argument must
                // be non-null but is then discarded, and the wrapped function's own result is
                // returned instead of Unit.
                Intrinsics.checkNotNullParameter(it, "it");
                return ((Function0) obj).invoke();
            }
            case 16:
            {
                // The token is not read. Any delivery hides the progress dialog and then logs out
                // with the fixed reason "logout".
                TokenBean tokenBean = (TokenBean) it;
                SettingFragment settingFragment = (SettingFragment) obj;
                settingFragment.hideProgressDialog();
                BaseActivity.Companion.getClass();
                // getActivity returns null when the fragment is not attached, and that value is
                // passed straight to logout2.
                FragmentActivity activity = settingFragment.getActivity();
                LogoutHelper.logout2(activity, new LogoutReason("logout"));
                return unit;
            }
            default:
                // Default branch: the target must be a String, and the response is paired with it
                // to build the send-code event that invoke returns.
                BaseResponse baseResponse5 = (BaseResponse) it;
                return VpnMfaViewModel.Companion.toSendCodeEvent((String) obj, baseResponse5);
        }
    }
}
