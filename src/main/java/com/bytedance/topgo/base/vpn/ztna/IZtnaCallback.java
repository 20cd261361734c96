/*
 * Binder interface through which another process reports a disconnect, as a code and a message, to
 * a callback object here. Stub is the receiving side: it unpacks each incoming transaction and
 * calls onDisconnected. Proxy is the sending side: it packs the same two values into a Parcel.
 * Both sides depend on the same descriptor token and transaction number, so changing either on one
 * side alone breaks delivery.
 */
package com.bytedance.topgo.base.vpn.ztna;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IZtnaCallback extends IInterface {
    public static final String DESCRIPTOR = "com.bytedance.topgo.base.vpn.ztna.IZtnaCallback";

    void onDisconnected(int code, String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IZtnaCallback {
        /**
         * This is the only transaction number used. Proxy sends it and onTransact matches it, so
         * both must agree.
         */
        static final int TRANSACTION_onDisconnected = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, IZtnaCallback.DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, returns the local Stub itself, so no parceling
         * happens. Otherwise wraps the binder in a Proxy. A null binder gives null.
         */
        public static IZtnaCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IZtnaCallback.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof IZtnaCallback)) {
                return (IZtnaCallback) localInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Ordinary call codes must carry the matching interface token; if they don't,
            // enforceInterface throws before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IZtnaCallback.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(IZtnaCallback.DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_onDisconnected) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads the int before the string, the same order in which Proxy writes them. No
                // reply is written because the call arrives one-way.
                onDisconnected(data.readInt(), data.readString());
                return true;
            }
        }

        public static class Proxy implements IZtnaCallback {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return IZtnaCallback.DESCRIPTOR;
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.IZtnaCallback
            public void onDisconnected(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IZtnaCallback.DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    // Flag 1 is FLAG_ONEWAY: the call returns without waiting for the receiver,
                    // and no reply parcel is used.
                    this.mRemote.transact(Stub.TRANSACTION_onDisconnected, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IZtnaCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.IZtnaCallback
        public void onDisconnected(int code, String msg) throws RemoteException {
        }
    }
}
