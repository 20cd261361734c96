/*
 * Resolves host names for OkHttp through the physical network that PhysicalNetworkProvider
 * currently reports, using that Network's getAllByName. When there is no network, or when the
 * lookup throws, it logs the failure and throws UnknownHostException, the exception type the Dns
 * interface declares.
 */
package com.bytedance.topgo.base.vpn.ztna.net;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

import unnamed.ByteArrayUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;

public final class PhysicalNetworkDns implements Dns {
    private static final String TAG = "PhysicalNetworkDns";
    public static final Companion Companion = new Companion(null);

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Network network = PhysicalNetworkProvider.INSTANCE.current();
        // The network is read on every lookup, so a change in the provider applies to the next
        // call.
        if (network == null) {
            Logger2.error(TAG, "no physical network for dns lookup: ".concat(hostname), null);
            throw new UnknownHostException("no physical network: ".concat(hostname));
        }
        try {
            InetAddress[] allByName = network.getAllByName(hostname);
            return ByteArrayUtils.toList(allByName);
        } catch (Exception e) {
            Logger2.error(TAG, "dns lookup failed: ".concat(hostname), e);
            // Any exception, including a runtime one, is wrapped with the original kept as the
            // cause. Callers therefore only ever see UnknownHostException.
            UnknownHostException failure = new UnknownHostException(hostname);
            failure.initCause(e);
            throw failure;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
