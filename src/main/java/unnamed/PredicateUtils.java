/*
 * Static helpers for androidx Predicates. The lambda$ methods hold the and, or, negate, equality
 * and null-test logic. The factories return CombinedPredicate, WrappedPredicate or
 * PredicateSelector instances, each built with an integer selector.
 */
package unnamed;

import androidx.core.util.Predicate;

import java.util.Objects;

public abstract class PredicateUtils {
    public static boolean lambda$and$1(Predicate predicate, Predicate other, Object value) {
        // Short-circuits: other runs only when predicate passes. In the or variant below, it runs
        // only when predicate fails.
        if (predicate.test(value) && other.test(value)) {
            return true;
        }
        return false;
    }

    public static boolean lambda$isEqualTo$2(Object target, Object value) {
        return target.equals(value);
    }

    public static boolean lambda$isNull$3(Object value) {
        return value == null;
    }

    public static boolean lambda$negate$0(Predicate predicate, Object value) {
        return !predicate.test(value);
    }

    public static boolean lambda$or$4(Predicate predicate, Predicate other, Object value) {
        if (predicate.test(value) || other.test(value)) {
            return true;
        }
        return false;
    }

    public static Predicate and(Predicate predicate, final Predicate other) {
        Objects.requireNonNull(other);
        return new CombinedPredicate(predicate, other, 1);
    }

    public static Predicate wrapPredicate(Predicate predicate) {
        return new WrappedPredicate(predicate, 2);
    }

    public static Predicate or(Predicate predicate, final Predicate other) {
        Objects.requireNonNull(other);
        return new CombinedPredicate(predicate, other, 0);
    }

    public static Predicate negate(Predicate predicate) {
        Objects.requireNonNull(predicate);
        // Delegates to the Predicate's own negate method.
        return predicate.negate();
    }

    public static Predicate isEqualTo(Object target) {
        // A null target cannot call equals, so it takes a separate PredicateSelector path.
        if (target == null) {
            return new PredicateSelector(11);
        }
        return new WrappedPredicate(target, 1);
    }
}
