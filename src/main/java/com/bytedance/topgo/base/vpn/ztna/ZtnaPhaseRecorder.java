/*
 * Collects timing and node details for one start attempt and copies them into a start result. The
 * constructor stamps the start time. Callers time each phase, often through measure, and store the
 * durations and the chosen node through the setters. They then call decorate when the attempt
 * ends, so the result carries the trace ID, node, per-phase times and total elapsed time. Trace
 * IDs come from the companion and do not depend on any recorder instance.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.bean.ZtnaStartResult;

import java.util.UUID;

import unnamed.LogUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ZtnaPhaseRecorder {
    public static final Companion Companion = new Companion(null);

    /**
     * Stays 0, and nodeIp stays empty, until the caller records the chosen node; decorate reports
     * these defaults if no node was set.
     */
    private int nodeId;
    private String nodeIp;
    /**
     * Each phase duration is in milliseconds and stays 0 until its setter runs; decorate copies
     * whatever is stored at that moment.
     */
    private long phaseJwtMs;
    private long phaseServerListMs;
    private long phaseTgwRunMs;
    private long phaseTrafficConfigMs;
    private long phaseTunCreateMs;
    /**
     * Wall-clock time at construction, which decorate measures the total from, so the recorder
     * should be created when the attempt starts.
     */
    private final long startTs;

    private final String traceId;

    /** Companion.generateTraceId() as Kotlin callers reach it (@JvmStatic). */
    public static String generateTraceId() {
        return Companion.generateTraceId();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Builds "<epoch seconds>_<uuid hex>" with a total length of 32 characters.
        public final String generateTraceId() {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000);
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
            // Removing the dashes leaves the 32 hex digits of a random UUID.
            String hex = StringsKt.replace(uuid, "-", "", false);
            // Example: a 10-digit seconds string leaves 31 - 10 = 21 hex characters, giving 10 + 1
            // + 21 = 32 characters in all.
            int length = 31 - seconds.length();
            String padded = hex;
            // Repeats the hex only when more digits are needed than one UUID supplies.
            while (padded.length() < length) {
                padded = padded + hex;
            }
            StringBuilder builder = LogUtils.concatTwo(seconds, "_");
            String suffix = padded.substring(0, length);
            Intrinsics.checkNotNullExpressionValue(suffix, "substring(...)");
            return builder.append(suffix).toString();
        }
    }

    public ZtnaPhaseRecorder(String traceId) {
        Intrinsics.checkNotNullParameter(traceId, "traceId");
        this.traceId = traceId;
        this.startTs = System.currentTimeMillis();
        this.nodeIp = "";
    }

    /**
     * Writes into the same result object and returns it; the total is computed at call time, so
     * calling decorate twice gives two different totals.
     */
    public final ZtnaStartResult decorate(ZtnaStartResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        result.setTraceId(this.traceId);
        result.setNodeId(this.nodeId);
        result.setNodeIp(this.nodeIp);
        result.setTotalDurationMs(System.currentTimeMillis() - this.startTs);
        result.setPhaseServerListMs(this.phaseServerListMs);
        result.setPhaseTrafficConfigMs(this.phaseTrafficConfigMs);
        result.setPhaseJwtMs(this.phaseJwtMs);
        result.setPhaseTunCreateMs(this.phaseTunCreateMs);
        result.setPhaseTgwRunMs(this.phaseTgwRunMs);
        return result;
    }

    public final int getNodeId() {
        return this.nodeId;
    }

    public final String getNodeIp() {
        return this.nodeIp;
    }

    public final long getPhaseJwtMs() {
        return this.phaseJwtMs;
    }

    public final long getPhaseServerListMs() {
        return this.phaseServerListMs;
    }

    public final long getPhaseTgwRunMs() {
        return this.phaseTgwRunMs;
    }

    public final long getPhaseTrafficConfigMs() {
        return this.phaseTrafficConfigMs;
    }

    public final long getPhaseTunCreateMs() {
        return this.phaseTunCreateMs;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    /**
     * Runs block on the calling thread, passes its elapsed milliseconds to onCost, then returns
     * block's value; if block throws, onCost is not called and no cost is recorded.
     */
    public final <T> T measure(Function0 block, Function1 onCost) {
        Intrinsics.checkNotNullParameter(block, "block");
        Intrinsics.checkNotNullParameter(onCost, "onCost");
        long startMs = System.currentTimeMillis();
        T t = (T) block.invoke();
        onCost.invoke(Long.valueOf(System.currentTimeMillis() - startMs));
        return t;
    }

    public final void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public final void setNodeIp(String nodeIp) {
        // Rejects null so nodeIp is never null when decorate copies it.
        Intrinsics.checkNotNullParameter(nodeIp, "<set-?>");
        this.nodeIp = nodeIp;
    }

    public final void setPhaseJwtMs(long phaseJwtMs) {
        this.phaseJwtMs = phaseJwtMs;
    }

    public final void setPhaseServerListMs(long phaseServerListMs) {
        this.phaseServerListMs = phaseServerListMs;
    }

    public final void setPhaseTgwRunMs(long phaseTgwRunMs) {
        this.phaseTgwRunMs = phaseTgwRunMs;
    }

    public final void setPhaseTrafficConfigMs(long phaseTrafficConfigMs) {
        this.phaseTrafficConfigMs = phaseTrafficConfigMs;
    }

    public final void setPhaseTunCreateMs(long phaseTunCreateMs) {
        this.phaseTunCreateMs = phaseTunCreateMs;
    }
}
