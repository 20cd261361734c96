/*
 * Routes completion and result events for one fragment, and the type fixed at construction picks
 * the behaviour. Type 0 casts the fragment to n. On completion it calls q.setEnabled(false), and
 * on a result it calls d() and then sets q's enabled state from f.h(). Any other type casts the
 * fragment to SelectionPickerFragment and relays each event to every entry in its listeners.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class ListenerDispatcher extends EventCallback {
    public final int type;
    public final Fragment fragment;

    public ListenerDispatcher(Fragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override // unnamed.EventCallback
    public final void onComplete() {
        switch (this.type) {
            case 0:
                ((com.google.android.material.datepicker.n) this.fragment).q.setEnabled(false);
                return;
            default:
                // Listeners are called in the collection's iteration order, and each must be an
                // EventCallback or the cast throws.
                for (Object eventCallback : ((SelectionPickerFragment) this.fragment).listeners) {
                    ((EventCallback) eventCallback).onComplete();
                }
                return;
        }
    }

    @Override // unnamed.EventCallback
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0:
                com.google.android.material.datepicker.n picker = (com.google.android.material.datepicker.n) this.fragment;
                // d() runs first, so the enabled state comes from f.h() as it stands after d().
                picker.d();
                picker.q.setEnabled(picker.f.h());
                return;
            default:
                for (Object eventCallback : ((SelectionPickerFragment) this.fragment).listeners) {
                    ((EventCallback) eventCallback).onResult(obj);
                }
                return;
        }
    }
}
