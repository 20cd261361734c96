/*
 * A Function1 that renders each element for a collection's toString, comparing each element with
 * target.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Moved out of {@link CallbackDispatcher} (an R8-merged class): its kind 0, the element renderer of
 * kotlin-stdlib's AbstractCollection.toString, which no app code constructs.
 * Kept out of the build (out-of-build.txt: copy of the library); the app uses the real library.
 */
public final class CallbackDispatcherCopy implements Function1
{
    public final int id;
    public final Object target;

    public CallbackDispatcherCopy(Object target, int id)
    {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object it)
    {
        // The comparison is by identity, not equals: only the exact object held in target becomes
        // the marker. Any other element goes through String.valueOf, so a null element prints
        // "null".
        Object obj = this.target;
        // Renders one element of a collection; the collection itself is shown as a marker
        // instead of recursing into its own string form.
        return it == ((CollectionWrapper) obj) ? "(this Collection)" : String.valueOf(it);
    }
}
