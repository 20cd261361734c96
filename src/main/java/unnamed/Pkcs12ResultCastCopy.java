/*
 * Turns a cast connection's lifecycle callbacks into logs, tracking events and notifications to
 * the session's subjects. Every callback reads the protocol name from primary and the shared
 * CastSourceContext from secondary; both are set by the constructor, and the casts depend on that.
 * Connect, disconnect and error each post a CastEvent whose first argument marks the kind: 1, 2 or
 * 3. Fetch results are handed to the context's executor instead of being handled on the calling
 * thread.
 */
package unnamed;

import android.text.TextUtils;

import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.IConnectListener;
import com.zaltatro.cast.common.async.ConcurrentSubject;
import com.zaltatro.cast.common.config.IConfigListener;
import com.zaltatro.cast.common.source.ServiceInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * Moved out of {@link Pkcs12Result} (an R8-merged class): its cast SDK (ByteCastSourceImpl connect/config listener) roles, which no app code reaches.
 * Kept out of the build (out-of-build.txt: copy of the library); the app uses the real library.
 */
public class Pkcs12ResultCastCopy
{

    /**
     * Always 8 for instances built by this constructor.
     */
    public final int type;
    /**
     * Holds the protocol name as an Object; the callbacks cast it back to String.
     */
    public Object primary;
    /**
     * Holds the CastSourceContext that supplies the logger, event sender, reporter, executor and
     * subjects.
     */
    public Object secondary;

    public Pkcs12ResultCastCopy(CastSourceContext castSourceContext, String protocol)
    {
        this.type = 8;
        int protocolIndex = 0;
        this.secondary = castSourceContext;
        this.primary = protocol;
        // A switch on a String compares with equals, so a null protocol throws here.
        switch (protocol) {
            case "ByteLink":
                break;
            case "BDCloud":
                protocolIndex = 1;
                break;
            case "ChromeCast":
                protocolIndex = 2;
                break;
            case "BDLink":
                protocolIndex = 3;
                break;
            default:
                protocolIndex = -1;
                break;
        }
        switch (protocolIndex) {
            default:
                return;
        }
    }

    @Override // com.zaltatro.cast.common.api.IConnectListener
    public void onConnect(final ServiceInfo serviceInfo, final int extra) {
        // The protocol is also used lower-cased with Locale.ROOT, so ByteLink is reported as
        // bytelink whatever the device language.
        final String str = (String)this.primary;
        StringBuilder sb = new StringBuilder();
        sb.append("in onConnect, protocol: ");
        sb.append(str);
        sb.append(", serviceInfo:");
        sb.append(serviceInfo);
        sb.append(", extra:");
        sb.append(extra);
        final String string = sb.toString();
        final CastSourceContext sourceCtx = (CastSourceContext)this.secondary;
        sourceCtx.logger.debug("ByteCastSourceImpl", string);
        // Only the ByteLink protocol sends this extra event, before the general one below.
        if (TextUtils.equals(str, "ByteLink")) {
            sourceCtx.eventSender.sendByteCastSourceEvent("bytecast_mirror_on_connect_success", "", null, "");
        }
        // The general event carries the whole log line built above as its content.
        sourceCtx.eventSender.sendByteCastSourceEvent("bytecast_on_connect_success_protocol_v2", string, null, "");
        final CastReport report = sourceCtx.reporter;
        final Long connectTime = sourceCtx.connectTime;
        String castId = "";
        // A null serviceInfo reports an empty cast id instead of failing.
        if (serviceInfo != null) {
            castId = serviceInfo.castId;
        }
        final HashMap<String, String> hashMap = new HashMap<>();
        final Locale root = Locale.ROOT;
        hashMap.put("protocol", str.toLowerCase(root));
        hashMap.put("content", "");
        hashMap.put("cast_id", castId);
        hashMap.put("state", "success");
        final String lowerCase = str.toLowerCase(root);
        final TeaEventTrack tracker = report.tracker;
        // The lower-cased protocol is set on the shared tracker as its current protocol before the
        // event is sent.
        tracker.castProtocol = lowerCase;
        hashMap.put("cast_protocol", str.toLowerCase(root));
        tracker.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CONNECT_PROTOCOL, hashMap);
        // Connect time is tracked only when the context has a connectTime; CastReportParams builds
        // that event from the report, the time and the protocol.
        if (connectTime != null) {
            tracker.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CONNECT_TIME, new CastReportParams(report, connectTime, str));
        }
        final ConcurrentSubject connectSubject = sourceCtx.connectSubject;
        if (connectSubject != null) {
            // Connect puts extra in the fourth slot and leaves the third at -1; disconnect and
            // error do the reverse, with -1 in the fourth slot.
            connectSubject.notifyObserver(new CastEvent(1, serviceInfo, -1, extra, ""));
        } else {
            sourceCtx.logger.debug("ByteCastSourceImpl", "mConnectSubject is null");
        }
        // For BDLink the session also keeps the connected service, which may be null.
        if (TextUtils.equals(str, "BDLink")) {
            final BdLinkSession bdLinkSession = sourceCtx.bdLinkSession;
            if (bdLinkSession != null) {
                bdLinkSession.serviceInfo = serviceInfo;
            }
        }
    }

    /**
     * Handles a lost connection: it logs, resets CastMonitor.WifiP2PType for ByteLink, reports a
     * failure with the what code, and then notifies the disconnect observers.
     */
    @Override
    public void onDisconnect(final ServiceInfo serviceInfo, final int what, final int extra) {
        final String str = (String)this.primary;
        final StringBuilder sb = new StringBuilder();
        sb.append("onDisconnect, protocol: ");
        sb.append(str);
        sb.append(", serviceInfo:");
        sb.append(serviceInfo);
        sb.append(",,what:");
        sb.append(what);
        sb.append(",extra:");
        sb.append(extra);
        final String string = sb.toString();
        final CastSourceContext castSourceContext = (CastSourceContext)this.secondary;
        castSourceContext.logger.debug("ByteCastSourceImpl", string);
        if (TextUtils.equals((CharSequence)str, (CharSequence)"ByteLink")) {
            castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_mirror_on_disconnect", "", null, "");
            // Clearing the static CastMonitor.WifiP2PType affects every reader of that field, not
            // only this session.
            CastMonitor.WifiP2PType = "";
        }
        castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_on_disconnect_protocol_v2", string, null, "");
        final CastReport reporter = castSourceContext.reporter;
        String castId;
        if (serviceInfo != null) {
            castId = serviceInfo.castId;
        }
        else {
            castId = "";
        }
        // Example: what 2 with extra 7 reports a failure with code 2 and the text "7" as its last
        // argument.
        reporter.reportConnectEvent((String)this.primary, "failure", what, castId, String.valueOf(extra));
        final ConcurrentSubject disconnectSubject = castSourceContext.disconnectSubject;
        // The method returns right after notifying, so the null-subject log below runs only when
        // no subject is set.
        if (disconnectSubject != null) {
            disconnectSubject.notifyObserver(new CastEvent(2, serviceInfo, what, -1, String.valueOf(extra)));
            return;
        }
        castSourceContext.logger.debug("ByteCastSourceImpl", "onDisconnect mDisconnectSubject is null");
    }

    /**
     * Follows the same steps as onDisconnect but with errCode and errMsg, and notifies the error
     * subject with kind 3.
     */
    @Override
    public void onError(final ServiceInfo serviceInfo, final int errCode, final String errMsg) {
        final String str = (String)this.primary;
        final StringBuilder sb = new StringBuilder();
        sb.append("onDisconnect, protocol: ");
        sb.append(str);
        sb.append(", serviceInfo:");
        sb.append(serviceInfo);
        sb.append(", errCode:");
        sb.append(errCode);
        sb.append(", errMsg:");
        sb.append(errMsg);
        final String string = sb.toString();
        final CastSourceContext castSourceContext = (CastSourceContext)this.secondary;
        castSourceContext.logger.debug("ByteCastSourceImpl", string);
        if (TextUtils.equals((CharSequence)str, (CharSequence)"ByteLink")) {
            castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_mirror_on_disconnect", "", null, "");
            CastMonitor.WifiP2PType = "";
        }
        castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_on_disconnect_protocol_v2", string, null, "");
        final CastReport reporter = castSourceContext.reporter;
        String castId;
        if (serviceInfo != null) {
            castId = serviceInfo.castId;
        }
        else {
            castId = "";
        }
        // The error message is passed unchanged, whereas disconnect passes its extra as text.
        reporter.reportConnectEvent((String)this.primary, "failure", errCode, castId, errMsg);
        final ConcurrentSubject connectErrorSubject = castSourceContext.connectErrorSubject;
        if (connectErrorSubject != null) {
            // Example: errCode 5 with the message timeout gives CastEvent(3, serviceInfo, 5, -1,
            // timeout).
            connectErrorSubject.notifyObserver(new CastEvent(3, serviceInfo, errCode, -1, errMsg));
            return;
        }
        castSourceContext.logger.debug("ByteCastSourceImpl", "mConnectErrorSubject is null");
    }


    @Override
    public void onFetchResult() {
        CastSourceContext castSourceContext = (CastSourceContext)this.secondary;
        castSourceContext.executor.execute(new DelayedTask(this, 5));
    }
}
