/*
 * Gathers the local half of a tunnel configuration. Each call to getLocalParams makes a new key
 * pair, with the public key derived from the private one, adds the physical network's DNS servers
 * and a free UDP port, and returns them in a LocalParams. LocalParams is both Parcelable and
 * Serializable, and its parcel layout is the field order used in writeToParcel.
 */
package com.bytedance.topgo.base.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.net.LocalDnsSelector;
import com.bytedance.topgo.bean.VpnInfoBean;

import java.io.Serializable;
import java.net.DatagramSocket;
import java.util.List;

import unnamed.Logger2;

import wireguard.Wireguard;

/**
 * The local side of a WireGuard connect: a fresh key pair from the native library, the local DNS
 * servers of the physical network and a free UDP port for the tunnel to listen on.
 */
public class LocalOperator {
    private static String logTag = LocalOperator.class.getSimpleName();

    /**
     * The DNS servers of the current physical network, joined with ";" as the tunnel takes them.
     */
    public String getLocalDns() {
        List<String> dnsList = LocalDnsSelector.selectDnsList(TopGoApplication.getApplication());
        return TextUtils.join(";", dnsList);
    }

    /**
     * A UDP port free at this moment, or 0 (the tunnel then picks one) when none can be had.
     */
    public long getLocalPort() {
        // Port 0 lets the system pick an unused port. Try-with-resources closes the socket before
        // the number is returned, which releases the port for the tunnel to bind.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            // Any failure, such as a SocketException, yields 0 instead of an exception.
            Logger2.error(logTag, " (wg0) [-] no free local port", e);
            return 0;
        }
    }

    public LocalParams getLocalParams(VpnInfoBean.VpnMode mode) {
        LocalParams params = new LocalParams();
        // The private key has to come first because the public key is computed from it.
        params.localPrivateKey = Wireguard.generatePrivateKey();
        params.localPublicKey = Wireguard.generatePublicKey(params.localPrivateKey);
        params.localDns = getLocalDns();
        params.localPort = getLocalPort();
        // The log line shows DNS and port only; the keys are not printed.
        Logger2.v(logTag, " (wg0) [+] local params for mode " + mode + ": dns = " + params.localDns + ", port = " + params.localPort);
        return params;
    }

    public static class LocalParams implements Parcelable, Serializable {
        public String localPublicKey;
        public String localPrivateKey;
        public String localDns;
        public long localPort;

        public LocalParams() {
        }

        protected LocalParams(Parcel in) {
            // Fields are read in exactly the order writeToParcel writes them, so a new field must
            // be added at the same position in both places.
            localPublicKey = in.readString();
            localPrivateKey = in.readString();
            localDns = in.readString();
            localPort = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(localPublicKey);
            dest.writeString(localPrivateKey);
            dest.writeString(localDns);
            dest.writeLong(localPort);
        }

        @Override
        public int describeContents() {
            // 0 means the contents hold no file descriptors.
            return 0;
        }

        @Override
        public String toString() {
            // localPrivateKey is left out, so logging the params does not reveal it.
            return "LocalParams{localPublicKey='" + localPublicKey + "', localDns='" + localDns + "', localPort=" + localPort + '}';
        }

        public static final Creator<LocalParams> CREATOR = new Creator<LocalParams>() {
            @Override
            public LocalParams createFromParcel(Parcel in) {
                return new LocalParams(in);
            }

            @Override
            public LocalParams[] newArray(int size) {
                return new LocalParams[size];
            }
        };
    }
}
