/*
 * Wraps an observer so that a change reaches the delegate only while the owner's pending flag is
 * set.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class OneShotObserver implements Observer<Object> {
    public final LiveData2 owner;
    public final Observer<Object> delegate;

    public OneShotObserver(LiveData2 owner, Observer<Object> delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object arg) {
        // compareAndSet clears the flag atomically, so each setting of the flag lets exactly one
        // onChanged through, even across threads.
        if (this.owner.pending.compareAndSet(true, false)) {
            this.delegate.onChanged(arg);
        }
    }
}
