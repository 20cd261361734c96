package unnamed;

import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.FullyDrawnReporter;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zaltatro.cast.sdk.core.RTCEventNotifier;
import com.zaltatro.cast.sdk.render.audio.AudioJitterBuffer;
import com.bytedance.topgo.activity.AboutActivity;
import com.bytedance.topgo.activity.DeviceRegisterActivity;
import com.bytedance.topgo.activity.LoginError404Activity;
import com.bytedance.topgo.activity.LoginScanVerifyResultActivity;
import com.bytedance.topgo.activity.common.CommonWebviewActivity;
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter;
import com.bytedance.topgo.fragment.HomeFragment;
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment;
import com.bytedance.topgo.service.ReportInternalIpQuickService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The kind picks one of 28 numbered actions or the default. target must be the type the matching
 * case casts it to, else ClassCastException.
 */
public final class SchedulerRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SchedulerRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Waits on the waiter until it reports that no further delay is pending.
    private final void waitLoop() {
        long delay;
        TimedWaiter timedWaiter = (TimedWaiter)this.target;
        timedWaiter.getClass();
        // nextDelay returning -1 is the only exit. A zero or negative delay asks again at once,
        // without waiting.
        while((delay = timedWaiter.nextDelay(System.nanoTime())) != -1L) {
            if(delay <= 0L) {
                continue;
            }
            // Splits nanoseconds for wait(ms, ns). For example, 2,500,000 ns becomes 2 ms plus
            // 500,000 ns.
            long millis = delay / 1000000;
            long nanos = delay - (1000000 * millis);
            // Object.wait requires holding the waiter's monitor, otherwise it throws
            // IllegalMonitorStateException.
            synchronized(timedWaiter) {
                int rem = (int)nanos;
                try {
                    // Interrupts are swallowed and the loop asks for the delay again.
                    timedWaiter.wait(millis, rem);
                }
                catch(InterruptedException unused) {
                }
            }
        }
    }

    @Override
    public final void run() {
        PopupWindow popupWindow;
        switch(this.kind) {
            case 0:
                AboutActivity.dismissProgressDialog(((AboutActivity)this.target));
                return;
            case 1:
                AudioJitterBuffer.a(((AudioJitterBuffer)this.target));
                return;
            case 2:
                Fragment wifiConnectBaseFragment = ((WifiConnectBaseFragment)this.target);
                // Acts only while the activity is alive. getActivity is checked again because the
                // fragment can detach in between.
                if(CornerTreatment.isAlive(wifiConnectBaseFragment.getActivity())) {
                    // Opens a 60,000 ms window from now, before the service is started.
                    ReportInternalIpQuickService.reportUntil = System.currentTimeMillis() + 60000;
                    Intent intent = new Intent(wifiConnectBaseFragment.getActivity(), ReportInternalIpQuickService.class);
                    Context activity = wifiConnectBaseFragment.getActivity();
                    if(activity != null) {
                        activity.startService(intent);
                    }
                    return;
                }
                return;
            case 3:
                ((CastContextHolder)this.target).manager.release();
                return;
            case 4:
                ((CastManager)this.target).onSuccess();
                return;
            case 5:
                ((ParseTask)this.target).parser.resultListener.onParseResult(40005, null);
                return;
            case 6:
                CommonWebviewActivity.resolveHostIfConnected(((CommonWebviewActivity)this.target));
                return;
            case 7:
                ComponentActivity.c(((ComponentActivity)this.target));
                return;
            case 8:
                ComponentDialog.a(((ComponentDialog)this.target));
                return;
            case 9:
                ((ActionHolder)this.target).delegate.execute();
                return;
            case 10:
                ((ActionTarget)this.target).perform();
                return;
            case 11:
                DeviceRegisterActivity.onSystemCertDialogFailed(((DeviceRegisterActivity)this.target));
                return;
            case 12:
                FullyDrawnReporter.a(((FullyDrawnReporter)this.target));
                return;
            case 13:
                HomeFragment homeFragment = ((HomeFragment)this.target);
                try {
                    // Dismisses only a popup that is showing. Any exception from dismissal is
                    // logged, not rethrown.
                    PopupWindow popupWindow2 = homeFragment.feedbackPopup;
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
                    Logger2.logError(homeFragment.TAG, "mFeedbackPopupWindow dismiss error", e);
                    return;
                }
            case 14:
                HotspotDetectionScheduler scheduler = ((HotspotDetectionScheduler)this.target);
                // The state is reset to UNKNOWN before the first detection runs right away.
                DetectionState state = DetectionState.UNKNOWN;
                scheduler.state = state;
                Logger2.logInfo(scheduler.tag, "HotspotDetectionScheduler started, interval=30000");
                scheduler.detectTask.run();
                return;
            case 15:
                LoginError404Activity.runLoopLoadLoginSetting(((LoginError404Activity)this.target));
                return;
            case 16:
                LoginScanVerifyResultActivity.goToHomePageDelayed(((LoginScanVerifyResultActivity)this.target));
                return;
            case 17:
                ResultHolder3 resultHolder3 = (ResultHolder3)this.target;
                // A non-null value goes to the listeners. Otherwise the error is delivered, even
                // when it is null too.
                ResultHolder2 resultHolder = resultHolder3.result;
                if(resultHolder != null) {
                    Object obj = resultHolder.value;
                    Throwable th = resultHolder.error;
                    if(obj != null) {
                        synchronized(resultHolder3) {
                            // Listeners are copied first, so a callback on this thread that
                            // changes the list cannot break the iteration.
                            Iterator it = new ArrayList(resultHolder3.listeners).iterator();
                            while(it.hasNext()) {
                                ((ResultCallback3)it.next()).onResult(obj);
                            }
                        }
                    }
                    else {
                        resultHolder3.deliverError(th);
                    }
                }
                return;
            case 18:
                NsdClient nsdClient = ((NsdClient)this.target);
                BrowseListenerProxy browseListenerProxy = nsdClient.browseListener;
                if(browseListenerProxy != null) {
                    // Sends a snapshot of the known services with code 1. With no listener set,
                    // nothing is sent.
                    browseListenerProxy.onBrowse(1, new ArrayList(nsdClient.serviceMap.values()));
                    return;
                }
                return;
            case 19:
                OTPVerifyDialogFragment oTPVerifyDialogFragment = ((OTPVerifyDialogFragment)this.target);
                // Goes on only if there is no callback or input is allowed.
                if(oTPVerifyDialogFragment.getCallbackOrNull() == null || oTPVerifyDialogFragment.isInputAllowed()) {
                    OtpBinding otpBinding = oTPVerifyDialogFragment.binding;
                    if(otpBinding != null) {
                        EditText editText = (EditText)otpBinding.codeInput;
                        if(editText != null) {
                            EditText focusTarget;
                            // Visibility 0 is View.VISIBLE. The keyboard is shown only for a
                            // resumed fragment with a visible, enabled input.
                            if(oTPVerifyDialogFragment.isResumed() && editText.getVisibility() == 0 && editText.isEnabled()) {
                                focusTarget = editText;
                            }
                            else {
                                focusTarget = null;
                            }
                            if(focusTarget != null) {
                                // "input_method" is Context.INPUT_METHOD_SERVICE. Flag 2 is
                                // InputMethodManager.SHOW_FORCED.
                                InputMethodManager inputMethodManager = (InputMethodManager)focusTarget.getContext().getSystemService("input_method");
                                if(inputMethodManager != null) {
                                    focusTarget.requestFocus();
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
            case 20:
                ProcessLifecycleOwner.a(((ProcessLifecycleOwner)this.target));
                return;
            case 21:
                TileRefreshTask tileRefreshTask = ((TileRefreshTask)this.target);
                tileRefreshTask.getClass();
                tileRefreshTask.refresher.refresh();
                return;
            case 22:
                RTCEventNotifier.e(((RTCEventNotifier)this.target));
                return;
            case 23:
                waitLoop();
                return;
            case 24:
                ReaderTask readerTask = ((ReaderTask)this.target);
                readerTask.getClass();
                try {
                    // Reads until readNext returns false. The first IOException ends the loop and
                    // is passed on with a null second argument.
                    do {
                    }
                    while(readerTask.readNext());
                }
                catch(IOException e) {
                    readerTask.onReadError(e, null);
                }
                return;
            case 25:
                ((PingTask)this.target).finished = true;
                return;
            case 26:
                UnifiedVpnRouter.runDeferred(((UnifiedVpnRouter)this.target));
                return;
            case 27:
                UnifiedVpnRouter.runDeferredTask(((RouterTask)this.target));
                return;
            default:
                // Every kind outside 0–27 lands here, so the target must be a Function0.
                ViewKt.a(((Function0)this.target));
                return;
        }
    }
}
