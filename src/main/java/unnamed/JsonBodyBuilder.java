/*
 * Collects string fields into one JSONObject; toString gives the body text.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON text of a request body, one string field at a time (MfaRequestHelper).
 */
public final class JsonBodyBuilder {
    private final JSONObject json = new JSONObject();

    public final void put(String key, String value) {
        // A failing put is only printed, and the builder carries on without that field.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
