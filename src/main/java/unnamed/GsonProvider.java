/*
 * Each invoke builds a fresh default Gson, so a lazy property that caches the first result ends up
 * holding one instance.
 */
package unnamed;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

/**
 * Makes the Gson of a lazy property; which is only a merge index.
 */
public final class GsonProvider implements Function0<Gson> {
    public final int which;

    public GsonProvider(int which) {
        this.which = which;
    }

    @Override
    public final Gson invoke() {
        return new Gson();
    }
}
