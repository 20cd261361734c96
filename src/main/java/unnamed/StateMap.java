/*
 * A HashMap tied to a StateRequest that starts with the key "state" mapped to "success".
 */
package unnamed;

import java.util.HashMap;

public class StateMap extends HashMap<String, Object> {
    final StateRequest owner;

    public StateMap(StateRequest owner) {
        this.owner = owner;
        this.put("state", "success");
    }
}
