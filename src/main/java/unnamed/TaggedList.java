/*
 * List wrapper that copies the given list and carries a position. Equality and hashing use only
 * the items, and toString prints the items inside braces, for example "{ [a, b] }".
 */
package unnamed;

import java.util.ArrayList;

public final class TaggedList {

    public final ArrayList items;

    public final int position;

    public TaggedList(ArrayList arrayList, int i) {
        this.items = new ArrayList(arrayList);
        this.position = i;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof TaggedList)) {
            return false;
        }
        TaggedList taggedList = (TaggedList) o;
        return this.items.equals(taggedList.items);
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        return "{ " + this.items + " }";
    }
}
