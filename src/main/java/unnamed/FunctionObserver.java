/*
 * Adapts a Kotlin one-argument function into an androidx.lifecycle Observer: each value delivered
 * to onChanged is passed straight to the stored function. Equality and hashing are defined by that
 * same function, exposed through getFunctionDelegate, so a fresh wrapper around a function equals
 * an earlier wrapper around it. The which number chosen at construction selects a branch in every
 * method, yet each numbered branch and each default run the same statement, so its value never
 * changes behavior.
 */
package unnamed;

import kotlin.Function;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * Implements both interfaces that equals tests for, so any two FunctionObserver instances pass
 * each other's type checks and are compared by delegate alone.
 */
public final class FunctionObserver implements Observer, FunctionDelegateProvider {
    /**
     * Branch selector fixed at construction; any int is accepted, and values outside 0 to 28 fall
     * to the default branches, which behave exactly like the numbered ones.
     */
    public final int which;
    /**
     * The wrapped callback, both what onChanged invokes and the identity used by equals and
     * hashCode; a null here makes hashCode and onChanged throw NullPointerException.
     */
    public final Function1 function;

    /**
     * Stores both arguments unchecked; wrappers built with different which values but the same
     * function still compare equal.
     */
    public FunctionObserver(int i, Function1 errorCallback) {
        this.which = i;
        // The function object is kept as given, so for a function without its own equals, equality
        // between wrappers is reference identity of this field.
        this.function = errorCallback;
    }

    /**
     * Equal when obj is both an Observer and a FunctionDelegateProvider whose delegate equals this
     * one's; the class of obj and its which value are not compared. Example: new
     * FunctionObserver(3, f).equals(new FunctionObserver(17, f)) is true, while the same f wrapped
     * in an object that is not an Observer gives false.
     */
    @Override
    public final boolean equals(Object obj) {
        // The switch only dispatches on which; every case below repeats the same test, and even
        // obj == this goes through the type and delegate checks, which pass because this class
        // implements both interfaces.
        switch (this.which) {
            case 0:
                // Both interface checks are required: an object that provides a delegate but is
                // not an Observer, or the reverse, is never equal, even if its delegate matches.
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on
                    // this delegate, so the function's own equals decides; for a function that
                    // does not override equals this is reference identity.
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                // A null obj fails the instanceof tests and lands here, so equals(null) is false.
                return false;
            case 1:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 2:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 3:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 4:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 5:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 6:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 7:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 8:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 9:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 10:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 11:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 12:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 13:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 14:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 15:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 16:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 17:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 18:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 19:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 20:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 21:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 22:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 23:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 24:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 25:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 26:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 27:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            case 28:
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
            // Negative or larger which values reach this default and apply the same rule as cases
            // 0 to 28.
            default:
                // A wrapper with which 40 and one with which 2 around the same g compare equal in
                // both directions, since each side runs this identical test.
                if ((obj instanceof Observer) && (obj instanceof FunctionDelegateProvider)) {
                    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateProvider) obj).getFunctionDelegate());
                }
                return false;
        }
    }

    /**
     * Returns the stored function itself, with no wrapping, for every which value; equals and
     * hashCode go through this method, and other providers are compared through theirs.
     */
    @Override // FunctionDelegateProvider
    public final Function<?> getFunctionDelegate() {
        // Each case returns the same field; a null function is returned as null here, and the
        // failure shows only later in hashCode or onChanged.
        switch (this.which) {
            case 0:
                return this.function;
            case 1:
                return this.function;
            case 2:
                return this.function;
            case 3:
                return this.function;
            case 4:
                return this.function;
            case 5:
                return this.function;
            case 6:
                return this.function;
            case 7:
                return this.function;
            case 8:
                return this.function;
            case 9:
                return this.function;
            case 10:
                return this.function;
            case 11:
                return this.function;
            case 12:
                return this.function;
            case 13:
                return this.function;
            case 14:
                return this.function;
            case 15:
                return this.function;
            case 16:
                return this.function;
            case 17:
                return this.function;
            case 18:
                return this.function;
            case 19:
                return this.function;
            case 20:
                return this.function;
            case 21:
                return this.function;
            case 22:
                return this.function;
            case 23:
                return this.function;
            case 24:
                return this.function;
            case 25:
                return this.function;
            case 26:
                return this.function;
            case 27:
                return this.function;
            case 28:
                return this.function;
            // Covers which values outside 0 to 28 with the same result.
            default:
                return this.function;
        }
    }

    /**
     * Hash comes straight from the wrapped function, matching equals: wrappers with equal
     * delegates get equal hashes, e.g. two wrappers of f built with which 0 and 9 both hash to
     * f.hashCode(), so hash-based sets and maps keyed by these observers treat them as one entry.
     */
    @Override
    public final int hashCode() {
        switch (this.which) {
            case 0:
                // A null delegate makes this call throw NullPointerException, unlike equals, which
                // tolerates null through areEqual.
                return getFunctionDelegate().hashCode();
            case 1:
                return getFunctionDelegate().hashCode();
            case 2:
                return getFunctionDelegate().hashCode();
            case 3:
                return getFunctionDelegate().hashCode();
            case 4:
                return getFunctionDelegate().hashCode();
            case 5:
                return getFunctionDelegate().hashCode();
            case 6:
                return getFunctionDelegate().hashCode();
            case 7:
                return getFunctionDelegate().hashCode();
            case 8:
                return getFunctionDelegate().hashCode();
            case 9:
                return getFunctionDelegate().hashCode();
            case 10:
                return getFunctionDelegate().hashCode();
            case 11:
                return getFunctionDelegate().hashCode();
            case 12:
                return getFunctionDelegate().hashCode();
            case 13:
                return getFunctionDelegate().hashCode();
            case 14:
                return getFunctionDelegate().hashCode();
            case 15:
                return getFunctionDelegate().hashCode();
            case 16:
                return getFunctionDelegate().hashCode();
            case 17:
                return getFunctionDelegate().hashCode();
            case 18:
                return getFunctionDelegate().hashCode();
            case 19:
                return getFunctionDelegate().hashCode();
            case 20:
                return getFunctionDelegate().hashCode();
            case 21:
                return getFunctionDelegate().hashCode();
            case 22:
                return getFunctionDelegate().hashCode();
            case 23:
                return getFunctionDelegate().hashCode();
            case 24:
                return getFunctionDelegate().hashCode();
            case 25:
                return getFunctionDelegate().hashCode();
            case 26:
                return getFunctionDelegate().hashCode();
            case 27:
                return getFunctionDelegate().hashCode();
            case 28:
                return getFunctionDelegate().hashCode();
            // Same hash for unlisted which values.
            default:
                return getFunctionDelegate().hashCode();
        }
    }

    /**
     * Receives each value the observed LiveData dispatches; the value, null included, is handed
     * unchanged to the function and its return value is dropped.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // No case filters, transforms or guards the value, so every which gives identical
        // delivery; exceptions thrown by the function propagate to the caller of onChanged.
        switch (this.which) {
            case 0:
                // The value is passed as Object, so the function must accept whatever type the
                // observed source emits, or a ClassCastException can arise inside it.
                this.function.invoke(obj);
                break;
            case 1:
                this.function.invoke(obj);
                break;
            case 2:
                this.function.invoke(obj);
                break;
            case 3:
                this.function.invoke(obj);
                break;
            case 4:
                this.function.invoke(obj);
                break;
            case 5:
                this.function.invoke(obj);
                break;
            case 6:
                this.function.invoke(obj);
                break;
            case 7:
                this.function.invoke(obj);
                break;
            case 8:
                this.function.invoke(obj);
                break;
            case 9:
                this.function.invoke(obj);
                break;
            case 10:
                this.function.invoke(obj);
                break;
            case 11:
                this.function.invoke(obj);
                break;
            case 12:
                this.function.invoke(obj);
                break;
            case 13:
                this.function.invoke(obj);
                break;
            case 14:
                this.function.invoke(obj);
                break;
            case 15:
                this.function.invoke(obj);
                break;
            case 16:
                this.function.invoke(obj);
                break;
            case 17:
                this.function.invoke(obj);
                break;
            case 18:
                this.function.invoke(obj);
                break;
            case 19:
                this.function.invoke(obj);
                break;
            case 20:
                this.function.invoke(obj);
                break;
            case 21:
                this.function.invoke(obj);
                break;
            case 22:
                this.function.invoke(obj);
                break;
            case 23:
                this.function.invoke(obj);
                break;
            case 24:
                this.function.invoke(obj);
                break;
            case 25:
                this.function.invoke(obj);
                break;
            case 26:
                this.function.invoke(obj);
                break;
            case 27:
                this.function.invoke(obj);
                break;
            case 28:
                this.function.invoke(obj);
                break;
            default:
                // Unlisted which values still invoke the function.
                this.function.invoke(obj);
                break;
        }
    }
}
