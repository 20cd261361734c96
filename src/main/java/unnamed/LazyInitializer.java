package unnamed;

import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.activity.SpaKnockActivity;
import com.bytedance.topgo.activity.VpnChartActivity;
import com.bytedance.topgo.activity.VpnRecoveryLogActivity;
import com.bytedance.topgo.base.vpn.VpnManagerImpl;
import com.bytedance.topgo.base.vpn.VpnMetricManager;
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt;
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter;
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeCache;
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference;
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel;
import com.bytedance.topgo.service.ReportInternalIpQuickService;
import com.bytedance.topgo.service.ReportInternalIpService;
import com.bytedance.topgo.viewmodel.SdkConfigViewModel;
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel;
import com.bytedance.topgo.viewmodel.VpnLocationViewModel;
import com.bytedance.topgo.viewmodel.VpnMfaViewModel;
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel;

/**
 * One class serves many factories, and id selects which object invoke returns. invoke keeps no
 * cache, so each call runs the selected factory again. Renumbering ids changes what existing
 * callers receive.
 */
public final class LazyInitializer implements ResultProvider {
    public final int id;

    public LazyInitializer(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return MiCasViewModel.createHomeApi();
            case 1:
                return PasskeyViewmodel.createApi();
            case 2:
                // Cases 2 and 3 both create a WifiApiService through ApiServiceFactory.
                int flag = ReportInternalIpQuickService.defaultFlags;
                return (WifiApiService) ApiServiceFactory.instance.createService(WifiApiService.class);
            case 3:
                int flag2 = ReportInternalIpService.DEFAULT_FLAG;
                return (WifiApiService) ApiServiceFactory.instance.createService(WifiApiService.class);
            case 4:
                return ScannerNativeActivity.createPermissionSp();
            case 5:
                return SdkConfigViewModel.createApi();
            case 6:
                return SpaKnockActivity.createSpaKV();
            case 7:
                return new SpaAuthStore();
            case 8:
                return ThirdPartyLoginViewModel.createApi();
            case 9:
                return VpnChartActivity.createVpnChartEventKV();
            case 10:
                return VpnLocationViewModel.createApi();
            case 11:
                return VpnLocationViewModel.createVpnNodeApi();
            case 12:
                return VpnManagerImpl.createApiService();
            case 13:
                return VpnManagerImpl.createVpnConfigKV();
            case 14:
                return VpnManagerImpl.createVpnTipEventKV();
            case 15:
                return VpnMetricManager.createVpnChartEventKV();
            case 16:
                return VpnMetricManager.createVpnConfigKV();
            case 17:
                return VpnMfaAdapter.createSingleton();
            case 18:
                return VpnMfaViewModel.currentUserId();
            case 19:
                return VpnOperatorImplKt.createApi();
            case 20:
                return VpnRecoveryLogActivity.createChartEventKv();
            case 21:
                return ZtnaNodeCache.provideGson();
            // Any id outside 0 to 21 lands here and returns ZtnaUserPreference's Gson rather than
            // failing.
            default:
                return ZtnaUserPreference.provideGson();
        }
    }
}
