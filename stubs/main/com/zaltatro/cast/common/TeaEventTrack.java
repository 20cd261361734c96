// Stands in for the cast SDK's event tracker (com.zaltatro.cast.common.TeaEventTrack): the tracked events go to the SDK log.
package com.zaltatro.cast.common;

public class TeaEventTrack {
    private final CastLogger logger;
    public boolean isSource;

    public TeaEventTrack(CastLogger logger) {
        this.logger = logger;
    }

    public void trackSourceMirrorEvent(String protocol, String action, Object extra) {
        logger.i("TeaEventTrack", "source=" + isSource + " mirror " + protocol + " " + action + " " + extra);
    }
}
