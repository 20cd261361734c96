/*
 * loadSuccess turns the raw response into location beans, stores them in VpnLocationCacheManager,
 * and only then calls connectVpn, so the cache is filled before the connect resumes. A null
 * response and loadFail both end in sendVpnStatusBroadcast with no connect.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.widget.AppWidgetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The node list the widget's connect had to load from the server: cached as the VPN locations,
 * then the connect goes on. A failed load only refreshes the widget with the current state.
 */
public final class WidgetLocationCallback implements DataSource2 {
    public final AppWidgetHelper helper;

    public WidgetLocationCallback(AppWidgetHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void loadSuccess(Object response) {
        // A non-null response that is not a List throws ClassCastException here.
        List data = response != null ? (List) response : null;
        if (data == null) {
            helper.sendVpnStatusBroadcast();
            return;
        }
        ArrayList list = VpnLocationUtils.buildLocationList(data);
        VpnLocationCacheManager.INSTANCE.setVpnLocBeans(list, true);
        helper.connectVpn();
    }

    @Override
    public final void loadFail(Throwable error) {
        Logger2.error("b", "[-] failed to load vpn locations for the widget", error);
        helper.sendVpnStatusBroadcast();
    }
}
