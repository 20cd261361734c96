/*
 * Pairs a mutable item list, initially empty, with the pn1 callback given.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemHolder {
    public final ArrayList items = new ArrayList();
    public final pn1 callback;

    public ItemHolder(pn1 callback) {
        this.callback = callback;
    }
}
