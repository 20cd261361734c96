/*
 * Sends a POST with the given headers and optional body and returns an HttpResponse, or null on
 * any thrown error. On status 200 it reads the body, gunzipping when Content-Encoding is gzip, and
 * flattens headers to their first values; other statuses return just the code. Any opened
 * connection is disconnected before returning.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.services.apm.api.HttpResponse;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class HttpUtil
{
    public static HttpResponse post(String url, HashMap<String, String> headers, byte[] data)
    {
        InputStream inputStream = null;
        // Kept outside the try so the catch block can disconnect a connection opened before the
        // failure.
        HttpURLConnection connection = null;
        HttpURLConnection conn;

        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;

            // Both timeouts are in milliseconds, so connecting and each read wait at most 5
            // seconds.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // A null headers map throws here and, being caught below, makes the method return
            // null.
            if (!headers.isEmpty())
            {
                for (Map.Entry<String, String> entry : headers.entrySet())
                {
                    if (entry == null)
                    {
                        continue;
                    }

                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            String post = "POST";
            // The string is compared with itself, so output is always enabled.
            conn.setDoOutput(TextUtils.equals(post, post));
            conn.setRequestMethod(post);

            // A null or empty body skips opening the output stream entirely.
            if (data != null && data.length > 0)
            {
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                dos.write(data);
                dos.flush();
                dos.close();
            }

            int code = conn.getResponseCode();
            if (code == 200)
            {
                inputStream = conn.getInputStream();
                String encode = conn.getContentEncoding();
                byte[] bytes;

                // Matched case-insensitively; any other or absent encoding reads the bytes as they
                // arrive.
                if (!TextUtils.isEmpty(encode) && encode.equalsIgnoreCase("gzip"))
                {
                    GZIPInputStream gis = new GZIPInputStream(inputStream);
                    bytes = StreamUtils.readBytes(gis);
                    gis.close();
                } else
                {
                    bytes = StreamUtils.readBytes(inputStream);
                }

                Map<String, List<String>> map = conn.getHeaderFields();

                HashMap<String, String> resultMap = new HashMap<>();

                // Each header keeps only its first value; headers with a null or empty value list
                // are dropped.
                for (String key : map.keySet())
                {
                    List<String> values = map.get(key);

                    if (values != null && values.size() > 0)
                    {
                        resultMap.put(key, values.get(0));
                    }
                }

                HttpResponse httpResponse = new HttpResponse(code, resultMap, bytes);

                IoUtils.closeQuietly(inputStream);

                try
                {
                    conn.disconnect();
                } catch (Exception ignored)
                {
                }

                return httpResponse;
            }

            // Non-200 responses carry the status code only; the response stream is never read.
            HttpResponse httpResponse = new HttpResponse(code, null);

            try
            {
                conn.disconnect();
            } catch (Exception ignored)
            {
            }

            return httpResponse;
        } catch (Throwable th)
        {
            IoUtils.closeQuietly(inputStream);

            if (connection != null)
            {
                try
                {
                    connection.disconnect();
                } catch (Exception ignored)
                {
                }
            }

            return null;
        }
    }
}
