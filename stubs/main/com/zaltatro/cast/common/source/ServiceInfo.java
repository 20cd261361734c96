// Stands in for the cast SDK's receiver description (com.zaltatro.cast.common.source.ServiceInfo): name, address, ports and protocols of one cast receiver.
package com.zaltatro.cast.common.source;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfo {
    public String name;
    public String ip;
    public int port;
    public String data;
    public int portMirror;
    public int portInvite;
    public int width;
    public int height;
    public int fps;
    public int firewall;
    public String deviceID;
    public String connectID;
    public List<String> protocols = new ArrayList<>();

    public ServiceInfo() {
    }

    public ServiceInfo(String name, String ip, int port, String data, int portMirror, int portInvite, int width, int height,
                       int fps, int firewall) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.data = data;
        this.portMirror = portMirror;
        this.portInvite = portInvite;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.firewall = firewall;
    }

    @Override
    public String toString() {
        return "ServiceInfo{name=" + name + ", ip=" + ip + ", portMirror=" + portMirror + ", protocols=" + protocols
                + ", connectID=" + connectID + "}";
    }
}
