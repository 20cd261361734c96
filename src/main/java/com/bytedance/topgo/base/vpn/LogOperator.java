/*
 * Adapter the tunnel engine calls with raw log bytes: each message is decoded as UTF-8, trimmed of
 * surrounding whitespace and newlines, and logged at verbose level under the tag wg0.
 */
package com.bytedance.topgo.base.vpn;

import java.nio.charset.StandardCharsets;

import unnamed.Logger2;

import wireguard.LogOperatorIfs;

/**
 * Receives the tunnel's log lines (handed to Wireguard.tunnelInit) and writes them to the app log.
 */
public class LogOperator implements LogOperatorIfs {
    private static String logTag = "wg0";

    @Override
    public long write(byte[] logMessage) {
        // Null counts as zero bytes written; otherwise the full length is reported as consumed.
        if (logMessage == null) {
            return 0;
        }
        Logger2.v(logTag, new String(logMessage, StandardCharsets.UTF_8).trim());
        return logMessage.length;
    }
}
