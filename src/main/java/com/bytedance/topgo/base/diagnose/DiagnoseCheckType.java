/*
 * Enumerates the diagnostic checks, each mapped by getTypeName to a localized display name.
 */
package com.bytedance.topgo.base.diagnose;

import android.content.Context;

import com.byteplus.sealsuite.R;

import java.io.Serializable;

public enum DiagnoseCheckType implements Serializable {
    NET_CHECK,
    PROXY_CHECK,
    VPN_CHECK,
    PUBLIC_NETWORK_CHECK,
    PRIVATE_NETWORK_CHECK,
    DNS_SELFCHECK,
    ACCESS_SELFCHECK;

    /**
     * Resolves a string resource through the given Context, so the name follows the app's current
     * locale. values()[ordinal()] is this constant itself. Each of the seven constants has its own
     * case, so the default branch is not taken for any current constant.
     */
    public String getTypeName(Context context) {
        int i;
        switch (values()[ordinal()]) {
            case NET_CHECK:
                i = R.string.diagnose_check_net_name;
                break;
            case VPN_CHECK:
                i = R.string.diagnose_check_vpn_name;
                break;
            case DNS_SELFCHECK:
                i = R.string.diagnose_selfcheck_dns_name;
                break;
            case ACCESS_SELFCHECK:
                i = R.string.diagnose_selfcheck_access_name;
                break;
            case PROXY_CHECK:
                i = R.string.diagnose_proxy_title;
                break;
            case PUBLIC_NETWORK_CHECK:
                i = R.string.diagnose_public_network_title;
                break;
            case PRIVATE_NETWORK_CHECK:
                i = R.string.diagnose_private_network_title;
                break;
            default:
                i = -1;
                break;
        }
        return context.getString(i);
    }
}
