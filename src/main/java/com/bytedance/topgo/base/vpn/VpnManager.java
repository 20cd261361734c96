/*
 * Defines a cross-process Binder contract for driving a VPN service. Clients call Stub.asInterface
 * to get an implementation. When caller and service share a process, it is the service object
 * itself; otherwise it is a Proxy around the remote binder. Each Proxy method writes the interface
 * token and its arguments into a Parcel, makes a blocking transact call with a fixed code, then
 * reads an exception marker and the result. On the service side, Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the concrete method and writes the reply. Nullable
 * Parcelable values on both sides go through the _Parcel helpers, which prefix each object with a
 * 1/0 presence flag.
 */
package com.bytedance.topgo.base.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bytedance.topgo.bean.HandshakeStatusBean;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnMfaResult;

public interface VpnManager extends IInterface {
    /**
     * Service-side base class. A concrete service subclasses Stub and implements the interface
     * methods, and Binder routes each incoming call into onTransact, which picks the method by
     * transaction code.
     */
    abstract public  class Stub extends Binder implements VpnManager {
        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, and Proxy and onTransact
         * must agree on every number. Inserting or reordering an entry shifts all later codes, so
         * a peer built with the old numbering would call the wrong method.
         */
        static final int TRANSACTION_connectVpn = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_changeMode = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_changeLocation = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_disconnectVpn = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getVpnStatus = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getHandshakeStatus = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isVpnOk = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_checkVpnServer = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_reConnectVpn = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onNetworkConnected = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_checkAndRetryReConnect = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_continueMfa = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_cancelMfa = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_requestWidgetStatus = (IBinder.FIRST_CALL_TRANSACTION + 15);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, letting same-process callers bypass marshalling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }


        /**
         * Returns null for a null binder. It returns the local object when the binder belongs to
         * this process and implements VpnManager, and otherwise a new Proxy that marshals each
         * call across the binder.
         */
        public static VpnManager asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof VpnManager))) {
                return ((VpnManager) iin);
            }
            return new VpnManager.Stub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws
                android.os.RemoteException {
            java.lang.String descriptor = VpnManager.DESCRIPTOR;
            // The token check applies only to user transaction codes. INTERFACE_TRANSACTION lies
            // outside this range and arrives without a token. For codes in range, enforceInterface
            // throws if the caller wrote a different descriptor.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder
                    .LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers a descriptor query, so a remote peer can learn which interface this
                // binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_connectVpn: {
                    VpnInfoBean vpnInfo;
                    // Arguments must be read in exactly the order and format the Proxy wrote them:
                    // here a presence int followed by the VpnInfoBean fields, or just a 0 for
                    // null.
                    vpnInfo = _Parcel.readTypedObject(data, VpnInfoBean.CREATOR);
                    VpnInfoBean _result = this.connectVpn(vpnInfo);
                    // writeNoException has to come before the result, because the Proxy calls
                    // readException before it reads any return value.
                    reply.writeNoException();
                    // A null result is written as a single 0 int, and the Proxy turns that back
                    // into null.
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_changeMode: {
                    VpnInfoBean _result = this.changeMode();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_changeLocation: {
                    VpnInfoBean vpnInfo;
                    vpnInfo = _Parcel.readTypedObject(data, VpnInfoBean.CREATOR);
                    VpnInfoBean _result = this.changeLocation(vpnInfo);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_disconnectVpn: {
                    VpnInfoBean vpnInfo;
                    vpnInfo = _Parcel.readTypedObject(data, VpnInfoBean.CREATOR);
                    boolean _result = this.disconnectVpn(vpnInfo);
                    reply.writeNoException();
                    // Booleans travel as ints. The Proxy maps any nonzero value to true, so 1
                    // means true and 0 means false.
                    reply.writeInt((_result ? 1 : 0));
                    break;
                }
                case TRANSACTION_getVpnStatus: {
                    VpnInfoBean _result = this.getVpnStatus();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getHandshakeStatus: {
                    HandshakeStatusBean _result = this.getHandshakeStatus();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_isVpnOk: {
                    boolean _result = this.isVpnOk();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    break;
                }
                case TRANSACTION_checkVpnServer: {
                    java.lang.String ip;
                    // The strings are read as ip then port, matching the order in which the
                    // Proxy's checkVpnServer writes them.
                    ip = data.readString();
                    java.lang.String port;
                    port = data.readString();
                    boolean _result = this.checkVpnServer(ip, port);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    break;
                }
                case TRANSACTION_reConnectVpn: {
                    VpnInfoBean vpnInfo;
                    vpnInfo = _Parcel.readTypedObject(data, VpnInfoBean.CREATOR);
                    VpnInfoBean _result = this.reConnectVpn(vpnInfo);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_onNetworkConnected: {
                    this.onNetworkConnected();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_checkAndRetryReConnect: {
                    this.checkAndRetryReConnect();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registerCallback: {
                    IVpnCallback callback;
                    // The callback travels as a strong binder reference and is wrapped back into
                    // an IVpnCallback before the implementation sees it.
                    callback = IVpnCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(callback);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unregisterCallback: {
                    IVpnCallback callback;
                    callback = IVpnCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_continueMfa: {
                    VpnMfaResult result;
                    result = _Parcel.readTypedObject(data, VpnMfaResult.CREATOR);
                    this.continueMfa(result);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_cancelMfa: {
                    java.lang.String requestId;
                    requestId = data.readString();
                    long delayMs;
                    // requestId is read as a string and then delayMs as a long. Reading them in
                    // the other order would misalign the parcel.
                    delayMs = data.readLong();
                    this.cancelMfa(requestId, delayMs);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_requestWidgetStatus: {
                    this.requestWidgetStatus();
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes fall through to Binder.onTransact, which handles framework
                    // codes itself and reports any other code as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells the Binder runtime that the call was handled and the reply
            // parcel is valid.
            return true;
        }

        /**
         * Client-side implementation that turns each method call into a transact on mRemote. Every
         * call passes flags 0, so it blocks until the service has written its reply.
         */
        public static class Proxy implements VpnManager {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Hands out the underlying remote binder, so passing this Proxy into another
                // parcel shares the same service connection.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public VpnInfoBean connectVpn(VpnInfoBean vpnInfo) throws android.os.RemoteException {
                // Request and reply come from the Parcel pool. Both are recycled in finally even
                // when transact or readException throws, so neither may be used after the method
                // returns.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VpnInfoBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, vpnInfo, 0);
                    // Flags 0 make this a two-way call that waits for onTransact to finish
                    // connectVpn on the service side.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_connectVpn, _data, _reply, 0);
                    // readException rethrows an exception that the service reported through the
                    // reply before any result is read. A reply written with writeNoException
                    // passes through.
                    _reply.readException();
                    // If the service returned null, the reply holds only a 0 flag and this yields
                    // null.
                    _result = _Parcel.readTypedObject(_reply, VpnInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VpnInfoBean changeMode() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VpnInfoBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_changeMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, VpnInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VpnInfoBean changeLocation(VpnInfoBean vpnInfo) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VpnInfoBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, vpnInfo, 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_changeLocation, _data, _reply,
                            0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, VpnInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean disconnectVpn(VpnInfoBean vpnInfo) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, vpnInfo, 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectVpn, _data, _reply,
                            0);
                    _reply.readException();
                    // Any nonzero int maps to true, mirroring the 1/0 that onTransact writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VpnInfoBean getVpnStatus() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VpnInfoBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getVpnStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, VpnInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public HandshakeStatusBean getHandshakeStatus() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                HandshakeStatusBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHandshakeStatus, _data, _reply,
                            0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, HandshakeStatusBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVpnOk() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isVpnOk, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean checkVpnServer(java.lang.String ip, java.lang.String port) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // ip is written before port, because onTransact reads them in that order.
                    _data.writeString(ip);
                    _data.writeString(port);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkVpnServer, _data, _reply,
                            0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VpnInfoBean reConnectVpn(VpnInfoBean vpnInfo) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VpnInfoBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, vpnInfo, 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reConnectVpn, _data, _reply,
                            0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, VpnInfoBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onNetworkConnected() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onNetworkConnected, _data, _reply,
                            0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkAndRetryReConnect() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkAndRetryReConnect, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(IVpnCallback callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface puts the callback's binder into the parcel, so the
                    // service receives an object it can call back into this process.
                    _data.writeStrongInterface(callback);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply,
                            0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IVpnCallback callback) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void continueMfa(VpnMfaResult result) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, result,
                            0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_continueMfa, _data, _reply,
                            0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelMfa(java.lang.String requestId, long delayMs) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // The long delay follows the string id, matching readString then readLong in
                    // onTransact.
                    _data.writeLong(delayMs);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancelMfa, _data, _reply,
                            0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWidgetStatus() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestWidgetStatus, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * 默认空实现
     */
    class Default implements VpnManager {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public VpnInfoBean connectVpn(VpnInfoBean vpnInfo) throws android.os.RemoteException {
            // Object-returning operations give null and boolean ones give false. Callers therefore
            // see the same values they would get from a null reply through the Proxy.
            return null;
        }

        @Override
        public VpnInfoBean changeMode() throws android.os.RemoteException {
            return null;
        }

        @Override
        public VpnInfoBean changeLocation(VpnInfoBean vpnInfo) throws android.os.RemoteException {
            return null;
        }

        @Override
        public boolean disconnectVpn(VpnInfoBean vpnInfo) throws android.os.RemoteException {
            return false;
        }

        @Override
        public VpnInfoBean getVpnStatus() throws android.os.RemoteException {
            return null;
        }

        @Override
        public HandshakeStatusBean getHandshakeStatus() throws android.os.RemoteException {
            return null;
        }

        @Override
        public boolean isVpnOk() throws android.os.RemoteException {
            return false;
        }

        @Override
        public boolean checkVpnServer(java.lang.String ip, java.lang.String port) throws android.os.RemoteException {
            return false;
        }

        @Override
        public VpnInfoBean reConnectVpn(VpnInfoBean vpnInfo) throws android.os.RemoteException {
            return null;
        }

        @Override
        public void onNetworkConnected() throws android.os.RemoteException {
        }

        @Override
        public void checkAndRetryReConnect() throws android.os.RemoteException {
        }

        @Override
        public void registerCallback(IVpnCallback callback) throws android.os.RemoteException {
        }

        @Override
        public void unregisterCallback(IVpnCallback callback) throws android.os.RemoteException {
        }

        @Override
        public void continueMfa(VpnMfaResult result) throws android.os.RemoteException {
        }

        @Override
        public void cancelMfa(java.lang.String requestId, long delayMs) throws android.os.RemoteException {
        }

        @Override
        public void requestWidgetStatus() throws android.os.RemoteException {
        }
    }

    /**
     * Shared encoding for nullable Parcelables. A value is written as an int flag (1 when present,
     * 0 when null) followed by the object's own fields. Reader and writer must be paired on both
     * sides.
     */
    static class _Parcel {
        static private <T> T readTypedObject(
                Parcel parcel,
                Parcelable.Creator<T> c) {
            // Any nonzero flag counts as present, and the creator then reads the fields from the
            // current position. A 0 flag consumes only that int and yields null.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        static private <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T value, int parcelableFlags) {
            // For a null value only the 0 flag is written. The reader therefore must not expect
            // any object fields after it.
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

    }

    /**
     * Interface token that every Proxy call writes first and that onTransact checks. Client and
     * service must use the identical string.
     */
    java.lang.String DESCRIPTOR = "com.bytedance.topgo.base.vpn.VpnManager";

    /**
     * Both argument and result may be null, because each direction encodes them with the _Parcel
     * presence flag.
     */
    VpnInfoBean connectVpn(VpnInfoBean vpnInfo) throws RemoteException;

    VpnInfoBean changeMode() throws RemoteException;

    VpnInfoBean changeLocation(VpnInfoBean vpnInfo) throws RemoteException;

    /**
     * Unlike the other VpnInfoBean operations, the outcome comes back as a boolean encoded as an
     * int rather than as a bean.
     */
    boolean disconnectVpn(VpnInfoBean vpnInfo) throws RemoteException;

    VpnInfoBean getVpnStatus() throws RemoteException;

    HandshakeStatusBean getHandshakeStatus() throws RemoteException;

    boolean isVpnOk() throws RemoteException;

    /**
     * ip and port are passed as strings and are not parsed on either side of the marshalling.
     */
    boolean checkVpnServer(java.lang.String ip, java.lang.String port) throws RemoteException;

    /**
     * @param vpnInfo 需要重连的VpnInfoBean
     */
    VpnInfoBean reConnectVpn(VpnInfoBean vpnInfo) throws RemoteException;

    void onNetworkConnected() throws RemoteException;

    void checkAndRetryReConnect() throws RemoteException;

    /**
     * The callback crosses the process boundary as a binder, so the service receives an object
     * that calls back into the registering process.
     */
    void registerCallback(IVpnCallback callback) throws RemoteException;

    void unregisterCallback(IVpnCallback callback) throws RemoteException;

    void continueMfa(VpnMfaResult result) throws RemoteException;

    /**
     * requestId and delayMs reach the implementation unchanged. Any interpretation of the delay
     * belongs to the service.
     */
    void cancelMfa(java.lang.String requestId, long delayMs) throws RemoteException;

    void requestWidgetStatus() throws RemoteException;
}
