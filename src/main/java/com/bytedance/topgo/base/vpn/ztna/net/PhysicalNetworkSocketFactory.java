/*
 * Supplies sockets that belong to the physical network reported by PhysicalNetworkProvider. Each
 * createSocket overload fetches that network's SocketFactory again and passes its arguments
 * through unchanged, so a socket follows whichever network is current at the moment of the call.
 * When the provider has no network, every overload throws IOException instead of falling back to
 * another factory.
 */
package com.bytedance.topgo.base.vpn.ztna.net;

import android.net.Network;

import com.bytedance.topgo.base.vpn.ProtectedSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;

public final class PhysicalNetworkSocketFactory extends ProtectedSocketFactory {
    private static final String TAG = "PhysicalNetSocketFty";
    public static final Companion Companion = new Companion(null);

    public PhysicalNetworkSocketFactory() {
        super(null);
    }

    // Sockets are created on the physical network so they bypass the VPN.
    private final SocketFactory delegate() throws IOException {
        Network network = PhysicalNetworkProvider.INSTANCE.current();
        if (network == null) {
            throw new IOException("no physical network available for :ztna");
        }
        return network.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The trace is logged before the network is looked up, so it appears even when delegate()
        // then throws.
        Logger2.trace(TAG);
        return delegate().createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Logger2.trace(TAG);
        return delegate().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Logger2.trace(TAG);
        return delegate().createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        // Dereferencing address makes a null address fail with NullPointerException before any
        // network lookup or socket creation.
        address.toString();
        Logger2.trace(TAG);
        return delegate().createSocket(address, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        // Same null dereference as the two-argument InetAddress overload; localAddress is passed
        // on unchecked.
        address.toString();
        Logger2.trace(TAG);
        return delegate().createSocket(address, port, localAddress, localPort);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
