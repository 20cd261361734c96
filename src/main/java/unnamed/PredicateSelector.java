/*
 * Predicate whose behaviour is chosen by an integer kind fixed at construction. test dispatches
 * kinds 0 to 10 to static checks on IntentSanitizer.Builder, casting the argument to the type each
 * check takes, while any other kind falls back to PredicateUtils.isNull. The and, or and negate
 * combinators ignore kind and delegate to PredicateUtils with this instance.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PredicateSelector implements Predicate {
    public final int kind;

    @Override
    public final Predicate and(Predicate predicate) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                return PredicateUtils.and(this, predicate);
        }
    }

    @Override
    public final Predicate negate() {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                return PredicateUtils.wrapPredicate(this);
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                return PredicateUtils.or(this, predicate);
        }
    }

    @Override
    public final boolean test(Object obj) {
        // An argument of the wrong runtime type for its kind throws ClassCastException at the
        // cast, e.g. a String passed to kind 0.
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.j((ComponentName) obj);
            case 1:
                return IntentSanitizer.Builder.i(obj);
            case 2:
                return IntentSanitizer.Builder.p((String) obj);
            case 3:
                return IntentSanitizer.Builder.l((Uri) obj);
            case 4:
                return IntentSanitizer.Builder.b((String) obj);
            case 5:
                return IntentSanitizer.Builder.k((String) obj);
            case 6:
                return IntentSanitizer.Builder.f((String) obj);
            case 7:
                return IntentSanitizer.Builder.a((ComponentName) obj);
            case 8:
                return IntentSanitizer.Builder.m((Uri) obj);
            case 9:
                return IntentSanitizer.Builder.q((ClipData) obj);
            case 10:
                return IntentSanitizer.Builder.o(obj);
            default:
                return PredicateUtils.isNull(obj);
        }
    }

    /**
     * kind is not range-checked; values outside 0 to 10 select the isNull fallback in test.
     */
    public PredicateSelector(int i) {
        kind = i;
    }
}
