/*
 * Builds a string map for a cast report when constructed: cast_duration is the milliseconds
 * elapsed since the given start time, and cast_protocol is the given protocol.
 */
package unnamed;

import java.util.HashMap;

public class CastReportParams extends HashMap<String, String> {
    final CastReporter reporter;
    final Long startTime;
    final String protocolType;

    public CastReportParams(CastReporter castReporter, Long l, String str) {
        super();
        this.reporter = castReporter;
        this.startTime = l;
        this.protocolType = str;
        // The start time must be non-null because it is unboxed; for example, a start of 1000 with
        // the clock at 4500 stores "3500".
        put("cast_duration", String.valueOf(System.currentTimeMillis() - l.longValue()));
        put("cast_protocol", str);
    }
}
