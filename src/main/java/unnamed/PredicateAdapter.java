/*
 * Presents a java.util.function.Predicate as an androidx Predicate over ClipData.Item. test casts
 * its argument and forwards it to the wrapped predicate, while and, or and negate hand this
 * adapter to PredicateUtils.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.util.Predicate;

public final class PredicateAdapter implements Predicate {

    public final java.util.function.Predicate delegate;

    public PredicateAdapter(java.util.function.Predicate predicate) {
        this.delegate = predicate;
    }

    @Override // androidx.core.util.Predicate
    public final Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final Predicate negate() {
        return PredicateUtils.wrapPredicate(this);
    }

    @Override // androidx.core.util.Predicate
    public final Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // A non-null argument that is not a ClipData.Item throws ClassCastException here, before
        // the delegate is called.
        return this.delegate.test((ClipData.Item) obj);
    }
}
