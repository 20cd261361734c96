/*
 * A BaseRequest subclass with no extra interceptors and the server base URL in both environments.
 * kind only records which instance this is.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Builds the Retrofit services that talk to a VPN node's own API (/vpn/export and the like, at the
 * full URL made from the node's API address), trusting the company's certificate as BaseRequest
 * does. VpnNodeServiceFactory keeps the one instance (kind 1).
 */
public final class VariantHandler extends BaseRequest {
    public final int kind;

    public VariantHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public List addInterceptors() {
        // The empty lists add no interceptors. Collections.emptyList is immutable, so a caller
        // that wants to add to it must copy it first.
        return Collections.emptyList();
    }

    @Override
    public List addNetworkInterceptors() {
        return Collections.emptyList();
    }

    /** The calls carry full URLs (@Url); the base only has to be a valid one. */
    @Override
    public String getOnlineBaseUrl() {
        return DomainHelper.getServerBaseUrl();
    }

    @Override
    public String getTestBaseUrl() {
        // The test environment uses the same base, so both environments resolve node calls the
        // same way.
        return DomainHelper.getServerBaseUrl();
    }
}
