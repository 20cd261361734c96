/*
 * Every method answers from the wrapped request at the moment it is called, so the wrapper reports
 * exactly what the page's request reports: its URL, method, headers, frame, redirect and gesture
 * flags.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.bytedance.topgo.base.WebViewClientImpl;

import java.util.Map;

/**
 * An http(s) request of a web screen as WebViewClientImpl hands it on: the page's own request,
 * unchanged.
 */
public final class WebResourceRequestWrapper implements WebResourceRequest {
    public final WebViewClientImpl client;
    public final WebResourceRequest request;

    /**
     * Neither argument is checked, so a null request fails only at the first getter call.
     */
    public WebResourceRequestWrapper(WebViewClientImpl client, WebResourceRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        return request.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return request.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
