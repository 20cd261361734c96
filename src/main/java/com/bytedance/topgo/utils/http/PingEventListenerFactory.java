/*
 * Gives OkHttp one event listener per call: a call whose request carries a NetEventModel tag gets
 * a NetEventListener bound to that model, and every other call gets the no-op EventListener.NONE.
 */
package com.bytedance.topgo.utils.http;

import okhttp3.Call;
import okhttp3.EventListener;

import kotlin.jvm.internal.Intrinsics;

public final class PingEventListenerFactory implements EventListener.Factory {
    @Override
    public EventListener create(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");

        NetEventModel netEventModel = call.request().tag(NetEventModel.class);

        if (netEventModel != null) {
            return new NetEventListener(netEventModel);
        }

        EventListener eventListener = EventListener.NONE;
        Intrinsics.checkNotNullExpressionValue(eventListener, "NONE");
        return eventListener;
    }
}
