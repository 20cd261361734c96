/*
 * A named subtype only: every request behaves exactly like RemoteConfigAdapter's POST with the
 * given credentials.
 */
package unnamed;

/** The cast SDK's cast-code requests: RemoteConfigAdapter's POST under the company server's base URL. */
public final class QRPinAdapter extends RemoteConfigAdapter {
    public QRPinAdapter(String baseUrl, String accessId, String accessKey) {
        super(baseUrl, accessId, accessKey);
    }
}
