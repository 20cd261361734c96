/*
 * Callback for the VPN settings fragment, with kind selecting how the argument is handled. Kind 1
 * and any kind other than 0 to 4 both end by pinging the location list held in
 * VpnLocationCacheManager: kind 1 first stores a fresh list there, while the fallback pings what
 * is already cached after an error. Kind 2 shows export results, kinds 3 and 4 act only while the
 * current protocol is PROXY, and kind 0 just hides the progress dialog on error. Every kind
 * returns Unit.INSTANCE.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.base.vpn.VpnLocationPingManager;
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.bean.VpnExportListInfoBean;
import com.bytedance.topgo.fragment.VpnSettingFragment;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VpnSettingHandler implements Function1
{
    public final int kind;
    public final VpnSettingFragment fragment;

    public VpnSettingHandler(VpnSettingFragment vpnSettingFragment, int kind)
    {
        this.kind = kind;
        this.fragment = vpnSettingFragment;
    }

    @Override
    public final Object invoke(Object obj)
    {
        switch (this.kind)
        {
            case 0:
            {
                // A null throwable fails this check before the dialog is hidden.
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");

                this.fragment.hideProgressDialog();
                break;
            }
            case 1:
            {
                List list = (List) obj;

                VpnLocationCacheManager vpnLocationCacheManager = VpnLocationCacheManager.INSTANCE;
                // The list is stored first and then read back from the cache, so the ping runs
                // over the stored list; results go to a kind-2 VpnLocationCallback on the same
                // fragment.
                vpnLocationCacheManager.setNetworkVpnLocBeans(list);

                String TAG = this.fragment.tag;

                Logger2.logInfo(TAG, "start pingVpnLocation");

                VpnLocationPingManager vpnLocationPingManager = VpnLocationPingManager.INSTANCE;
                List vpnLocationBeanList = vpnLocationCacheManager.getNetworkVpnLocBeans();

                VpnLocationCallback vpnLocationCallback = new VpnLocationCallback(this.fragment, 2);
                vpnLocationPingManager.execute(vpnLocationBeanList, vpnLocationCallback);

                break;
            }
            case 2:
            {
                VpnExportListInfoBean vpnExportListInfoBean = (VpnExportListInfoBean) obj;

                this.fragment.hideProgressDialog();
                this.fragment.updateExports(vpnExportListInfoBean.getExports());

                break;
            }
            case 3:
            {
                // The list itself is not read; its arrival only triggers the PROXY check.
                List list = (List) obj;

                if (this.fragment.getCurrentProtocol() == FinalVpnProtocol.PROXY)
                {
                    this.fragment.hideProgressDialog();
                    this.fragment.updateModeView(FinalVpnProtocol.PROXY);
                }
                break;
            }
            case 4:
            {
                Throwable th = (Throwable) obj;

                // Outside PROXY the error is ignored and the progress dialog is left as it is.
                if (this.fragment.getCurrentProtocol() == FinalVpnProtocol.PROXY)
                {
                    this.fragment.hideProgressDialog();
                    // On a PROXY error the error layout is set VISIBLE (0) and the node list GONE
                    // (8); each needs mBinding, which throws UninitializedPropertyAccessException
                    // when unset.
                    AccountLoginBinding binding = this.fragment.mBinding;
                    if (binding == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ((LinearLayout) ((ViewBindingHolder) binding.layoutError).primary).setVisibility(0);
                    AccountLoginBinding binding1 = this.fragment.mBinding;
                    if (binding1 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ((RecyclerView) binding1.listVpnNode).setVisibility(8);
                }
                break;
            }
            default:
            {
                String TAG;
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");

                TAG = this.fragment.tag;
                Logger2.logInfo(TAG, "start pingVpnLocation");

                VpnLocationPingManager vpnLocationPingManager = VpnLocationPingManager.INSTANCE;
                VpnLocationCacheManager vpnLocationCacheManager = VpnLocationCacheManager.INSTANCE;
                // No new list is stored here, so after a failure the ping runs over whatever was
                // cached before.
                List vpnLocationBeanList = vpnLocationCacheManager.getNetworkVpnLocBeans();

                VpnLocationCallback vpnLocationCallback = new VpnLocationCallback(this.fragment, 2);
                vpnLocationPingManager.execute(vpnLocationBeanList, vpnLocationCallback);
            }
        }

        return Unit.INSTANCE;
    }
}
