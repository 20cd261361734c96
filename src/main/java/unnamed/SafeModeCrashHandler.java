package unnamed;

import android.content.Context;

import com.bytedance.topgo.TopGoApplication;
import kotlin.jvm.internal.Intrinsics;

public final class SafeModeCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final DefaultTransformation handlerLock = new DefaultTransformation();
    public static volatile SafeModeCrashHandler instance;
    public static volatile boolean enabled = true;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public void uncaughtException(Thread t, Throwable e) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(e, "e");

        try {
            if (enabled) {
                // A previous check reported the app in background, so that state is checked again
                // before handling the crash.
                if (QrMatrixWriter.wasInBackground) {
                    Logger2.logInfo("SafeModeJavaCrashHandler", "前一次判断在后台，处理java异常时再次进行判断");
                    CornerTreatment.recheckBackgroundState();
                }

                Logger2.logError("SafeModeJavaCrashHandler", "uncaughtException", e);
                // Throws if the application context is null, which sends handling to the catch
                // block below.
                Intrinsics.checkNotNullExpressionValue(TopGoApplication.instance.getApplicationContext(), "getApplicationContext(...)");
                TopGoApplication application = TopGoApplication.instance;
                if (application.safeModeEnabled && application.isSafeModeReady()) {
                    CacheManager.provider.get().recordCrash(t, e);
                    CastManager manager = CastManager.instance;
                    // The lock and the safeModeEntered flag let only the first crashing thread
                    // enter safe mode. The crash report is written only on that path.
                    synchronized (manager) {
                        if (!CastManager.safeModeEntered) {
                            Context context = TopGoApplication.instance.getApplicationContext();
                            Intrinsics.checkNotNull(context);
                            if (manager.shouldEnterSafeMode(context)) {
                                CastManager.safeModeEntered = true;
                                CastManager.enterSafeMode(context);
                                CrashLogger.writeCrashReport(CrashLogger.getCrashDirectory(), e);
                            }
                        }
                    }
                }
            } else {
                CrashLogger.writeCrashReport(CrashLogger.getCrashDirectory(), e);
            }

            CoroutineBuilders.setActive(false);
            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            // The check against this prevents endless recursion if this handler was also saved as
            // the default.
            if (handler != null && handler != this) {
                handler.uncaughtException(t, e);
            }

        } catch (Throwable error) {
            // When handling itself fails, the previous handler receives the handling error instead
            // of the original exception.
            Thread.UncaughtExceptionHandler handler = this.defaultHandler;
            if (handler != null && handler != this) {
                handler.uncaughtException(t, error);
            }

            return;
        }
    }
}
