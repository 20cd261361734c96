/*
 * Fetches remote config for an EventReporter2 by trying its urls in order and handing the first
 * response to handleResponse. Each URL is requested through the reporter's HTTP client when one
 * exists, otherwise through PayloadEncoder.fetchBytes. With a null endpoint or an empty url list
 * nothing is requested and no failure is reported. If every URL throws, the last error reaches the
 * outer catch, which reports failure to the callback at most once per reporter.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedList;

import org.json.JSONObject;

public final class RemoteConfigFetchTask implements Runnable {
    public final EventReporter2 target;

    public RemoteConfigFetchTask(EventReporter2 eventReporter2) {
        this.target = eventReporter2;
    }

    @Override
    public final void run() {
        try {
            EventReporter2 reporter = this.target;
            if (reporter.endpoint != null) {
                Throwable lastError = null;
                for (String url : (LinkedList<String>) reporter.urls) {
                    StringBuilder urlBuilder = EventReporter2.buildRequestUrl(this.target, url);
                    long now = System.currentTimeMillis();
                    long timeElapsed = now - this.target.lastCalculateTimestamp;
                    // 604800000 ms is seven days: a timestamp eight days old gives 691200000,
                    // which adds force_refresh=1 on top of the two parameters sent every time.
                    if (timeElapsed >= 604800000) {
                        urlBuilder.append("&encrypt=close");
                        urlBuilder.append("&last_calculate_timestamp=" + this.target.lastCalculateTimestamp);
                        urlBuilder.append("&force_refresh=1");
                    } else {
                        urlBuilder.append("&encrypt=close");
                        urlBuilder.append("&last_calculate_timestamp=" + this.target.lastCalculateTimestamp);
                    }
                    String requestUrl = urlBuilder.toString();
                    Context context = EventReporter.appContext;
                    try {
                        byte[] responseData = null;
                        if (this.target.getHttpClient() != null) {
                            responseData = this.target.getHttpClient().doGet(requestUrl, null).getResponseBytes();
                        } else {
                            responseData = PayloadEncoder.fetchBytes(requestUrl, this.target.config);
                        }

                        // A null response still ends the loop, as does a parsed one; JSON or
                        // handleResponse errors count as a failure of that URL.
                        if (responseData != null) {
                            JSONObject jsonObject = new JSONObject(new String(responseData));
                            JSONObject data = jsonObject.optJSONObject("data");
                            int code = jsonObject.optInt("code", -1);
                            EventReporter2.handleResponse(this.target, data, code);
                        }
                        return;
                    } catch (Throwable th) {
                        // Per-URL failures are printed. If every URL fails this way, the last
                        // error is passed on to the failure callback.
                        lastError = th;
                        th.printStackTrace();
                    }
                }
                if (lastError != null) {
                    throw lastError;
                }
            }
        } catch (Throwable th2) {
            EventReporter2 reporter = this.target;
            // failureReported keeps onFailed from firing again on later runs for the same
            // reporter.
            if (!reporter.failureReported) {
                reporter.failureReported = true;
                reporter.callback.onFailed(reporter);
            }
            th2.printStackTrace();
        }
    }
}
