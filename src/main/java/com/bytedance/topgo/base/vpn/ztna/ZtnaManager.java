/*
 * Binder interface for controlling a ZTNA gateway in another process: start and stop it, push a
 * new JWT, read its status, register or unregister an IZtnaCallback, and ask the process to shut
 * down. Proxy is the client side: each method packs the token and arguments, transacts with a
 * fixed code and unpacks the reply. Stub is the service side: onTransact reads the arguments in
 * the same order, calls the abstract method and writes the reply. _Parcel carries nullable
 * Parcelables as an int presence marker followed by the object.
 */
package com.bytedance.topgo.base.vpn.ztna;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bytedance.topgo.bean.ZtnaStartParams;
import com.bytedance.topgo.bean.ZtnaStartResult;
import com.bytedance.topgo.bean.ZtnaStatusInfo;

public interface ZtnaManager extends IInterface {
    public static final String DESCRIPTOR = "com.bytedance.topgo.base.vpn.ztna.ZtnaManager";

    ZtnaStatusInfo getStatus() throws RemoteException;

    void registerCallback(IZtnaCallback callback) throws RemoteException;

    void shutdownProcess() throws RemoteException;

    ZtnaStartResult startTgw(ZtnaStartParams startParams) throws RemoteException;

    int stopTgw() throws RemoteException;

    void unregisterCallback(IZtnaCallback callback) throws RemoteException;

    int updateJwt(String jwt) throws RemoteException;

    public static abstract class Stub extends Binder implements ZtnaManager {
        /**
         * Transaction codes shared by Stub and Proxy. Each method's number must be identical on
         * both sides of the binder.
         */
        static final int TRANSACTION_getStatus = 4;
        static final int TRANSACTION_registerCallback = 5;
        static final int TRANSACTION_shutdownProcess = 7;
        static final int TRANSACTION_startTgw = 1;
        static final int TRANSACTION_stopTgw = 2;
        static final int TRANSACTION_unregisterCallback = 6;
        static final int TRANSACTION_updateJwt = 3;

        public Stub() {
            attachInterface(this, ZtnaManager.DESCRIPTOR);
        }

        /**
         * A binder in the same process yields the Stub directly, so calls skip parceling. A remote
         * binder is wrapped in a Proxy, and null stays null.
         */
        public static ZtnaManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(ZtnaManager.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof ZtnaManager)) {
                return (ZtnaManager) localInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the user code range must start with this interface's token.
            // enforceInterface throws on a mismatch, before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(ZtnaManager.DESCRIPTOR);
            }
            // Answers the system's descriptor query, which carries no token and so lies outside
            // the checked range.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(ZtnaManager.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_startTgw:
                    // A 0 marker in data gives startTgw a null argument. The result is written
                    // with flag 1, PARCELABLE_WRITE_RETURN_VALUE.
                    ZtnaStartResult startTgw = startTgw((ZtnaStartParams) _Parcel.readTypedObject(data, ZtnaStartParams.CREATOR));
                    // writeNoException must come before the result, because Proxy calls
                    // readException before it reads the result.
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, startTgw, 1);
                    break;
                case TRANSACTION_stopTgw:
                    int stopTgw = stopTgw();
                    reply.writeNoException();
                    reply.writeInt(stopTgw);
                    break;
                case TRANSACTION_updateJwt:
                    int updateJwt = updateJwt(data.readString());
                    reply.writeNoException();
                    reply.writeInt(updateJwt);
                    break;
                case TRANSACTION_getStatus:
                    ZtnaStatusInfo status = getStatus();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, status, 1);
                    break;
                case TRANSACTION_registerCallback:
                    // readStrongBinder may return null, and asInterface then passes null on. A
                    // callback object from this same process arrives as its own local object.
                    registerCallback(IZtnaCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(IZtnaCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_shutdownProcess:
                    // Returns without touching reply, because Proxy sends this call one-way with
                    // no reply parcel.
                    shutdownProcess();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        /**
         * Client-side stub holding the remote binder. Every call except shutdownProcess blocks
         * until the service replies.
         */
        public static class Proxy implements ZtnaManager {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return ZtnaManager.DESCRIPTOR;
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public ZtnaStartResult startTgw(ZtnaStartParams args) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back to it even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    _Parcel.writeTypedObject(data, args, 0);
                    // Flags 0 means a synchronous call: this thread waits for the reply.
                    this.mRemote.transact(Stub.TRANSACTION_startTgw, data, reply, 0);
                    // Rethrows any exception the service recorded in the reply, instead of reading
                    // a result.
                    reply.readException();
                    // Returns null when the service answered with the 0 presence marker.
                    return (ZtnaStartResult) _Parcel.readTypedObject(reply, ZtnaStartResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public int stopTgw() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_stopTgw, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public int updateJwt(String jwtToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    // writeString accepts null, so a null token reaches the service as null.
                    data.writeString(jwtToken);
                    this.mRemote.transact(Stub.TRANSACTION_updateJwt, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public ZtnaStatusInfo getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    return (ZtnaStatusInfo) _Parcel.readTypedObject(reply, ZtnaStatusInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public void registerCallback(IZtnaCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    // Sends callback.asBinder(), or null for a null callback, so the service can
                    // call back across processes.
                    data.writeStrongInterface(callback);
                    this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public void unregisterCallback(IZtnaCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
            public void shutdownProcess() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ZtnaManager.DESCRIPTOR);
                    // Flag 1 is FLAG_ONEWAY: the call returns immediately, with no reply and no
                    // report of failures inside the service.
                    this.mRemote.transact(Stub.TRANSACTION_shutdownProcess, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: methods that return an object give null and methods that return an int
     * give 0, so callers must handle both.
     */
    class Default implements ZtnaManager {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public ZtnaStartResult startTgw(ZtnaStartParams args) throws RemoteException {
            return null;
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public int stopTgw() throws RemoteException {
            return 0;
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public int updateJwt(String jwtToken) throws RemoteException {
            return 0;
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public ZtnaStatusInfo getStatus() throws RemoteException {
            return null;
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public void registerCallback(IZtnaCallback callback) throws RemoteException {
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public void unregisterCallback(IZtnaCallback callback) throws RemoteException {
        }

        @Override // com.bytedance.topgo.base.vpn.ztna.ZtnaManager
        public void shutdownProcess() throws RemoteException {
        }
    }

    public static class _Parcel {
        /**
         * Reads the int marker first. 0 means null; any other value means the creator reads the
         * object that follows.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 and then the object, or a lone 0 for null. For example, writing null and
         * reading it back yields null, with the parcel advanced by one int.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T val, int parcelableFlags) {
            if (val != null) {
                parcel.writeInt(1);
                val.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
