/*
 * Passes a Boolean result to the connect callback held by the CastSession singleton; the
 * constructor only stores the activity and service info it is given.
 */
package com.bytedance.topgo.activity;

import com.zaltatro.cast.common.source.ServiceInfo;

import unnamed.CastSession;
import unnamed.ResultCallback;

public final class MirrorStartListener implements ResultCallback {
    public final CastSourceActivity activity;
    public final ServiceInfo serviceInfo;

    public MirrorStartListener(CastSourceActivity activity, ServiceInfo serviceInfo) {
        this.activity = activity;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public final void onResult(Object obj) {
        // The cast throws ClassCastException for any result that is not a Boolean, while a null
        // result passes through unchanged.
        Boolean it = (Boolean) obj;
        CastSession.INSTANCE.getConnectCallback().invoke(it);
    }
}
