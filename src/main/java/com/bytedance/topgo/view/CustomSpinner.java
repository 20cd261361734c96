/*
 * Reports open and close of the spinner's dropdown to a SpinnerListener. performClick marks the
 * spinner opened and reports the opening. The next onWindowFocusChanged with true, when the window
 * gets focus back after the popup, clears the flag and reports the closing. Without a listener,
 * only the flag changes.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SpinnerListener;

public final class CustomSpinner extends AppCompatSpinner {

    /**
     * True from a click until the window regains focus, so a focus change without a prior click
     * reports no closing.
     */
    public boolean opened;

    public SpinnerListener spinnerEventsListener;

    public final void setSpinnerEventsListener(SpinnerListener onSpinnerEventsListener) {
        this.spinnerEventsListener = onSpinnerEventsListener;
    }

    public void onWindowFocusChanged(boolean hasBeenOpened) {
        super.onWindowFocusChanged(hasBeenOpened);
        // Both conditions are needed, so losing focus, or regaining it while not opened, does
        // nothing.
        if (this.opened && hasBeenOpened) {
            this.opened = false;
            if (this.spinnerEventsListener != null) {
                this.spinnerEventsListener.onSpinnerClosed();
            }
        }

    }

    public boolean performClick() {
        this.opened = true;
        if (this.spinnerEventsListener != null) {
            this.spinnerEventsListener.onSpinnerOpened();
        }

        // The listener hears of the opening before the dropdown is shown by super.
        return super.performClick();
    }

    public CustomSpinner(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomSpinner(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(set, "set");
    }

    public CustomSpinner(Context context, AttributeSet set) {
        super(context, set);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(set, "set");
    }
}
