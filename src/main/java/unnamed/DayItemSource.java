/*
 * Exposes an item count and items looked up by position, returned as Object.
 */
package unnamed;

public interface DayItemSource {
    int count();

    Object getItem(int position);
}
