/*
 * Two millisecond durations written by a NetEventListener as events arrive; each stays 0 until its
 * event fires.
 */
package com.bytedance.topgo.utils.http;

/**
 * Timings (ms) of one tagged call (Request.tag(NetEventModel.class, model)), filled by the
 * call's event listener: sending the request, and waiting for and reading the response.
 */
public class NetEventModel {
    public long request_duration;
    public long response_duration;

    @Override
    public String toString() {
        return "NetEventModel{request_duration=" + request_duration + ", response_duration=" + response_duration + '}';
    }
}
