/*
 * Forwards the cast SDK's connect result to CastSession's connect callback on the main thread.
 */
package unnamed;

import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.api.IConnectListener;
import com.zaltatro.cast.common.source.ServiceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cast SDK connect results for the app; kind is the R8 kind of the callers (14: the cast screen's
 * connect, handed on to CastSession.connectCallback on the main thread).
 */
public final class CastListenerAdapter implements IConnectListener {
    public final int kind;

    public CastListenerAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConnect(ServiceInfo serviceInfo, boolean success) {
        Dispatcher.getInstance().runOnMainThread(() -> {
            // The callback is read when the post runs, so if resetState has cleared it meanwhile,
            // the result is dropped.
            Function1<Boolean, Unit> callback = CastSession.INSTANCE.getConnectCallback();
            if (callback != null) {
                callback.invoke(success);
            }
        });
    }
}
