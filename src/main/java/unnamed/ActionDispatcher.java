/*
 * Packs many small one-argument Kotlin functions into one class, and the selector fixed at
 * construction picks which case invoke runs. Some cases turn values into strings: a hex byte, a
 * VPN location summary or a URL query pair. Others test a value (notify message type, null),
 * forward to static helpers in the VPN, location and MFA code, or log or toast an error and return
 * Unit. Each case casts the argument to the type it expects, so a caller must pair each selector
 * with matching input or get a ClassCastException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.bytedance.fido_sdk.transports.CredentialNotFoundException;
import com.bytedance.topgo.activity.MainActivity;
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter;
import com.bytedance.topgo.base.vpn.ztna.TgwOperator;
import com.bytedance.topgo.base.vpn.ztna.ZtnaConfigFetcher;
import com.bytedance.topgo.base.vpn.ztna.ZtnaManager;
import com.bytedance.topgo.base.vpn.ztna.ZtnaServerAddressResolver;
import com.bytedance.topgo.bean.OTPBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.bean.WsNotifyMsgBean;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.viewmodel.VpnLocationViewModel;
import com.bytedance.topgo.viewmodel.VpnMfaViewModel;
import com.byteplus.sealsuite.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements Function1 {
    /**
     * Chooses the case that invoke runs and stays the same for the life of the instance. A value
     * with no case of its own falls through to the default branch.
     */
    public final int selector;

    public ActionDispatcher(int selector) {
        this.selector = selector;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            // Cases that act only for their side effect return this Unit, so Kotlin callers still
            // get a proper result.
            Unit unit = Unit.INSTANCE;
            switch (this.selector) {
                case 0:
                    Byte value = (Byte) obj;
                    // Formats one byte as two lowercase hex digits, and a negative byte prints as
                    // its unsigned value. For example, 10 gives "0a" and -1 gives "ff".
                    return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
                // Kinds 1 and 2: the cast activation screen's room-list requests (on open and on
                // refresh) ignore their errors; the screen just keeps the list it has.
                case 1:
                case 2:
                    return unit;
                case 3:
                    Pair pair = (Pair) obj;
                    Intrinsics.checkNotNull(pair, "<destruct>");
                    // The pair holds a location and one of its dots. The result has the shape
                    // name/apiIp:port/tested=.../ok=.../delay=..., for example A/<api
                    // ip>:443/tested=false/ok=false/delay=0.
                    VpnLocationBean vpnLocationBean = (VpnLocationBean) pair.component1();
                    VpnLocationBean.VpnDotBean vpnDotBean = (VpnLocationBean.VpnDotBean) pair.component2();
                    StringBuilder sb = new StringBuilder();
                    String str = vpnLocationBean.name;
                    // The label uses the location name first, then the dot name, then the literal
                    // unknown.
                    if (str == null) {
                        str = vpnDotBean.name;
                        if (str == null) {
                            str = "unknown";
                        }
                    }
                    sb.append(str);
                    sb.append('/');
                    sb.append(vpnDotBean.getApiIp());
                    sb.append(':');
                    sb.append(vpnDotBean.apiPort);
                    sb.append("/tested=");
                    sb.append(vpnDotBean.hastest);
                    sb.append("/ok=");
                    sb.append(vpnDotBean.testOk);
                    sb.append("/delay=");
                    sb.append(vpnDotBean.delay);
                    return sb.toString();
                case 4:
                    VpnLocationViewModel.Companion.getClass();
                    VpnLocationUtils.resolveDomainIps((List) obj);
                    return unit;
                case 5:
                    VpnLocationViewModel.Companion.getClass();
                    return VpnLocationUtils.buildLocationList((List) obj);
                case 6:
                    String message = (String) obj;
                    Intrinsics.checkNotNull(message, "it");
                    Logger2.logInfo("CheckVpnItem", message);
                    return unit;
                case 7:
                    Throwable certError = (Throwable) obj;
                    Intrinsics.checkNotNull(certError, "e");
                    Logger2.logError("EmployeeWifiCertFragment", "get cert status failed", certError);
                    return unit;
                case 8:
                    WsNotifyMsgBean wsNotifyMsgBean = (WsNotifyMsgBean) obj;
                    Intrinsics.checkNotNull(wsNotifyMsgBean, "it1");
                    // Keeps only notify messages whose type is exactly vpn_network_change. Because
                    // areEqual is null-safe, a message with no type yields false.
                    return Boolean.valueOf(Intrinsics.areEqual(wsNotifyMsgBean.getType(), "vpn_network_change"));
                // The login screen's APM config request ignores its error.
                case 9:
                    return unit;
                case 10:
                    Throwable loginError = (Throwable) obj;
                    Intrinsics.checkNotNull(loginError, "err");
                    // A missing credential gets its own message, and every other failure falls
                    // back to the generic passkey failure toast.
                    if (loginError instanceof CredentialNotFoundException) {
                        ToastUtils.showToastResource(R.string.passkey_login_failed_notfound);
                        return unit;
                    }
                    ToastUtils.showToastResource(R.string.passkey_login_failed);
                    return unit;
                case 11:
                    Throwable passkeyError = (Throwable) obj;
                    Intrinsics.checkNotNull(passkeyError, "it");
                    ToastUtils.showToastResource(R.string.passkey_login_failed);
                    return unit;
                case 12:
                    MainActivity.onCreateErrorIgnored((Throwable) obj);
                    return unit;
                // Kind 13 is not made: OTPBean encodes its entries with its own function.
                case 14:
                    Map.Entry entry = (Map.Entry) obj;
                    Intrinsics.checkNotNull(entry, "<destruct>");
                    // Only the value is URL-encoded, as UTF-8, and the key is used as is. For
                    // example, key q and value "a b&c" give q=a+b%26c.
                    return ((String) entry.getKey()) + "=" + URLEncoder.encode((String) entry.getValue(), StandardCharsets.UTF_8.name());
                case 15:
                    // The predicate is true only for a null argument.
                    return Boolean.valueOf(obj == null);
                case 16:
                    return TgwOperator.onRunCompleted((Integer) obj);
                case 17:
                    return UnifiedVpnRouter.onZtnaBinderConnected((ZtnaManager) obj);
                // The VPN MFA adapter's default prompt: with no screen to show it, the message
                // is dropped.
                case 18:
                    return unit;
                case 19:
                    return VpnMfaViewModel.Companion.toVerifyEvent((BaseResponse) obj);
                case 20:
                    return VpnMfaViewModel.Companion.toQueryTypesEvent((BaseResponse) obj);
                case 21:
                    ZtnaConfigFetcher.logConfigInfo((String) obj);
                    return unit;
                default:
                    // Every selector without its own case arrives here, so its argument must be a
                    // String.
                    ZtnaServerAddressResolver.logResolveEvent((String) obj);
                    return unit;
            }
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged, so checked exceptions, such as the one
            // URLEncoder.encode declares, can leave invoke even though it declares none.
            throw rethrowUndeclared(th);
        }
    }

    /**
     * Throws its argument cast to a type variable, and erasure removes that cast, so any checked
     * throwable escapes without a throws clause. It never returns; the RuntimeException return
     * type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
