// Stands in for the cast SDK's sender-side server listener (com.zaltatro.cast.common.source.IServerListener).
package com.zaltatro.cast.common.source;

import com.zaltatro.cast.common.sink.ServerInfo;

public interface IServerListener {
    void onStart(int id, ServerInfo serverInfo);

    void onStop(int id);

    void onConnect(int id, ServiceInfo serviceInfo, int extra);

    void onDisconnect(int id, ServiceInfo serviceInfo, int what, int extra);

    void onError(int id, int what, int extra);
}
