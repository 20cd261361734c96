// Stands in for the cast SDK's mirror settings (com.zaltatro.cast.common.api.MirrorInfo): target receiver and encoder choices.
package com.zaltatro.cast.common.api;

import com.zaltatro.cast.common.source.ServiceInfo;

public class MirrorInfo {
    public ServiceInfo serviceInfo;
    public int virtualDisplayFlag;
    public String virtualDisplayName;
    public int audioSource;
    public boolean autoBitrate;
    public int bitRateLevel;
    public int fps;
    public int videoSrc;
    public int cameraId;
    public int resolutionLevel;

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setVirtualDisplayFlag(int flag) {
        this.virtualDisplayFlag = flag;
    }

    public void setVirtualDisplayName(String name) {
        this.virtualDisplayName = name;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setAutoBitrate(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    public void setBitRateLevel(int level) {
        this.bitRateLevel = level;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setVideoSrc(int videoSrc) {
        this.videoSrc = videoSrc;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setResolutionLevel(int level) {
        this.resolutionLevel = level;
    }

    @Override
    public String toString() {
        return "MirrorInfo{serviceInfo=" + serviceInfo + ", fps=" + fps + ", bitRateLevel=" + bitRateLevel
                + ", resolutionLevel=" + resolutionLevel + ", audioSource=" + audioSource + "}";
    }
}
