/*
 * Wraps an HTTP connection to build a readable failure message. A 2xx response gives null. Any
 * other response gives a header line with the URL and status code, followed by the error body.
 * close disconnects the connection.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpErrorReader implements Closeable {
    
    public final HttpURLConnection conn;
    
    public HttpErrorReader(HttpURLConnection conn) {
        this.conn = conn;
    }
    
    public String readErrorBody() {
        boolean connSucceeded;
        try {
            // Integer division keeps only the status class, so 204 gives 2 and counts as success,
            // while 404 gives 4; an IOException here counts as failure.
            connSucceeded = this.conn.getResponseCode() / 100 == 2;
        } catch (IOException ignored) {
            connSucceeded = false;
        }
        
        if (connSucceeded) {
            return null;
        } else {
            try {
                StringBuilder result = new StringBuilder();
                result.append("Unable to fetch ").append(this.conn.getURL())
                        .append(". Failed with ").append(this.conn.getResponseCode())
                        .append("\n");
        
                InputStream errorStream = this.conn.getErrorStream();
                // With no error stream, only the header line is returned.
                if (errorStream == null) {
                    return result.toString();
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                StringBuilder body = new StringBuilder();
                try {
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        body.append(line);
                        body.append('\n');
                    }
                } finally {
                    try {
                        // Errors while closing are swallowed, so the lines already read are still
                        // returned.
                        br.close();
                    } catch (Exception ignore) {}
                }
                
                return result
                        .append(body.toString())
                        .toString();
            } catch (IOException e) {
                // Any read failure, including one from the second status query, is reported and
                // its message is returned in place of the body.
                ErrorReporter2.reportErrorOnce("get error failed ", e);
                return e.getMessage();
            }
        }
    }
    
    @Override
    public void close() {
        this.conn.disconnect();
    }
}
