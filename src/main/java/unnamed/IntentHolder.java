/*
 * Pairs a context with its own new, empty Intent, which the caller fills in before use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** A context and an empty intent for it (the caller sets the action). */
public final class IntentHolder {
    public final Context context;
    public final Intent intent = new Intent();

    public IntentHolder(Context context) {
        this.context = context;
    }
}
