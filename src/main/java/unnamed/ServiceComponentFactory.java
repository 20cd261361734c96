/*
 * Deferred constructor for the parts of a ZtnaVpnService that are built on demand: invoke calls
 * the service's static factory that kind selects, passing the held service.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.ztna.ZtnaVpnService;

import kotlin.jvm.functions.Function0;

/**
 * The lazy parts of ZtnaVpnService, made on first use: kind 0 its tunnel engine operator
 * (TgwOperator), kind 1 the binder clients talk to (ZtnaManagerImpl).
 */
public final class ServiceComponentFactory implements Function0<Object> {
    public final ZtnaVpnService service;
    public final int kind;

    public ServiceComponentFactory(ZtnaVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Every kind other than 0 builds the binder.
        if (kind == 0) {
            return ZtnaVpnService.createTgwOperator(service);
        }
        return ZtnaVpnService.createBinder(service);
    }
}
