/*
 * A Predicate whose test is chosen by mode. Mode 1 compares value with the tested String, and mode
 * 2 hands value and a ComponentName to a Builder check. Modes 0, 3, 4 and any other number each
 * hand value and a Uri to their own Builder check. and, or and negate wrap this instance through
 * PredicateUtils.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentUriPredicate implements Predicate {
    public final int mode;
    public final String value;

    public IntentUriPredicate(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    @Override // androidx.core.util.Predicate
    public final Predicate and(Predicate predicate) {
        int mode = this.mode;
        return PredicateUtils.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final Predicate negate() {
        int mode = this.mode;
        return PredicateUtils.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public final Predicate or(Predicate predicate) {
        int mode = this.mode;
        return PredicateUtils.or(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // The argument is cast to the type its mode expects, so a wrong type throws
        // ClassCastException; in mode 1 a null argument yields false.
        switch (mode) {
            case 0:
                return IntentSanitizer.Builder.g(this.value, (Uri) obj);
            case 1:
                return this.value.equals((String) obj);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName) obj);
            case 3:
                return IntentSanitizer.Builder.n(this.value, (Uri) obj);
            case 4:
                return IntentSanitizer.Builder.d(this.value, (Uri) obj);
            default:
                return IntentSanitizer.Builder.h(this.value, (Uri) obj);
        }
    }
}
