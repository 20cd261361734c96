// Stands in for the cast SDK's receiver-side server description (com.zaltatro.cast.common.sink.ServerInfo).
package com.zaltatro.cast.common.sink;

public class ServerInfo {
    public String ip;
    public int port;

    @Override
    public String toString() {
        return "ServerInfo{ip=" + ip + ", port=" + port + "}";
    }
}
