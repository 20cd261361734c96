// Stands in for the cast SDK's per-context registry (com.zaltatro.cast.common.ContextManager): one logger, monitor and event track per cast context.
package com.zaltatro.cast.common;

import java.util.concurrent.ConcurrentHashMap;

public final class ContextManager {
    private static final ConcurrentHashMap<CastContext, CastLogger> loggers = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<CastContext, CastMonitor> monitors = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<CastContext, TeaEventTrack> tracks = new ConcurrentHashMap<>();

    private ContextManager() {
    }

    public static CastLogger getLogger(CastContext context) {
        return loggers.computeIfAbsent(context, c -> new CastLogger());
    }

    public static CastMonitor getMonitor(CastContext context) {
        return monitors.computeIfAbsent(context, c -> new CastMonitor(getLogger(c)));
    }

    public static TeaEventTrack getTeaEventTrack(CastContext context) {
        return tracks.computeIfAbsent(context, c -> new TeaEventTrack(getLogger(c)));
    }

    /** A named cast context; every SDK object of one sender or receiver shares it. */
    public static final class CastContext {
        public final String name;

        public CastContext(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "CastContext{" + name + "}";
        }
    }
}
