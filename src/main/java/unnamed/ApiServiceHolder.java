/*
 * Creates one VpnNodeApi service through the default service factory at construction.
 */
package unnamed;

public final class ApiServiceHolder extends DomainHelper {
    public final VpnNodeApi api;

    public ApiServiceHolder() {
        this.api = VpnNodeServiceFactory.DEFAULT_VALUE.createService(VpnNodeApi.class);
    }
}
