/*
 * Clears whatever List dispatch receives; a non-List argument throws ClassCastException.
 */
package unnamed;

import java.util.List;

public final class ListClearer implements EventSink {
    @Override
    public final void dispatch(Object o) {
        ((List) o).clear();
    }
}
