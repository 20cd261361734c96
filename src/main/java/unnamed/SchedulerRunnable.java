/*
 * Runnable that does one deferred task chosen by kind, on a target of the type that kind casts to.
 * Kind 2 sets a deadline one minute ahead and starts ReportInternalIpQuickService. Kind 13
 * dismisses the home feedback popup if it is showing. Kind 14 resets a hotspot scheduler and runs
 * its task. Kind 19 focuses the OTP field and opens the keyboard. Kinds 6, 10 and 25 each make one
 * call on their target. Unlisted kinds do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.bytedance.topgo.activity.common.CommonWebviewActivity;
import com.bytedance.topgo.fragment.HomeFragment;
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment;
import com.bytedance.topgo.service.ReportInternalIpQuickService;


/**
 * The kind picks the action. target must be the type the matching case casts it to, else
 * ClassCastException.
 */
public final class SchedulerRunnable implements Runnable {
    /**
     * Kind is fixed at construction, so each run of one instance repeats the same action.
     */
    public final int kind;
    public final Object target;

    public SchedulerRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        PopupWindow popupWindow;
        switch(this.kind) {
            case 2:
                Fragment wifiConnectBaseFragment = ((WifiConnectBaseFragment)this.target);
                // Nothing happens unless ActivityHelper.isAlive accepts the fragment's activity.
                if(ActivityHelper.isAlive(wifiConnectBaseFragment.getActivity())) {
                    // The deadline is now plus 60000 ms, e.g. 1,000,000 becomes 1,060,000. It is
                    // set before the null check below, so it changes even when the service is not
                    // started.
                    ReportInternalIpQuickService.deadlineMillis = System.currentTimeMillis() + 60000;
                    Intent intent = new Intent(wifiConnectBaseFragment.getActivity(), ReportInternalIpQuickService.class);
                    Context activity = wifiConnectBaseFragment.getActivity();
                    // getActivity is read again here and is null if the fragment has detached
                    // since the check above.
                    if(activity != null) {
                        activity.startService(intent);
                    }
                    return;
                }
                return;
            case 6:
                CommonWebviewActivity.resolveHostIfConnected(((CommonWebviewActivity)this.target));
                return;
            case 10:
                ((VpnServiceConnection)this.target).perform();
                return;
            case 13:
                HomeFragment homeFragment = ((HomeFragment)this.target);
                try {
                    // The popup is dismissed only when it exists and is showing; a null or hidden
                    // popup returns without action.
                    PopupWindow popupWindow2 = homeFragment.getFeedbackPopup();
                    if(popupWindow2 != null) {
                        if(popupWindow2.isShowing()) {
                            popupWindow = popupWindow2;
                        }
                        else {
                            popupWindow = null;
                        }
                        if(popupWindow != null) {
                            popupWindow2.dismiss();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                catch(Exception e) {
                    // Any exception from reading or dismissing the popup is logged under the
                    // fragment's tag and swallowed, so this run does not throw.
                    Logger2.logError(homeFragment.getTAG(), "mFeedbackPopupWindow dismiss error", e);
                    return;
                }
            case 14:
                HotspotDetectionScheduler scheduler = ((HotspotDetectionScheduler)this.target);
                DetectionState state = DetectionState.UNKNOWN;
                // The state is reset to UNKNOWN before detectTask runs.
                scheduler.state = state;
                Logger2.logInfo(scheduler.tag, "HotspotDetectionScheduler started, interval=30000");
                // The task runs synchronously on the thread that runs this runnable.
                scheduler.detectTask.run();
                return;
            case 19:
                OTPVerifyDialogFragment oTPVerifyDialogFragment = ((OTPVerifyDialogFragment)this.target);
                // Goes on only for a dialog outside the VPN flow, or for a VPN request still pending
                // (the dialog hides itself otherwise).
                if(oTPVerifyDialogFragment.vpnRequestId() == null || oTPVerifyDialogFragment.isRequestPending()) {
                    OtpBinding otpBinding = oTPVerifyDialogFragment.getBinding();
                    if(otpBinding != null) {
                        EditText editText = (EditText)otpBinding.codeInput;
                        if(editText != null) {
                            EditText focusTarget;
                            // Only a field that is visible (0 is View.VISIBLE), enabled and in a
                            // resumed fragment gets focus.
                            if(oTPVerifyDialogFragment.isResumed() && editText.getVisibility() == 0 && editText.isEnabled()) {
                                focusTarget = editText;
                            }
                            else {
                                focusTarget = null;
                            }
                            if(focusTarget != null) {
                                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                                InputMethodManager inputMethodManager = (InputMethodManager)focusTarget.getContext().getSystemService("input_method");
                                if(inputMethodManager != null) {
                                    focusTarget.requestFocus();
                                    // Focus is requested first. The keyboard is then shown for
                                    // focusTarget with flag 2, InputMethodManager.SHOW_FORCED.
                                    inputMethodManager.showSoftInput(focusTarget, 2);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 25:
                ((PingTask)this.target).setFinished(true);
                return;
            // Kinds 0, 9, 11, 15, 16, 21, 26 and 27 are not posted: those screens run the work in
            // their own runnables. The library kinds (androidx.activity, lifecycle, core, the cast
            // SDK and its mDNS client, coroutines) are in SchedulerRunnableCopy.java.
            default:
                return;
        }
    }
}
