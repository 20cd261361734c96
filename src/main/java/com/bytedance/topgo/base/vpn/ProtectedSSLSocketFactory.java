/*
 * Passes every call on to another SSLSocketFactory, and sends each newly created socket through
 * protect, which asks the VpnService, when one was given, to keep it out of the tunnel.
 * Cipher-suite queries return the delegate's answers unchanged. The delegate is supplied after
 * construction, through setDelegate or the public field.
 */
package com.bytedance.topgo.base.vpn;

import android.net.VpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory that hands on to a delegate (the system factory, or one trusting the
 * company's self-signed certificate) and, when made by the VPN service, protects each new socket
 * so its traffic bypasses the tunnel.
 */
public class ProtectedSSLSocketFactory extends SSLSocketFactory {
    private final VpnService vpnService;
    /**
     * Must be set before any method is called, because every override dereferences it; an unset
     * delegate throws NullPointerException.
     */
    public SSLSocketFactory delegate;

    public ProtectedSSLSocketFactory() {
        // With no service, protect does nothing and sockets follow normal routing.
        this(null);
    }

    public ProtectedSSLSocketFactory(VpnService vpnService) {
        this.vpnService = vpnService;
    }

    public void setDelegate(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private Socket protect(Socket socket) {
        if (vpnService != null) {
            // VpnService.protect takes this socket out of the VPN's routing.
            vpnService.protect(socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return protect(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over the existing socket s, which the caller made and owns. No
        // new socket is created here, so protect is not applied.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return protect(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return protect(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return protect(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return protect(delegate.createSocket(address, port, localAddress, localPort));
    }
}
