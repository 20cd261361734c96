package unnamed;

import com.bytedance.topgo.viewmodel.VpnLocationViewModel;

import java.util.List;

/**
 * Callback that, depending on its mode, reports the WiFi enabled state or
 * forwards a list result to the VPN location view model.
 */
public final class CallbackAdapter implements ResultCallback {
    public final int mode;
    public final Object target;

    public CallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onResult(Object arg) {
        // Mode picks both the cast of target and the type of arg; a mismatch throws
        // ClassCastException.
        switch (mode) {
            case 0: {
                // Mode 0 expects a WifiHelper target and a Boolean arg.
                Boolean enabled = (Boolean) arg;
                WifiHelper helper = (WifiHelper) target;
                Logger2.log("WifiUtils", "WIFI ENABLED... " + enabled);
                // The receiver is unregistered before notifying, so the first result stops further
                // state broadcasts.
                WifiHelper.unregisterReceiverSafely(helper.activity, helper.stateReceiver);
                WifiEapConnector connector = helper.scanListener;
                if (connector != null) {
                    connector.onResult(enabled);
                }
                break;
            }
            // Every mode other than 0 assumes a VpnLocationViewModel target and a List arg.
            default:
                ((VpnLocationViewModel) target).saveNetworkLocations((List) arg);
                break;
        }
    }
}
