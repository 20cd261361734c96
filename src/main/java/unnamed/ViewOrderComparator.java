/*
 * Orders objects in one of two ways chosen by kind: for kind 0, MaterialButtons of the
 * MaterialButtonToggleGroup held in context; for any other kind, JUnit Descriptions using the
 * MaxHistory held in context. The context is cast on every compare, so its type must match the
 * kind.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

import org.junit.experimental.max.MaxHistory;
import org.junit.runner.Description;

public final class ViewOrderComparator implements Comparator {
    public final int kind;
    public final Object context;

    public ViewOrderComparator(Object context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        switch(kind) {
        case 0: {
            MaterialButton firstBtn = (MaterialButton) obj1;
            MaterialButton secondBtn = (MaterialButton) obj2;
            // Sort by the button flag first
            int comp = Boolean.valueOf(firstBtn.k).compareTo(Boolean.valueOf(secondBtn.k));
            if (comp != 0) {
                return comp;
            }
            // Then by pressed state (View#isPressed)
            comp = Boolean.valueOf(firstBtn.isPressed()).compareTo(Boolean.valueOf(secondBtn.isPressed()));
            if (comp != 0) {
                return comp;
            }

            // Then by position in the group
            ViewGroup group = (MaterialButtonToggleGroup) context;
            // Ties fall back to child index: with equal flags and pressed state, a button at index
            // 1 sorts before one at index 3.
            return Integer.valueOf(group.indexOfChild(firstBtn))
                    .compareTo(Integer.valueOf(group.indexOfChild(secondBtn)));
        }
        default: {
            Description first = (Description) obj1;
            Description second = (Description) obj2;
            MaxHistory history = (MaxHistory) context;

            // New tests first
            if (history.isNewTest(first)) {
                // When both descriptions are new, the first is still reported as smaller.
                return -1;
            }
            if (history.isNewTest(second)) {
                return 1;
            }

            // Newer failures first
            Long secondTimestamp = history.getFailureTimestamp(second);
            // A missing failure timestamp counts as 0. Second is compared against first so that
            // later failures sort first: timestamps 200 for first and 100 for second give
            // 100.compareTo(200) = -1, which puts first ahead.
            Long secondTime = secondTimestamp == null ? Long.valueOf(0L) : secondTimestamp;
            Long firstTimestamp = history.getFailureTimestamp(first);
            int comparedTimestamp = secondTime.compareTo(firstTimestamp == null ? Long.valueOf(0L) : firstTimestamp);

            // Shorter tests first
            return comparedTimestamp != 0 ? comparedTimestamp : history.getTestDuration(first).compareTo(history.getTestDuration(second));
        }
        }
    }
}
