/*
 * AIDL-style binder interface written out by hand. The receiving process subclasses Stub and
 * implements the two methods. The sending side wraps the IBinder it received with asInterface and
 * calls through Proxy, which writes the interface token and then the arguments, and sends a
 * one-way transaction. Stub.onTransact checks the token and reads the arguments back in the same
 * order. A nullable parcelable travels behind an int marker: 1 when present, 0 for null.
 */
package com.bytedance.topgo.base.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnMfaChallenge;

/**
 * Binder callback the VPN service uses to tell the app process that a connect waits for MFA and
 * when that MFA is over; written the same way as IZtnaCallback.
 */
public interface IVpnCallback extends IInterface {
    /**
     * Both ends must write and check exactly this string; on a mismatch enforceInterface throws
     * instead of dispatching.
     */
    public static final String DESCRIPTOR = "com.bytedance.topgo.base.vpn.IVpnCallback";

    void onMfaRequired(VpnMfaChallenge challenge) throws RemoteException;

    void onMfaFinished(String requestId, VpnInfoBean vpn) throws RemoteException;

    public static abstract class Stub extends Binder implements IVpnCallback {
        /**
         * The codes must match on both ends; they start at 1, the first code available for user
         * calls.
         */
        static final int TRANSACTION_onMfaRequired = 1;
        static final int TRANSACTION_onMfaFinished = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering the object here lets queryLocalInterface find it within the same
            // process.
            attachInterface(this, IVpnCallback.DESCRIPTOR);
        }

        public static IVpnCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Within the same process the Stub itself comes back and calls are direct, with no
            // parceling; across processes a Proxy wraps the binder.
            IInterface localInterface = binder.queryLocalInterface(IVpnCallback.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof IVpnCallback)) {
                return (IVpnCallback) localInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1 through 16777215 is the range of user transaction codes, so system codes such as
            // INTERFACE_TRANSACTION skip the token check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IVpnCallback.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(IVpnCallback.DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_onMfaRequired) {
                // A 0 marker delivers null to onMfaRequired.
                onMfaRequired(data.readInt() != 0 ? VpnMfaChallenge.CREATOR.createFromParcel(data) : null);
                return true;
            } else if (code == TRANSACTION_onMfaFinished) {
                // The requestId is read before the marker because Proxy writes it first.
                String requestId = data.readString();
                onMfaFinished(requestId, data.readInt() != 0 ? VpnInfoBean.CREATOR.createFromParcel(data) : null);
                return true;
            }
            // Other codes fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IVpnCallback {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return IVpnCallback.DESCRIPTOR;
            }

            @Override
            public void onMfaRequired(VpnMfaChallenge challenge) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token goes first because onTransact checks it before reading anything
                    // else.
                    data.writeInterfaceToken(IVpnCallback.DESCRIPTOR);
                    if (challenge != null) {
                        data.writeInt(1);
                        challenge.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way, like IZtnaCallback: the service does not wait for the app.
                    this.mRemote.transact(Stub.TRANSACTION_onMfaRequired, data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onMfaFinished(String requestId, VpnInfoBean vpn) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVpnCallback.DESCRIPTOR);
                    data.writeString(requestId);
                    if (vpn != null) {
                        data.writeInt(1);
                        vpn.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY and the reply is null, so nothing comes back, and an
                    // exception inside the receiver's onMfaFinished does not reach this caller.
                    this.mRemote.transact(Stub.TRANSACTION_onMfaFinished, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
