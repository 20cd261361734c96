/*
 * Wraps a client browse listener for one discovery protocol, chosen by kind, and relays its
 * callbacks. For each onBrowse it drops results for protocols listed in the source's
 * stopBrowseProtocols and passes the raw list through serviceInfoManager.handleData under the
 * protocol's tag. It then sends a browse-result source event, forwards the list to the client, and
 * finally calls CastSourceManager.reportBrowseResult. Kind 4 receives a mixed list, splits it into
 * per-protocol lists of copies and uses the source's one-shot first-browse flags. Only kind 0
 * handles onBrowseInvalidDevice and onError itself; the other kinds hand them to
 * BrowseListenerDefaults.
 */
package unnamed;

import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.common.api.IBrowseListener;
import com.zaltatro.cast.common.api.inner.ErrorCodeUtils;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.utils.ServiceInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class BrowseListenerProxy implements IBrowseListener {
    // selects the protocol whose browse results this proxy forwards
    public final int kind;
    /**
     * May be null; every path checks it before forwarding and otherwise drops the callback.
     */
    public final IBrowseListener listener;
    /**
     * Supplies the shared state read and updated here: the stopped-protocol set, the result
     * manager, the logger, the event context, and the first-browse and browsing flags.
     */
    public final CastSourceManager source;

    public BrowseListenerProxy(CastSourceManager source, IBrowseListener listener, int kind) {
        this.kind = kind;
        this.source = source;
        this.listener = listener;
    }

    @Override // com.zaltatro.cast.common.api.IBrowseListener
    public final void onBrowse(int i, List list) {
        // Kinds 0 to 3 and the default each handle a single protocol tag; any kind other than 0 to
        // 4 takes the default branch.
        switch (this.kind) {
            case 0: {
                CastSourceManager source = this.source;
                // A stopped protocol swallows the callback completely, with no event, no
                // forwarding and no report.
                if (source.stopBrowseProtocols.contains("BDDLNA")) {
                    return;
                }
                IBrowseListener listener = this.listener;
                // A missing listener is logged and reported to the source monitor as a browse
                // error; a null list with a listener present is dropped without a log.
                if (listener == null || list == null) {
                    if (listener == null) {
                        source.logger.i("ByteCastSourceImpl", "_DLNA_SEARCH browse result listener is null");
                        source.castContext.getSourceMonitor().sendDlnaBrowseError(22900005, "browse result listener is null", null);
                        return;
                    }
                    return;
                }
                ServiceInfoManager manager = source.serviceInfoManager;
                ArrayList<ServiceInfo> serviceInfos;
                if (manager != null) {
                    // handleData receives the tag, the raw code and the raw list, and its returned
                    // list is what the event, the client and the report all see.
                    serviceInfos = manager.handleData("BDDLNA", i, list);
                } else {
                    source.logger.i("ByteCastSourceImpl", "_DLNA_SEARCH serviceInfoManager is null");
                    // Without a manager the client is still called back, with a null list.
                    serviceInfos = null;
                }
                source.logger.i("ByteCastSourceImpl", "_DLNA_SEARCH onBrowse code:" + i + ", serviceInfoList:" + serviceInfos);
                source.castContext.sendSourceEvent("ByteCast_Browse_Result", serviceInfos != null ? serviceInfos.toString() : null);
                // The client sees the code after generateBrowseErrorCode, not the raw value i.
                listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(i), serviceInfos);
                // The true flag marks a normal browse result; onBrowseInvalidDevice reports with
                // false.
                CastSourceManager.reportBrowseResult(source, serviceInfos, "BDDLNA", true);
                return;
            }
            case 1: {
                CastSourceManager source = this.source;
                if (source.stopBrowseProtocols.contains("LeLink")) {
                    return;
                }
                IBrowseListener listener = this.listener;
                if (listener == null || list == null) {
                    return;
                }
                ServiceInfoManager manager = source.serviceInfoManager;
                // Unlike kinds 0, 3 and the default, kinds 1 and 2 drop the callback entirely when
                // there is no manager.
                if (manager != null) {
                    ArrayList<ServiceInfo> serviceInfos = manager.handleData("LeLink", i, list);
                    source.logger.d("ByteCastSourceImpl", "LeLink onBrowse code:" + i + ", serviceInfoList:" + serviceInfos);
                    source.castContext.sendSourceEvent("ByteCast_Browse_Result", serviceInfos.toString());
                    listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(i), serviceInfos);
                    CastSourceManager.reportBrowseResult(source, serviceInfos, "LeLink", true);
                    return;
                }
                return;
            }
            case 2: {
                CastSourceManager source = this.source;
                if (source.stopBrowseProtocols.contains("ChromeCast")) {
                    return;
                }
                IBrowseListener listener = this.listener;
                if (listener == null || list == null) {
                    return;
                }
                ServiceInfoManager manager = source.serviceInfoManager;
                if (manager != null) {
                    ArrayList<ServiceInfo> serviceInfos = manager.handleData("ChromeCast", i, list);
                    source.logger.d("ByteCastSourceImpl", "chromecast onBrowse code:" + i + ", serviceInfoList:" + serviceInfos);
                    source.castContext.sendSourceEvent("ByteCast_Browse_Result", serviceInfos.toString());
                    // Code 6 becomes an onError with a generated code and message instead of a
                    // result. Every other code is forwarded raw, without generateBrowseErrorCode,
                    // and both paths still report the result below.
                    if (i == 6) {
                        listener.onError(ErrorCodeUtils.generateBrowseErrorCode(i), ErrorCodeUtils.generateBrowseErrorMsg(i));
                    } else {
                        listener.onBrowse(i, serviceInfos);
                    }
                    CastSourceManager.reportBrowseResult(source, serviceInfos, "ChromeCast", true);
                    return;
                }
                return;
            }
            case 3: {
                CastSourceManager source = this.source;
                if (source.stopBrowseProtocols.contains("ByteLink")) {
                    return;
                }
                IBrowseListener listener = this.listener;
                if (listener == null || list == null) {
                    return;
                }
                // The raw list is logged before handleData filters or changes it.
                source.logger.d("ByteCastSourceImpl", "bytelink onBrowse:" + Arrays.toString(list.toArray()));
                ServiceInfoManager manager = source.serviceInfoManager;
                ArrayList<ServiceInfo> serviceInfos;
                if (manager != null) {
                    serviceInfos = manager.handleData("ByteLink", i, list);
                } else {
                    source.logger.i("ByteCastSourceImpl", "bytelinkSource serviceInfoManager is null");
                    serviceInfos = null;
                }
                source.logger.d("ByteCastSourceImpl", "ByteLink onBrowse code:" + i + ", serviceInfoList:" + serviceInfos);
                source.castContext.sendSourceEvent("ByteCast_Browse_Result", serviceInfos != null ? serviceInfos.toString() : null);
                listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(i), serviceInfos);
                // Reported under the same protocol tag as the one given to handleData.
                CastSourceManager.reportBrowseResult(source, serviceInfos, "ByteLink", true);
                return;
            }
            case 4: {
                CastSourceManager source = this.source;
                // Logged on arrival together with the current stopped set, before any filtering
                // decides the outcome.
                source.logger.i("ByteCastSourceImpl", "ClientProxy onBrowse, code:" + i + ", serviceInfos:" + list + ", stopBrowseProtocols:" + source.stopBrowseProtocols);
                // Proceeds unless both the "BDLink" and "ByteLink" tags are stopped, or "BDLink"
                // is stopped and the code is 8. Example: only "ByteLink" stopped with code 7
                // passes both clauses and continues.
                if ((!source.stopBrowseProtocols.contains("BDLink") || !source.stopBrowseProtocols.contains("ByteLink")) && (!source.stopBrowseProtocols.contains("BDLink") || i != 8)) {
                    IBrowseListener listener = this.listener;
                    if (listener == null || list == null) {
                        return;
                    }
                    // First-result source events are only considered for codes 1, 5, 7 and 8.
                    if (i == 1 || i == 5 || i == 7 || i == 8) {
                        // Only the first element is inspected, and firstBdLinkBrowse is cleared
                        // whenever the list is non-empty. The event is therefore tried once per
                        // setting of the flag and is skipped for good if that element has
                        // bdlinkEnabled false.
                        if ((i == 5 || i == 1 || i == 8) && source.firstBdLinkBrowse && list.size() > 0) {
                            // Raw list elements are cast to ServiceInfo; a list of any other
                            // element type throws ClassCastException here and in the loops below.
                            ServiceInfo serviceInfo = (ServiceInfo) list.get(0);
                            if (serviceInfo.bdlinkEnabled) {
                                source.castContext.sendSourceEvent("BDLink_Browse_Success", serviceInfo.toString());
                            }
                            source.firstBdLinkBrowse = false;
                        }
                        // The same one-shot rule applies to the bytelinkEnabled event and
                        // firstByteLinkBrowse, for codes 7 and 1.
                        if ((i == 7 || i == 1) && source.firstByteLinkBrowse && list.size() > 0) {
                            ServiceInfo serviceInfo2 = (ServiceInfo) list.get(0);
                            if (serviceInfo2.bytelinkEnabled) {
                                source.castContext.sendSourceEvent("bytelink_browse_success", serviceInfo2.toString());
                            }
                            source.firstByteLinkBrowse = false;
                        }
                    }
                    source.logger.i("ByteCastSourceImpl", "ClientProxy before handleData, onBrowse code:" + i + ", serviceInfos:" + list);
                    ArrayList<ServiceInfo> arrayList = null;
                    // Codes 5 and 8 skip this split and code 7 skips the next one. So 5 and 8
                    // yield only entries passing isSupportBdLink, 7 only entries passing
                    // isSupportByteLink, and other codes run both.
                    if (!source.stopBrowseProtocols.contains("ByteLink") && i != 8 && i != 5) {
                        ArrayList<ServiceInfo> byteLinkInfos = new ArrayList<>();
                        for (ServiceInfo info : (List<ServiceInfo>) list) {
                            if (ServiceInfoUtils.isSupportByteLink(info)) {
                                // Each match is copied so that the same device can sit in both
                                // lists with a different protocols value, without the two entries
                                // sharing one object.
                                ServiceInfo copy = new ServiceInfo();
                                copy.name = info.name;
                                copy.ip = info.ip;
                                copy.data = info.data;
                                copy.portMirror = info.portMirror;
                                copy.portInvite = info.portInvite;
                                copy.width = info.width;
                                copy.height = info.height;
                                copy.fps = info.fps;
                                copy.features = info.features;
                                copy.deviceID = info.deviceID;
                                copy.firewall = info.firewall;
                                copy.protocols = "ByteLink";
                                copy.deviceParams = info.deviceParams;
                                copy.rtc_appId = info.rtc_appId;
                                copy.rtc_token = info.rtc_token;
                                copy.rtc_roomId = info.rtc_roomId;
                                copy.rtc_userId = info.rtc_userId;
                                byteLinkInfos.add(copy);
                            }
                        }
                        ServiceInfoManager manager = source.serviceInfoManager;
                        if (manager != null) {
                            arrayList = manager.handleData("ByteLink", i, byteLinkInfos);
                        }
                    }
                    if (!source.stopBrowseProtocols.contains("BDLink") && i != 7) {
                        ArrayList<ServiceInfo> bdLinkInfos = new ArrayList<>();
                        for (ServiceInfo info : (List<ServiceInfo>) list) {
                            // The support check is logged for every device, matched or not.
                            boolean supportBdLink = ServiceInfoUtils.isSupportBdLink(info);
                            source.logger.d("ByteCastSourceImpl", "ClientProxy hasDeviceInfo : " + supportBdLink);
                            if (supportBdLink) {
                                ServiceInfo copy = new ServiceInfo();
                                copy.name = info.name;
                                copy.ip = info.ip;
                                copy.data = info.data;
                                // This copy carries port, whereas the copy built for the other
                                // list carries portMirror and portInvite.
                                copy.port = info.port;
                                copy.width = info.width;
                                copy.height = info.height;
                                copy.deviceID = info.deviceID;
                                copy.protocols = "BDLink";
                                copy.deviceParams = info.deviceParams;
                                Map<String, String> deviceParams = info.deviceParams;
                                // Play-list, detect and ping support are copied only when
                                // deviceParams has the sink-bdlink key. The play-list result is
                                // also written back into the incoming object.
                                if (deviceParams != null && deviceParams.containsKey("com.ss.cast:sink-bdlink")) {
                                    copy.isSupportPlayList = info.isSupportPlayList = Utils.isSupportPlayList(info.deviceParams.get("com.ss.cast:sink-bdlink"));
                                    copy.setSupportDetect(info.isSupportDetect());
                                    copy.setSupportPing(info.isSupportPing());
                                }
                                bdLinkInfos.add(copy);
                            }
                        }
                        ServiceInfoManager manager = source.serviceInfoManager;
                        if (manager != null) {
                            arrayList = manager.handleData("BDLink", i, bdLinkInfos);
                        }
                    }
                    source.logger.i("ByteCastSourceImpl", "ClientProxy, onBrowse code:" + i + ", serviceInfoList:" + arrayList);
                    // Codes 5 and 7 reach the client as converted code 1 and the event is tagged
                    // as BLE, and code 8 as code 1 tagged as SSDP. Any other code keeps its own
                    // converted value with the NSD/DNS-SD tag, and a null result puts only the tag
                    // in the event text.
                    if (i == 5 || i == 7) {
                        source.logger.i("ByteCastSourceImpl", "sendSourceEvent, event: ByteCast_Browse_Result, isFromBle:true");
                        source.castContext.sendSourceEvent("ByteCast_Browse_Result", (arrayList != null ? arrayList.toString() : "") + ", isFromBle:true");
                        listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(1), arrayList);
                    } else if (i == 8) {
                        source.logger.i("ByteCastSourceImpl", "sendSourceEvent, event: ByteCast_Browse_Result, isFromSsdp:true");
                        source.castContext.sendSourceEvent("ByteCast_Browse_Result", (arrayList != null ? arrayList.toString() : "") + ", isFromSsdp:true");
                        listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(1), arrayList);
                    } else {
                        source.castContext.sendSourceEvent("ByteCast_Browse_Result", (arrayList != null ? arrayList.toString() : "") + ", isFromNsdOrDnssd:true");
                        listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(i), arrayList);
                    }
                    // A report needs a non-null result. Each tag is reported only if the result
                    // holds an entry of that kind and the matching browsing flag is set, so one
                    // callback can report both.
                    if (arrayList != null) {
                        if (ServiceInfoUtils.hasBdLinkServiceInfo(arrayList) && source.bdLinkBrowsing) {
                            CastSourceManager.reportBrowseResult(source, arrayList, "BDLink", true);
                        }
                        if (ServiceInfoUtils.hasByteLinkServiceInfo(arrayList) && source.byteLinkBrowsing) {
                            CastSourceManager.reportBrowseResult(source, arrayList, "ByteLink", true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                CastSourceManager source = this.source;
                // Follows the same steps as kind 3 under the "BDLink" tag, including forwarding a
                // null list when there is no manager.
                if (source.stopBrowseProtocols.contains("BDLink")) {
                    return;
                }
                IBrowseListener listener = this.listener;
                if (listener == null || list == null) {
                    return;
                }
                ServiceInfoManager manager = source.serviceInfoManager;
                ArrayList<ServiceInfo> serviceInfos;
                if (manager != null) {
                    serviceInfos = manager.handleData("BDLink", i, list);
                } else {
                    source.logger.i("ByteCastSourceImpl", "bdlinkSource serviceInfoManager is null");
                    serviceInfos = null;
                }
                source.logger.d("ByteCastSourceImpl", "BDLink onBrowse code:" + i + ", serviceInfoList:" + serviceInfos);
                source.castContext.sendSourceEvent("ByteCast_Browse_Result", serviceInfos != null ? serviceInfos.toString() : null);
                listener.onBrowse(ErrorCodeUtils.generateBrowseErrorCode(i), serviceInfos);
                CastSourceManager.reportBrowseResult(source, serviceInfos, "BDLink", true);
                return;
            }
        }
    }

    @Override // com.zaltatro.cast.common.api.IBrowseListener
    public final void onBrowseInvalidDevice(final int i, final List serviceInfos) {
        switch (this.kind) {
            case 0:
                final CastSourceManager source = this.source;
                if (source.stopBrowseProtocols.contains("BDDLNA")) {
                    return;
                }
                final IBrowseListener listener = this.listener;
                if (listener == null || serviceInfos == null) {
                    if (listener == null) {
                        source.logger.d("ByteCastSourceImpl", "_DLNA_SEARCH onBrowseInvalidDevice browse result listener is null");
                        return;
                    }
                    return;
                }
                source.logger.i("ByteCastSourceImpl", "_DLNA_SEARCH onBrowseInvalidDevice onBrowse code:" + i + ", serviceInfoList:" + serviceInfos);
                listener.onBrowseInvalidDevice(ErrorCodeUtils.generateBrowseErrorCode(i), serviceInfos);
                // Reports with false, unlike the true used for normal browse results.
                CastSourceManager.reportBrowseResult(source, serviceInfos, "BDDLNA", false);
                return;
            case 1:
                // Every kind other than 0 passes this proxy and the unchanged arguments to
                // BrowseListenerDefaults.
                BrowseListenerDefaults.onBrowseInvalidDevice(this, i, serviceInfos);
                return;
            case 2:
                BrowseListenerDefaults.onBrowseInvalidDevice(this, i, serviceInfos);
                return;
            case 3:
                BrowseListenerDefaults.onBrowseInvalidDevice(this, i, serviceInfos);
                return;
            case 4:
                BrowseListenerDefaults.onBrowseInvalidDevice(this, i, serviceInfos);
                return;
            default:
                BrowseListenerDefaults.onBrowseInvalidDevice(this, i, serviceInfos);
                return;
        }
    }

    @Override // com.zaltatro.cast.common.api.IBrowseListener
    public final void onError(int i, String str) {
        switch (this.kind) {
            case 0:
                CastSourceManager source = this.source;
                if (source.stopBrowseProtocols.contains("BDDLNA")) {
                    return;
                }
                IBrowseListener listener = this.listener;
                // Kind 0 forwards the raw code and message without conversion; a missing listener
                // is only logged.
                if (listener != null) {
                    source.logger.i("ByteCastSourceImpl", "_DLNA_SEARCH onError onBrowse err:" + i + ", errMsg:" + str);
                    listener.onError(i, str);
                    return;
                }
                source.logger.d("ByteCastSourceImpl", "_DLNA_SEARCH onError browse result listener is null");
                return;
            case 1:
                // As with invalid devices, the remaining kinds defer to BrowseListenerDefaults.
                BrowseListenerDefaults.onError(this, i, str);
                return;
            case 2:
                BrowseListenerDefaults.onError(this, i, str);
                return;
            case 3:
                BrowseListenerDefaults.onError(this, i, str);
                return;
            case 4:
                BrowseListenerDefaults.onError(this, i, str);
                return;
            default:
                BrowseListenerDefaults.onError(this, i, str);
                return;
        }
    }
}
