/*
 * Runs the ZTNA VPN as an Android VpnService. Creating the service starts the shared
 * PhysicalNetworkProvider, and destroying it stops the provider again. onBind hands out a binder,
 * and the binder and the TgwOperator are each built lazily, once, on first access through
 * ServiceComponentFactory with this service. A revoked permission force-stops the operator, and so
 * does a destroy, unless the exit watchdog has already been scheduled. startProcessExitWatchdog
 * sets a one-shot flag and starts a thread. exitAfterWatchdogDelay sleeps one second, then stops
 * the service and kills its own process.
 */
package com.bytedance.topgo.base.vpn.ztna;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import unnamed.VpnTaskRunnable;
import unnamed.Logger2;
import unnamed.ServiceComponentFactory;
import kotlin.LazyKt;

public final class ZtnaVpnService extends VpnService {
    /**
     * Delay in milliseconds that the watchdog path waits before calling exitProcess.
     */
    private static final long PROCESS_EXIT_WATCHDOG_MS = 1000L;
    private static final String TAG = "ZtnaVpnService";
    public static final Companion Companion = new Companion(null);

    private final Lazy tgwOperatorLazy = LazyKt.lazy(new ServiceComponentFactory(this, 0));
    /**
     * Set once by startProcessExitWatchdog and never cleared. As a result, at most one exit thread
     * starts, and onDestroy knows to skip its own force-stop.
     */
    private final AtomicBoolean processExitScheduled = new AtomicBoolean(false);

    private final Lazy binderLazy = LazyKt.lazy(new ServiceComponentFactory(this, 1));

    public static ZtnaManagerImpl createBinder(ZtnaVpnService ztnaVpnService) {
        return newBinder(ztnaVpnService);
    }

    public static void runExitWatchdog(ZtnaVpnService ztnaVpnService) {
        exitAfterWatchdogDelay(ztnaVpnService);
    }

    public static TgwOperator createTgwOperator(ZtnaVpnService ztnaVpnService) {
        return newTgwOperator(ztnaVpnService);
    }

    private static final ZtnaManagerImpl newBinder(ZtnaVpnService service) {
        return new ZtnaManagerImpl(service);
    }

    private static final TgwOperator newTgwOperator(ZtnaVpnService service) {
        return new TgwOperator(service);
    }

    // Gives the service a moment to finish shutting down before the process is killed.
    private static final void exitAfterWatchdogDelay(ZtnaVpnService service) {
        try {
            Thread.sleep(PROCESS_EXIT_WATCHDOG_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The process is still killed right after, because
            // exitProcess runs on both paths.
            Thread.currentThread().interrupt();
        }
        service.exitProcess();
    }

    private final IBinder getBinder() {
        return (IBinder) binderLazy.getValue();
    }

    public final void exitProcess() {
        // Requests the service stop and then kills the current process, so nothing after
        // killProcess runs in this process.
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final TgwOperator getTgwOperator() {
        return (TgwOperator) tgwOperatorLazy.getValue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info(TAG, " (ztna) [+] onBind");
        return getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info(TAG, " (ztna) [+] onCreate");
        PhysicalNetworkProvider provider = PhysicalNetworkProvider.INSTANCE;
        Context applicationContext = getApplicationContext();
        provider.start(applicationContext);
    }

    @Override
    public void onDestroy() {
        Logger2.info(TAG, " (ztna) [+] onDestroy");
        // When the exit watchdog is already running, shutdown has been handled.
        if (!processExitScheduled.get()) {
            getTgwOperator().forceStop();
        }
        // Balances the provider start in onCreate.
        PhysicalNetworkProvider.INSTANCE.stop();
        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        Logger2.info(TAG, " (ztna) [+] onRevoke - VPN \u6743\u9650\u88ab\u7cfb\u7edf\u56de\u6536");
        // Runs when the system revokes VPN permission. Unlike onDestroy, it force-stops the
        // operator without checking the watchdog flag.
        getTgwOperator().forceStop();
        super.onRevoke();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.info(TAG, " (ztna) [+] onStartCommand execute......");
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // a new start request arrives.
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY
        return 2;
    }

    public final void startProcessExitWatchdog() {
        // compareAndSet lets only the first caller go on, and every later call returns at once.
        if (!processExitScheduled.compareAndSet(false, true)) {
            return;
        }
        new Thread(new VpnTaskRunnable(this, 0), "ztna-process-exit").start();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
