/*
 * Measures one call's timings into the model given at construction. requestHeadersStart stamps the
 * start, and each request-side end overwrites requestEnd and request_duration. The response ends
 * measure from the last requestEnd. Because the stamps are plain fields, sharing one listener
 * between calls would mix their times.
 */
package com.bytedance.topgo.utils.http;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills a tagged call's NetEventModel: request_duration from the start of sending the request
 * headers to the end of its body (or headers, for a call without body), response_duration from
 * then to the end of reading the response body.
 */
public final class NetEventListener extends EventListener {
    private final NetEventModel model;
    private long requestStart;
    private long requestEnd;

    public NetEventListener(NetEventModel model) {
        this.model = model;
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestStart = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestEnd = System.currentTimeMillis();
        model.request_duration = requestEnd - requestStart;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestEnd = System.currentTimeMillis();
        // Runs after requestHeadersEnd when there is a body, so the later stamp wins. For example,
        // a start at 0, headers done at 100 and the body at 140 give request_duration 140.
        model.request_duration = requestEnd - requestStart;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        model.response_duration = System.currentTimeMillis() - requestEnd;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // Overwrites the headers-end value, so response_duration finally covers the wait plus
        // reading the body.
        model.response_duration = System.currentTimeMillis() - requestEnd;
    }
}
