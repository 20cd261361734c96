/*
 * Binds briefly to the VPN service for the widget. onServiceConnected wraps the binder and
 * requests a status broadcast. perform unbinds this same connection, so it must run after the bind
 * and on the context that made it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.topgo.base.vpn.VpnManager;

/**
 * The home-screen widget's short bind to WgaVpnService: once connected it asks the service to
 * broadcast the VPN state to the widget (requestWidgetStatus). perform() unbinds again; the widget
 * posts it on handler 5 s after the bind (SchedulerRunnable kind 10).
 */
public final class VpnServiceConnection implements ServiceConnection {
    public final Context context;
    /**
     * Handler on the main looper, so runnables posted to it run on the main thread whatever thread
     * posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public VpnServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any exception from the remote call, RemoteException included, is logged and dropped, and
        // the connection stays bound until perform.
        try {
            VpnManager.Stub.asInterface(service).requestWidgetStatus();
        } catch (Exception e) {
            Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to request widget vpn status", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** Ends the widget's bind; an unbind of a connection already gone is ignored. */
    public void perform() {
        try {
            context.unbindService(this);
        } catch (IllegalArgumentException e) {
            Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to unbind vpn service for widget", e);
        }
    }
}
