/*
 * Renders the data bytes as re-serialized JSON text; null data, non-JSON data or data that is not
 * a JSON object yields an empty string.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonPayload {
    public long timestampEnd;
    public byte[] data;
    public long timestampStart;

    @Override
    public final String toString() {
        try {
            String json = new JSONObject(new String(this.data)).toString();
            return json;
        } catch(Exception e) {
            return "";
        }
    }
}
