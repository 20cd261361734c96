/*
 * Wraps one target object and an integer kind in a Runnable so that `run` can perform a single
 * action on that target. `run` switches on the kind, casts the target to the type the branch
 * expects and makes the call: most branches hand off to a static helper or a listener, two deliver
 * stored results, and two loop until a stop condition. Fields are final and set once by the
 * constructor, so the action is fixed when the runnable is built.
 */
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

// SchedulerRunnable's library kinds: copies of androidx.activity (ComponentActivity, ComponentDialog,
// FullyDrawnReporter), lifecycle (ProcessLifecycleOwner), core (View.postDelayed lambda),
// kotlinx-coroutines (timed waiter), Lottie (task result delivery), an okio/okhttp reader loop and
// the cast SDK (audio jitter buffer, cast context, parse task, mDNS client, RTC notifier).
// Out of the build (copy of androidx).
public final class SchedulerRunnableCopy implements Runnable {
    /**
     * Selects the branch in run(); the target must be of the type that branch casts to, or run()
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Argument order is target first, then kind.
     */
    public SchedulerRunnableCopy(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Waits on the waiter until it reports that no further delay is pending.
    private final void waitLoop() {
        // nextDelay returns -1 to end the loop; zero or negative values loop again at once without
        // waiting.
        long delay;
        TimedWaiter timedWaiter = (TimedWaiter)this.target;
        timedWaiter.getClass();
        while((delay = timedWaiter.nextDelay(System.nanoTime())) != -1L) {
            if(delay <= 0L) {
                continue;
            }
            // Splits a nanosecond delay for Object.wait, e.g. 2,500,000 ns gives millis 2 and
            // nanos 500,000.
            long millis = delay / 1000000;
            long nanos = delay - (1000000 * millis);
            // Object.wait needs the monitor held, so the wait runs inside a block synchronized on
            // the same waiter.
            synchronized(timedWaiter) {
                // The remainder is always below 1,000,000, so the int cast is exact and within
                // wait's nanosecond range.
                int rem = (int)nanos;
                try {
                    // An interrupt is swallowed and the loop asks nextDelay again.
                    timedWaiter.wait(millis, rem);
                }
                catch(InterruptedException unused) {
                }
            }
        }
    }

    @Override
    public final void run() {
        // Each case casts the target, makes one call and returns.
        switch(this.kind) {
            // Kinds 1, 7, 8, 12, 20 and 22 pass the target to a static method on its own class.
            case 1:
                AudioJitterBuffer.a(((AudioJitterBuffer)this.target));
                return;
            case 3:
                ((CastContextHolder)this.target).manager.release();
                return;
            case 4:
                ((CastManager)this.target).onSuccess();
                return;
            // Reports the fixed code 40005 with null data to the parser's result listener.
            case 5:
                ((ParseTask)this.target).parser.resultListener.onParseResult(40005, null);
                return;
            case 7:
                ComponentActivity.c(((ComponentActivity)this.target));
                return;
            case 8:
                ComponentDialog.a(((ComponentDialog)this.target));
                return;
            case 12:
                FullyDrawnReporter.a(((FullyDrawnReporter)this.target));
                return;
            case 17:
                ResultHolder3 resultHolder3 = (ResultHolder3)this.target;
                ResultHolder2 resultHolder = resultHolder3.result;
                // With no stored result, nothing is delivered.
                if(resultHolder != null) {
                    Object obj = resultHolder.value;
                    Throwable th = resultHolder.error;
                    // A null value goes to deliverError even when the stored error is also null.
                    if(obj != null) {
                        synchronized(resultHolder3) {
                            // Iterates a copy of the listener list, so a callback that changes the
                            // list does not disturb this loop.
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
                // With no browse listener set, the discovered services are not reported.
                if(browseListenerProxy != null) {
                    // Passes a new list of the map's current values to the listener.
                    browseListenerProxy.onBrowse(1, new ArrayList(nsdClient.serviceMap.values()));
                    return;
                }
                return;
            case 20:
                ProcessLifecycleOwner.a(((ProcessLifecycleOwner)this.target));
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
                    // Calls readNext until it returns false; an IOException ends the loop and goes
                    // to onReadError with a null second argument.
                    do {
                    }
                    while(readerTask.readNext());
                }
                catch(IOException e) {
                    readerTask.onReadError(e, null);
                }
                return;
            // Kinds with no case label above, such as 0, 2 or 6, also come here.
            default:
                // Every kind outside 0–27 lands here, so the target must be a Function0.
                ViewKt.a(((Function0)this.target));
                return;
        }
    }
}
