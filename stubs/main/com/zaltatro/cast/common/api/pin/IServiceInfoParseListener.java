// Stands in for the cast SDK's cast-code parse listener (com.zaltatro.cast.common.api.pin.IServiceInfoParseListener).
package com.zaltatro.cast.common.api.pin;

import com.zaltatro.cast.common.source.ServiceInfo;

public interface IServiceInfoParseListener {
    /** serviceInfo is null when the code did not resolve to a receiver. */
    void onParseResult(ServiceInfo serviceInfo);
}
