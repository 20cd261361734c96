/*
 * Applies a loaded typeface to one of two slots on a holder: mode 0 uses the primary slot and any
 * other mode the secondary.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceSetter {
    public final int mode;
    public final TextTypefaceHolder holder;

    public TypefaceSetter(TextTypefaceHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    public final void setTypeface(Typeface typeface) {
        switch (mode) {
            case 0:
                TextTypefaceHolder target = this.holder;
                FontLoadCallback callback = this.holder.primaryFontCallback;
                if (callback != null) {
                    // Sets the cancelled flag on the slot's pending load callback before the new
                    // typeface is applied.
                    callback.cancelled = true;
                }
                // Compared by reference; only a different typeface is stored and triggers
                // recalculate(false), so setting the same typeface twice does no work.
                if (target.primaryTypeface != typeface) {
                    target.primaryTypeface = typeface;
                    target.recalculate(false);
                    return;
                }
                break;
            default:
                TextTypefaceHolder target2 = this.holder;
                FontLoadCallback callback2 = this.holder.secondaryFontCallback;
                if (callback2 != null) {
                    callback2.cancelled = true;
                }
                if (target2.secondaryTypeface != typeface) {
                    target2.secondaryTypeface = typeface;
                    target2.recalculate(false);
                    return;
                }
                break;
        }
    }
}
