/*
 * Base for HTTP/2 connection listeners. onConnectionReady does nothing unless overridden,
 * onStreamOpened must be implemented, and NO_OP is one shared no-op instance.
 */
package unnamed;

import okhttp3.internal.http2.Http2Connection;

public abstract class Http2Listener  {

  public void onConnectionReady(Http2Connection remote) {
  }

  public abstract void onStreamOpened(Http2StreamHandle stream);

  public static final NoOpHttp2Listener NO_OP = new NoOpHttp2Listener();
}
