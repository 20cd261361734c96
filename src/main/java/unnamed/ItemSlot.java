/*
 * A BaseSlot that passes its int and cache manager straight to the superclass.
 */
package unnamed;

public final class ItemSlot extends BaseSlot {

    public ItemSlot(int i, CacheManager cacheManager) {
        super(i, cacheManager);
    }
}
