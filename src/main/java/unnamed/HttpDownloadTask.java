package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpDownloadTask extends DownloadTask {
    @Override
    public final void run() {
        DownloadCallback cb = this.callback;
        OkHttpClient client = HttpsClientUtil.getHttpsClient(true);
        Request.Builder requestBuilder = new Request.Builder();
        try {
            // Replaces any existing User-Agent with the app's own. The call is asynchronous, so
            // the catch sees only build or enqueue failures; later outcomes go to the
            // DownloadResponseHandler.
            client.newCall(requestBuilder.url(this.url).removeHeader("User-Agent").addHeader("User-Agent", TopGoApplication.userAgent).build()).enqueue(new DownloadResponseHandler(this));
        } catch (Exception e) {
            Logger2.logError("HttpDownloadTask", "download file error ", e);
            if (cb != null) {
                cb.onFailure(e);
            }
        }
    }
}
