/*
 * Event that wraps a removed item and prints itself as Removed[item].
 */
package unnamed;

public final class RemovedEvent {

    public final Item item;

    public RemovedEvent(Item item) {
        super();
        this.item = item;
    }


    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
