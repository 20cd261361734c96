package unnamed;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Adapts a function to a LiveData Observer, as FunctionObserver does; which is only a merge index.
 * Equality and hashing follow the wrapped function.
 */
public final class LiveDataObserver implements Observer, FunctionAdapter {
    public final int which;
    public final Function1 function;

    public LiveDataObserver(int which, Function1 function) {
        this.which = which;
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter)
                && function.equals(((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }
}
