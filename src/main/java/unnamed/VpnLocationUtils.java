/*
 * Turns a flat list of VPN dot beans into location groups, and fills each dot's resolved domain
 * address. buildLocationList sets each dot's API IP from its VPN IP as it groups; resolveDomainIps
 * performs a blocking DNS lookup per dot. The two methods share no state; each changes the beans
 * it is given.
 */
package unnamed;

import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.viewmodel.VpnLocationViewModel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that build the grouped VPN location list and resolve node domains.
 */
public final class VpnLocationUtils {

    /**
     * Groups the given dot list into location entries.
     *
     * <ol>
     *   <li>An "Auto" group first, holding every node that is not excluded.</li>
     *   <li>One group per non-dedicated node; a cloud node's group also holds all other cloud nodes.</li>
     *   <li>One group per dedicated node at the end.</li>
     * </ol>
     */
    public static ArrayList<VpnLocationBean> buildLocationList(List<VpnLocationBean.VpnDotBean> list) {
        // Raw list of VpnLocationBean groups; null or empty input returns it empty, with no Auto
        // group.
        ArrayList result = new ArrayList();
        if (list == null || list.isEmpty()) {
            return result;
        }

        VpnLocationBean autoGroup = new VpnLocationBean();
        ArrayList autoNodes = new ArrayList();
        autoGroup.isAuto = true;
        autoGroup.name = "Auto";
        autoGroup.type = "Auto";
        result.add(autoGroup);
        // The Auto group keeps a reference to autoNodes, so dots added in the main loop appear in
        // it.
        autoGroup.vpnDotBeans = autoNodes;
        if (!autoNodes.isEmpty()) {
            autoGroup.currentDotBean = (VpnLocationBean.VpnDotBean) autoNodes.get(0);
        }

        // Collects all cloud-type dots first so each cloud group can list every cloud node, not
        // only those already seen.
        ArrayList cloudNodes = new ArrayList();
        for (Object obj : list) {
            VpnLocationBean.VpnDotBean dot = (VpnLocationBean.VpnDotBean) obj;
            if ("cloud".equals(dot.type)) {
                cloudNodes.add(dot);
            }
        }

        int size = list.size();
        // Walks the input in order, so non-dedicated groups follow Auto in input order.
        for (int i = 0; i < size; i++) {
            VpnLocationBean.VpnDotBean dot = (VpnLocationBean.VpnDotBean) list.get(i);
            dot.setApiIp(dot.vpnIp);
            // Dedicated dots also join Auto unless excluded; needExclude alone decides membership.
            if (!dot.needExclude()) {
                autoNodes.add(dot);
            }
            if (!dot.dedicated) {
                VpnLocationBean group;
                if ("cloud".equals(dot.type)) {
                    group = new VpnLocationBean();
                    group.ip = dot.getApiIp();
                    group.name = dot.name;
                    ArrayList dots = new ArrayList();
                    group.vpnDotBeans = dots;
                    dots.add(dot);
                    // Removing then re-adding puts the current dot first without a duplicate, but
                    // moves it to the end of cloudNodes; e.g. cloud dots A, B, C give groups
                    // [A,B,C], [B,C,A], [C,A,B].
                    cloudNodes.remove(dot);
                    group.vpnDotBeans.addAll(cloudNodes);
                    cloudNodes.add(dot);
                    group.type = "cloud";
                    group.currentDotBean = dot;
                } else {
                    group = new VpnLocationBean();
                    group.ip = dot.getApiIp();
                    group.name = dot.name;
                    ArrayList dots = new ArrayList();
                    group.vpnDotBeans = dots;
                    dots.add(dot);
                    group.currentDotBean = dot;
                }
                result.add(group);
            }
        }

        // Second pass appends a single-dot group for each dedicated dot, so these always follow
        // the non-dedicated groups.
        for (Object obj : list) {
            VpnLocationBean.VpnDotBean dot = (VpnLocationBean.VpnDotBean) obj;
            dot.setApiIp(dot.vpnIp);
            if (dot.dedicated) {
                VpnLocationBean group = new VpnLocationBean();
                group.ip = dot.getApiIp();
                group.name = dot.name;
                ArrayList dots = new ArrayList();
                group.vpnDotBeans = dots;
                dots.add(dot);
                group.currentDotBean = dot;
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Resolves the domain of each dot bean and writes the host address of the first
     * resolved address to {@link VpnLocationBean.VpnDotBean#ip4Domain}.
     */
    public static void resolveDomainIps(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Object obj : list) {
            VpnLocationBean.VpnDotBean dot = (VpnLocationBean.VpnDotBean) obj;
            String domain = dot.domain;
            // Dots without a domain keep their existing ip4Domain.
            if (domain == null || domain.length() <= 0) {
                continue;
            }
            String ipv4 = null;
            String ipv6 = null;
            try {
                InetAddress[] addresses = InetAddress.getAllByName(dot.domain);
                if (addresses != null) {
                    // Only the first non-null address counts: an IPv4 one goes to ipv4, otherwise
                    // its text goes to ipv6; later addresses are never checked.
                    for (InetAddress address : addresses) {
                        if (address == null) {
                            continue;
                        }
                        if (address instanceof Inet4Address) {
                            ipv4 = address.getHostAddress();
                            break;
                        }
                        ipv6 = address.getHostAddress();
                        break;
                    }
                }
            } catch (Exception e) {
                // A failed lookup, e.g. UnknownHostException, is logged and leaves both values
                // null.
                Logger2.error(VpnLocationViewModel.logTag, "resolveDomain failed", e);
            }
            // Written even after a failed lookup, so a domain that does not resolve sets ip4Domain
            // to null; an IPv6 address lands here when it came first.
            dot.ip4Domain = ipv4 != null ? ipv4 : ipv6;
        }
    }
}
