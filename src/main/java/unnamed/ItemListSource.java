/*
 * Contract for a source exposing its items, its emptiness and an adapter source.
 */
package unnamed;

import java.util.List;

public interface ItemListSource {
    BaseKeyframeAnimation getAdapterSource();

    List getItems();

    boolean isEmpty();
}
