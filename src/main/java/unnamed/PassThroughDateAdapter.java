/*
 * Extends the Gson internal class c and overrides b to return the given Date unchanged.
 */
package unnamed;

import java.util.Date;

public final class PassThroughDateAdapter extends com.google.gson.internal.bind.c {
    @Override
    public final Date b(Date date) {
        return date;
    }

    public PassThroughDateAdapter(Class cls) {
        super(cls);
    }
}
