/*
 * Kotlin Function0 whose id picks what invoke builds: a WifiApiService for ids 2 and 3, a
 * permission store for 4, an SpaAuthStore for 7, a chart event store for 9, and null for every
 * other id.
 */
package unnamed;

import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.activity.VpnChartActivity;
import com.bytedance.topgo.service.ReportInternalIpQuickService;

import kotlin.jvm.functions.Function0;

public final class LazyInitializer implements Function0<Object> {
    public final int id;

    public LazyInitializer(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        // invoke keeps nothing itself; each call runs the chosen construction again and returns it
        // directly.
        switch (id) {
            case 2:
                int flag = ReportInternalIpQuickService.defaultFlags;
                return (WifiApiService) ApiServiceFactory.instance.createService(WifiApiService.class);
            case 3:
                return (WifiApiService) ApiServiceFactory.instance.createService(WifiApiService.class);
            case 4:
                return ScannerNativeActivity.createPermissionSp();
            case 7:
                return new SpaAuthStore();
            case 9:
                return VpnChartActivity.createVpnChartEventKV();
            // Ids 0, 1, 5, 6, 8 and 10 and up are not made: those classes build their
            // lazy values in their own initializers.
            default:
                // Callers asking for any other id get null and must not dereference it.
                return null;
        }
    }
}
