/*
 * Sends each request synchronously on the calling thread, through one OkHttpClient that all
 * instances share. A new header map is built from the access id and key for every call, and the
 * response body is returned as text.
 */
package unnamed;

import com.zaltatro.cast.common.config.INetWorkAdapter;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cast SDK's way to the company server: POSTs JSON to url + path with the JWT headers of the
 * access id and key (JwtAuthHeaders).
 */
public class RemoteConfigAdapter implements INetWorkAdapter {
    private static final OkHttpClient client = new OkHttpClient();
    public final String url;
    public final String accessId;
    public final String accessKey;

    public RemoteConfigAdapter(String url, String accessId, String accessKey) {
        this.url = url;
        this.accessId = accessId;
        this.accessKey = accessKey;
    }

    @Override
    public String post(String path, String body) throws Exception {
        Request.Builder builder = new Request.Builder().url(url + path)
                .post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")));
        Map<Object, Object> headers = new JwtAuthHeaders(new JwtHelper(accessId, accessKey));
        for (Map.Entry<Object, Object> header : headers.entrySet()) {
            // Keys and values pass through String.valueOf, so a null key or value is sent as the
            // text "null".
            builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
        }
        // try-with-resources closes the response even if reading the body throws. A missing body
        // gives an empty string. The status code is not inspected, so the body text is returned
        // for any status.
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }
}
