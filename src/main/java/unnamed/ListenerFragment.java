/*
 * Fragment base that keeps added ListenerDispatcher objects in insertion order, ignoring one
 * already present.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenerFragment extends Fragment {
    public final LinkedHashSet listeners = new LinkedHashSet();

    public void addListener(ListenerDispatcher listener) {
        this.listeners.add(listener);
    }
}
