/*
 * Handles uncaught exceptions. When the enabled flag is on, it logs the error and, if the
 * application's safe mode is on and ready, records the crash and may switch the app into safe
 * mode. When the flag is off, it only writes a crash report. In every path, including when its own
 * handling throws, it then passes the exception to defaultHandler unless that is null or this
 * handler. SafeModeManager.safeModeEntered is checked and set under the manager's lock, so safe
 * mode is entered at most once.
 */
package unnamed;

import android.content.Context;

import com.bytedance.topgo.TopGoApplication;
import kotlin.jvm.internal.Intrinsics;

public final class SafeModeCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final Object handlerLock = new Object();
    public static volatile SafeModeCrashHandler instance;
    /**
     * Static switch read on each crash; it is volatile so that a change made from another thread
     * is seen.
     */
    public static volatile boolean enabled = true;
    /**
     * The previous handler to chain to; when it is null, nothing further runs after this handler.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public void uncaughtException(Thread t, Throwable e) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(e, "e");

        try {
            if (enabled) {
                // The app's foreground state is read live when the crash is handled.
                if (!TopGoApplication.instance.isForeground()) {
                    Logger2.logInfo("SafeModeJavaCrashHandler", "前一次判断在后台，处理java异常时再次进行判断");
                }

                Logger2.logError("SafeModeJavaCrashHandler", "uncaughtException", e);
                Intrinsics.checkNotNullExpressionValue(TopGoApplication.instance.getApplicationContext(), "getApplicationContext(...)");
                TopGoApplication application = TopGoApplication.instance;
                if (application.safeModeEnabled && application.isSafeModeReady()) {
                    SafeModeManager.instance.recordCrash(t, e);
                    SafeModeManager manager = SafeModeManager.instance;
                    // The lock makes the check and set of safeModeEntered atomic, so concurrent
                    // crashes on two threads cannot both enter safe mode.
                    synchronized (manager) {
                        if (!SafeModeManager.safeModeEntered) {
                            Context context = TopGoApplication.instance.getApplicationContext();
                            Intrinsics.checkNotNull(context);
                            if (manager.shouldEnterSafeMode(context)) {
                                SafeModeManager.safeModeEntered = true;
                                SafeModeManager.enterSafeMode(context);
                                // On this path, the crash report is written only by the call that
                                // actually enters safe mode.
                                CrashLogger.writeCrashReport(CrashLogger.getCrashDirectory(), e);
                            }
                        }
                    }
                }
            } else {
                CrashLogger.writeCrashReport(CrashLogger.getCrashDirectory(), e);
            }

            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            // Skipping itself prevents endless recursion if this handler was stored as its own
            // predecessor.
            if (handler != null && handler != this) {
                handler.uncaughtException(t, e);
            }

        } catch (Throwable error) {
            // When handling itself fails, the previous handler still receives the original
            // exception.
            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            if (handler != null && handler != this) {
                handler.uncaughtException(t, e);
            }

            return;
        }
    }
}
