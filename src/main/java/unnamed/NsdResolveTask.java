/*
 * Handles one network service discovery event for an NsdClient; all state lives in the client's
 * serviceInfoMap. Action 0 turns a resolved service into a ServiceInfo: it tries to fetch device
 * info over up to three addresses and reports the outcome and timing. It then fills in advertised
 * attributes, probes the mirror port with a TCP connect, removes duplicates by ip and port, stores
 * the result and notifies browsers. Any other action removes the entries matching the lost
 * service's name and notifies once per removal.
 */
package unnamed;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.ICastSource;
import com.zaltatro.cast.common.bean.DeviceInfo;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.ss.cast.discovery.mdns.NsdService;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NsdResolveTask implements Runnable {
    // 0 handles a resolved service, any other value a lost one
    public final int action;
    public final NsdClient nsdClient;
    public final NsdService nsdService;

    public NsdResolveTask(NsdClient nsdClient, NsdService nsdService, int action) {
        this.action = action;
        this.nsdClient = nsdClient;
        this.nsdService = nsdService;
    }

    @Override
    public final void run() {
        NsdService nsdService = this.nsdService;
        NsdClient nsdClient = this.nsdClient;
        switch (this.action) {
            case 0: {
                nsdClient.logger.i("NsdClient", "resolved, NsdService:" + nsdService);
                String serviceName = nsdService.name;
                // Service names carrying this marker skip the device-info lookups entirely, so
                // they keep no device info and are published at their reported host.
                boolean isLiveStudio = serviceName.contains("TTLiveStudio");
                CastLogger logger = nsdClient.logger;
                Map<String, byte[]> attributes = nsdService.attributes;
                String host = nsdService.ip;
                ICastSource castSource;
                DeviceInfo sinkDeviceInfo;
                boolean useAttrIp;
                boolean useIpv6;
                // Lookups run only when a cast source is set; the assignment inside the condition
                // captures that source for the calls below.
                if (!isLiveStudio && (castSource = nsdClient.castSource) != null) {
                    String attrIp = "";
                    String attrIpv6 = "";
                    // Attribute strings default to empty, so a missing or zero-length value never
                    // triggers the fallback lookups below.
                    if (attributes != null && attributes.size() > 0) {
                        byte[] ipBytes = attributes.get("");
                        attrIp = (ipBytes == null || ipBytes.length <= 0) ? "" : new String(ipBytes);
                        byte[] ipv6Bytes = attributes.get("ipv6");
                        attrIpv6 = (ipv6Bytes == null || ipv6Bytes.length <= 0) ? "" : new String(ipv6Bytes);
                    }
                    long startTime = System.currentTimeMillis();
                    int port = nsdService.port;
                    sinkDeviceInfo = null;
                    // An empty host skips the first lookup, leaving the attribute addresses as the
                    // only candidates.
                    if (!TextUtils.isEmpty(host)) {
                        sinkDeviceInfo = castSource.getSinkDeviceInfo(host, port);
                    }
                    useAttrIp = false;
                    // The fallback order is host, then the attribute address if it differs from
                    // host and is non-empty, then IPv6. Each step runs only if every earlier one
                    // returned null. Example: the host lookup returns null and the differing
                    // attribute address answers, so useAttrIp becomes true and the IPv6 step is
                    // skipped.
                    if (sinkDeviceInfo == null && !TextUtils.equals(host, attrIp) && !TextUtils.isEmpty(attrIp)) {
                        sinkDeviceInfo = castSource.getSinkDeviceInfo(attrIp, port);
                        useAttrIp = true;
                    }
                    useIpv6 = false;
                    // useIpv6 becomes true whenever the IPv6 lookup is attempted, even if it also
                    // returns null; the address choice below guards against that case by checking
                    // sinkDeviceInfo.
                    if (nsdClient.ipv6Enabled && sinkDeviceInfo == null && !TextUtils.equals(host, attrIpv6) && !TextUtils.isEmpty(attrIpv6)) {
                        sinkDeviceInfo = castSource.getSinkDeviceInfo(attrIpv6, port);
                        useIpv6 = true;
                    }
                    // costTime spans every attempted lookup, which can be zero to three calls.
                    long costTime = System.currentTimeMillis() - startTime;
                    boolean sameIp = TextUtils.equals(host, attrIp);
                    boolean found = sinkDeviceInfo != null;
                    StringBuilder message = LogUtils.concat("", host, ", attrIp is ", attrIp, "");
                    message.append(sameIp);
                    logger.d("NsdClient", message.toString());
                    // The outcome and timing go to the client's event sender, and also to
                    // teaEventTrack when it is set.
                    HashMap<String, String> categories = new HashMap<>();
                    categories.put("is_same_ip", String.valueOf(sameIp));
                    categories.put("get_device_info_result", found ? "success" : "failure");
                    HashMap<String, String> metrics = new HashMap<>();
                    metrics.put("", host);
                    metrics.put("attr_ip", attrIp);
                    metrics.put("", String.valueOf(costTime));
                    metrics.put("is_use_attr_ip", String.valueOf(useAttrIp));
                    metrics.put("is_use_ipv6", String.valueOf(useIpv6));
                    metrics.put("is_enable_ipv6", String.valueOf(nsdClient.ipv6Enabled));
                    nsdClient.eventSender.sendSourceEvent("nsd_get_device_info_result", categories, metrics, null);
                    TeaEventTrack teaEventTrack = nsdClient.teaEventTrack;
                    if (teaEventTrack != null) {
                        teaEventTrack.trackMdnsGetDeviceInfo(found ? "success" : "failure", sameIp, costTime, useAttrIp, useIpv6, nsdClient.ipv6Enabled);
                    }
                } else {
                    // Without lookups every flag is false, so the service keeps its resolved host
                    // and no device info.
                    sinkDeviceInfo = null;
                    useAttrIp = false;
                    useIpv6 = false;
                }
                logger.i("NsdClient", "before generateServiceInfo, nsdService:" + nsdService);
                String data;
                int portMirror;
                int portInvite;
                int width;
                int height;
                int fps;
                int features;
                String deviceId;
                String bytelinkVer;
                String bdlinkVer;
                String protVer;
                int firewallLevel;
                String attrIp;
                String attrIpv6;
                // Attributes are parsed again here on every path, including the cases that skipped
                // the lookups above.
                if (attributes != null && attributes.size() > 0) {
                    byte[] dataBytes = attributes.get("data");
                    data = (dataBytes == null || dataBytes.length <= 0) ? "" : new String(dataBytes);
                    portMirror = nsdClient.parseIntAttr(attributes.get("portMirror"));
                    portInvite = nsdClient.parseIntAttr(attributes.get("portInvite"));
                    width = nsdClient.parseIntAttr(attributes.get("width"));
                    height = nsdClient.parseIntAttr(attributes.get("height"));
                    fps = nsdClient.parseIntAttr(attributes.get("fps"));
                    features = nsdClient.parseIntAttr(attributes.get("features"));
                    byte[] deviceIdBytes = attributes.get("deviceID");
                    deviceId = (deviceIdBytes == null || deviceIdBytes.length <= 0) ? "" : new String(deviceIdBytes);
                    byte[] bytelinkVerBytes = attributes.get("bytelinkver");
                    bytelinkVer = (bytelinkVerBytes == null || bytelinkVerBytes.length <= 0) ? "" : new String(bytelinkVerBytes);
                    byte[] bdlinkVerBytes = attributes.get("bdlinkver");
                    bdlinkVer = (bdlinkVerBytes == null || bdlinkVerBytes.length <= 0) ? "" : new String(bdlinkVerBytes);
                    byte[] protVerBytes = attributes.get("protver");
                    protVer = (protVerBytes == null || protVerBytes.length <= 0) ? "" : new String(protVerBytes);
                    byte[] firewallBytes = attributes.get("mediasdkFirewall");
                    // An absent or empty firewall value gives 0 without calling parseIntAttr.
                    firewallLevel = (firewallBytes == null || firewallBytes.length <= 0) ? 0 : nsdClient.parseIntAttr(firewallBytes);
                    byte[] ipBytes = attributes.get("");
                    attrIp = (ipBytes == null || ipBytes.length <= 0) ? "" : new String(ipBytes);
                    byte[] ipv6Bytes = attributes.get("ipv6");
                    attrIpv6 = (ipv6Bytes == null || ipv6Bytes.length <= 0) ? "" : new String(ipv6Bytes);
                } else {
                    portMirror = -1;
                    portInvite = -1;
                    width = -1;
                    height = -1;
                    fps = -1;
                    protVer = "";
                    attrIpv6 = "";
                    deviceId = "";
                    bytelinkVer = "";
                    attrIp = "";
                    bdlinkVer = "";
                    data = "";
                    features = 0;
                    firewallLevel = 0;
                }
                StringBuilder generateMessage = LogUtils.concat("generateServiceInfo nsdService, name: ", serviceName, ", data: ", data, ", protver: ");
                generateMessage.append(protVer);
                logger.i("NsdClient", generateMessage.toString());
                String displayName;
                // When device info was found, it overrides data and bdlinkVer. The display name
                // comes from the device info only for service names containing the marker checked
                // here; otherwise the advertised name stays.
                if (sinkDeviceInfo != null) {
                    logger.i("NsdClient", "generateServiceInfo deviceInfo: " + sinkDeviceInfo);
                    data = sinkDeviceInfo.data;
                    displayName = serviceName.contains("BDLink") ? sinkDeviceInfo.name : serviceName;
                    bdlinkVer = sinkDeviceInfo.version;
                } else {
                    displayName = serviceName;
                }
                // The address is attrIpv6 if the IPv6 lookup produced the info, attrIp if the
                // attribute lookup did, and host otherwise. Example: when every lookup returns
                // null, host is used even though useIpv6 is true.
                String ip = useIpv6 && sinkDeviceInfo != null ? attrIpv6 : useAttrIp && sinkDeviceInfo != null ? attrIp : host;
                ServiceInfo serviceInfo = new ServiceInfo(displayName, ip, nsdService.port, data, portMirror, portInvite, width, height, fps, firewallLevel);
                serviceInfo.features = features;
                serviceInfo.deviceID = deviceId;
                // Detect and ping support both require device info, and ping also needs the device
                // to report support for it.
                serviceInfo.setSupportDetect(sinkDeviceInfo != null);
                serviceInfo.setSupportPing(sinkDeviceInfo != null && sinkDeviceInfo.supportPing());
                serviceInfo.deviceParams.put("source_bdlink_has_device_info", String.valueOf(sinkDeviceInfo != null));
                if (!TextUtils.isEmpty(protVer)) {
                    serviceInfo.deviceParams.put("", protVer);
                }
                if (!TextUtils.isEmpty(bytelinkVer)) {
                    serviceInfo.deviceParams.put("com.ss.cast:sink-mirror", bytelinkVer);
                }
                if (!TextUtils.isEmpty(bdlinkVer)) {
                    serviceInfo.deviceParams.put("com.ss.cast:sink-bdlink", bdlinkVer);
                }
                // The protocol flags are adjusted only when at least one version string is
                // present; otherwise bytelinkEnabled and bdlinkEnabled keep their constructed
                // values.
                if (!TextUtils.isEmpty(bdlinkVer) || !TextUtils.isEmpty(bytelinkVer)) {
                    List list = nsdClient.bytelinkProtocols;
                    // By operator precedence this reads as (list set and lacking the name) or
                    // version empty. Example: a null list with an empty bytelinkVer clears the
                    // flag, while a null list with bytelinkVer present keeps it.
                    if (list != null && !list.contains("ByteLink") || TextUtils.isEmpty(bytelinkVer)) {
                        serviceInfo.bytelinkEnabled = false;
                    }
                    List list2 = nsdClient.bdlinkProtocols;
                    if (list2 != null && !list2.contains("BDLink") || TextUtils.isEmpty(bdlinkVer)) {
                        serviceInfo.bdlinkEnabled = false;
                    }
                }
                serviceInfo.setPrivateChannel(nsdClient.privateChannel);
                logger.i("NsdClient", "after generateServiceInfo, serviceInfo:" + serviceInfo);
                // The cache is written only when the disk-cache option is on and the service
                // reports detect support; a missing listener is only logged.
                if (DLNAOptionUtils.isEnableBdlinkDiskCache(nsdClient.context) && serviceInfo.isSupportDetect()) {
                    DiskCacheWriteListener diskCacheWriteListener = nsdClient.writeCacheListener;
                    if (diskCacheWriteListener != null) {
                        diskCacheWriteListener.writeCache(serviceInfo);
                    } else {
                        logger.i("NsdClient", "mWriteCacheListener is null");
                    }
                }
                logger.v("NsdClient", "checkByteLink, serviceInfo:" + serviceInfo);
                // A positive mirror port is probed with a TCP connect that can block this thread
                // for up to 5000 ms. Any failure sets portMirror to 0, so later readers see no
                // mirror port.
                if (serviceInfo.portMirror > 0) {
                    Socket socket = null;
                    try {
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(serviceInfo.ip, serviceInfo.portMirror), 5000);
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                        writer.write(new char[0]);
                        writer.flush();
                    } catch (Exception e) {
                        logger.w("NsdClient", "checkByteLink , portMirror:" + serviceInfo.portMirror + " error:" + e);
                        logger.w("NsdClient", "checkByteLink, can't connect bytelink port:" + serviceInfo.portMirror);
                        serviceInfo.portMirror = 0;
                    } finally {
                        // The socket is closed on every path, and close failures are only printed.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                // When the client asks for deduplication, every stored entry with the same ip and
                // port is removed before the insert, so that address and port end up under a
                // single key. ConcurrentHashMap allows removal during this iteration.
                if (nsdClient.needRemoveDuplicate(serviceInfo)) {
                    ConcurrentHashMap<String, ServiceInfo> serviceInfoMap = nsdClient.serviceInfoMap;
                    for (Map.Entry<String, ServiceInfo> entry : serviceInfoMap.entrySet()) {
                        if (TextUtils.equals(entry.getValue().ip, serviceInfo.ip) && entry.getValue().port == serviceInfo.port) {
                            serviceInfoMap.remove(entry.getKey());
                        }
                    }
                }
                // Stored under the advertised serviceName, not displayName, replacing any earlier
                // entry with that key.
                nsdClient.serviceInfoMap.put(serviceName, serviceInfo);
                nsdClient.logger.i("NsdClient", "before onBrowse, serviceInfo:" + serviceInfo);
                nsdClient.notifyBrowse("resolved");
                return;
            }
            default: {
                nsdClient.logger.i("NsdClient", "lost, NsdService:" + nsdService);
                ConcurrentHashMap<String, ServiceInfo> serviceInfoMap = nsdClient.serviceInfoMap;
                // Matches on each stored entry's name field rather than the map key, and calls
                // notifyBrowse once per removed entry.
                for (Map.Entry<String, ServiceInfo> entry : serviceInfoMap.entrySet()) {
                    if (TextUtils.equals(entry.getValue().name, nsdService.name)) {
                        nsdClient.serviceInfoMap.remove(entry.getKey());
                        nsdClient.notifyBrowse("lost");
                    }
                }
                return;
            }
        }
    }
}
