/*
 * Keeps one shared network-change receiver, created when this class is initialized.
 */
package unnamed;

import com.bytedance.topgo.utils.NetworkUtils$NetworkChangedNotIgnoreSameReceiver;

public abstract class NetworkReceiverHolder {
    public static final NetworkUtils$NetworkChangedNotIgnoreSameReceiver receiver = new NetworkUtils$NetworkChangedNotIgnoreSameReceiver();
}
