// Stands in for the cast SDK's session monitor (com.zaltatro.cast.common.CastMonitor): keeps the connect id and logs the events it is sent.
package com.zaltatro.cast.common;

public class CastMonitor {
    private final CastLogger logger;
    public String sourceConnectID;

    public CastMonitor(CastLogger logger) {
        this.logger = logger;
    }

    public void sendByteCastSourceEvent(String event, String category, String value, String extra) {
        logger.i("CastMonitor", event + " connectID=" + sourceConnectID + " " + category + " " + value + " " + extra);
    }
}
