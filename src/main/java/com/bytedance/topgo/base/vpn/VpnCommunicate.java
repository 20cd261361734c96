/*
 * Binds to WgaVpnService and exposes its VpnManager binder interface. The current connection
 * object, the manager, the MFA callback and the bound flag are shared state across the callbacks.
 * bindVpnService binds through one VpnConnection. onServiceConnected accepts only that current
 * object: it wraps the binder, registers an MFA callback that forwards challenges and completions
 * to VpnMfaAdapter and VpnMfaAwaiter, then hands the manager to OnConnectedCallback. Failed setup,
 * dead or null bindings, and unbinding clear the state, and the first two report null to the
 * callback.
 */
package com.bytedance.topgo.base.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter;
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAwaiter;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnMfaChallenge;

import unnamed.Logger2;

public class VpnCommunicate {
    private static String logTag = "VpnCommunicate";
    private Context ctx;
    /**
     * volatile so that threads calling getVpnManager see the latest assignment or clearing from
     * the service callbacks.
     */
    private volatile VpnManager vpnManager;
    private VpnConnection vpnConnection;
    private boolean mBound = false;
    private OnConnectedCallback mOnConnectedCallback;
    private IVpnCallback mfaCallback;

    public VpnCommunicate(Context ctx, OnConnectedCallback callback) {
        this.ctx = ctx;
        this.mOnConnectedCallback = callback;
    }
    /**
     * Completes the pending MFA wait that is keyed by this manager's binder and request id,
     * passing the returned VPN info.
     */
    public static void completeMfaWaiter(VpnManager owner, String requestId, VpnInfoBean vpnInfoBean) {
        VpnMfaAwaiter.instance.onFinished(owner.asBinder(), requestId, vpnInfoBean);
    }

    /**
     * 绑定VPN服务
     */
    public void bindVpnService() {
        Intent intent = new Intent(ctx, WgaVpnService.class);
        // 若vpnConnection尚未初始化，构造VpnConnection，实现ServiceConnection接口
        if (vpnConnection == null) {
            vpnConnection = new VpnConnection();
        }
        boolean ret = ctx.bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
        Logger2.v(logTag, " (wg0) [+] bindVpnService ret = " + ret + " vpnConnection = " + vpnConnection);
    }

    /**
     * The stub captures owner. onMfaFinished first releases the waiter, then notifies the adapter.
     */
    public IVpnCallback createMfaCallback(VpnManager owner) {
        return new IVpnCallback.Stub() {
            @Override
            public void onMfaRequired(VpnMfaChallenge challenge) {
                VpnMfaAdapter.getInstance().onMfaRequired(owner, challenge);
            }

            @Override
            public void onMfaFinished(String requestId, VpnInfoBean vpn) {
                completeMfaWaiter(owner, requestId, vpn);
                VpnMfaAdapter.getInstance().onMfaFinished(owner, requestId);
            }
        };
    }

    /**
     * 获取VpnManager实例，进行与VPN服务端的交互
     *
     * @return VpnManager实例，服务连接成功时赋值，未连接时为null
     */
    public VpnManager getVpnManager() {
        return vpnManager;
    }

    public boolean isBound() {
        return mBound;
    }
    /**
     * If the connected callback throws a RuntimeException, the MFA callback is unregistered before
     * rethrowing, so the service is not left calling a listener whose setup failed. A
     * RemoteException from registerCallback propagates with nothing registered.
     */
    public void registerCallbackAndNotify(VpnManager manager, IVpnCallback callback) throws RemoteException {
        manager.registerCallback(callback);
        try {
            mOnConnectedCallback.callback(manager);
        } catch (RuntimeException e) {
            try {
                manager.unregisterCallback(callback);
            } catch (RemoteException ignored) {
            }
            throw e;  // rethrow the runtime exception after unregistering
        }
    }
    /**
     * 监听TOP GO服务连接状态变化
     */
    public class VpnConnection implements ServiceConnection {

        private VpnConnection() {
        }

        /**
         * Handles a dead or null binding as a disconnect, then unbinds. The
         * IllegalArgumentException that unbindService throws for an unregistered connection is
         * ignored. The field is cleared only if it still points here, and the callback then
         * receives null.
         */
        private void releaseInvalidBinding(ComponentName name) {
            onServiceDisconnected(name);
            try {
                ctx.unbindService(this);
            } catch (IllegalArgumentException ignored) {
            }
            if (vpnConnection == this) {
                vpnConnection = null;
            }
            mOnConnectedCallback.callback(null);
        }

        @Override
        public void onBindingDied(ComponentName componentName) {
            releaseInvalidBinding(componentName);
        }

        @Override
        public void onNullBinding(ComponentName componentName) {
            releaseInvalidBinding(componentName);
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            Logger2.v(logTag, " (wg0) [+] onServiceConnected execute... " + this);
            // Connection objects that have been replaced, or dropped by unbind or release, are
            // ignored, so a late connect cannot overwrite current state.
            if (vpnConnection != this) {
                return;
            }
            vpnManager = VpnManager.Stub.asInterface(arg1);
            mfaCallback = createMfaCallback(vpnManager);
            mBound = true;
            // A failure in the waiter connect, the registration or the notify rolls every field
            // back and reports null to the callback.
            try {
                VpnMfaAwaiter.instance.connected(arg1);
                registerCallbackAndNotify(vpnManager, mfaCallback);
            } catch (Exception e) {
                Logger2.error(logTag, " (wg0) [-] mOnConnectedCallback.callback(vpnManager); failed", e);
                VpnMfaAwaiter.instance.disconnected(arg1);
                mBound = false;
                vpnManager = null;
                mfaCallback = null;
                mOnConnectedCallback.callback(null);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger2.v(logTag, " (wg0) [+] onServiceDisconnected execute..." + this);
            // 标志位 用于回调返回状态判断服务是否处于已连接或未连接状态
            mBound = false;
            // Pending MFA work for this manager is cancelled and its binder marked disconnected
            // before the reference is dropped.
            if (vpnManager != null) {
                VpnMfaAdapter.getInstance().cancel(vpnManager);
                VpnMfaAwaiter.instance.disconnected(vpnManager.asBinder());
            }
            vpnManager = null;
        }

    }

    /**
     * 设置VPN连接Callback后绑定服务
     */
    public void bindVpnService(OnConnectedCallback callback) {
        // Replaces the callback used for every later notification, including the null ones.
        mOnConnectedCallback = callback;
        bindVpnService();
    }

    public void unbindVpnService() {
        // The MFA callback is unregistered while the manager is still held. A RemoteException is
        // ignored because the service may already be gone.
        if (vpnManager != null) {
            try {
                if (mfaCallback != null) {
                    vpnManager.unregisterCallback(mfaCallback);
                }
            } catch (RemoteException ignored) {
            }
        }
        if (vpnConnection != null) {
            Logger2.v(logTag, " (wg0) [+] unbindVpnService");
            // No disconnect callback follows an own unbind, so the state is cleared here. Pending
            // MFA work is keyed by the service's binder, which the other connections of this
            // process share, so it stays for them.
            VpnConnection connection = vpnConnection;
            // The field is cleared before unbinding, so a late onServiceConnected on this object
            // returns early.
            vpnConnection = null;
            mBound = false;
            vpnManager = null;
            ctx.unbindService(connection);
        }
    }
    // VPN服务连接状态变化回调接口
    public interface OnConnectedCallback {
        /**
         * Receives null when setup fails or an invalid binding is released.
         */
        void callback(@Nullable VpnManager vpnManager);
    }
}
