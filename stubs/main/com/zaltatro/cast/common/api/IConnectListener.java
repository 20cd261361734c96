// Stands in for the cast SDK's connect result listener (com.zaltatro.cast.common.api.IConnectListener).
package com.zaltatro.cast.common.api;

import com.zaltatro.cast.common.source.ServiceInfo;

public interface IConnectListener {
    void onConnect(ServiceInfo serviceInfo, boolean success);
}
