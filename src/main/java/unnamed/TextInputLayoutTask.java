/*
 * Deferred action on a text input layout, chosen by mode: mode 0 calls performClick and then
 * jumpDrawablesToCurrentState on j0, and any other mode calls requestLayout on e.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputLayoutTask implements Runnable {
    public final int mode;
    public final TextInputLayout layout;

    public TextInputLayoutTask(TextInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TextInputLayout textInputLayout = this.layout;
                textInputLayout.j0.performClick();
                textInputLayout.j0.jumpDrawablesToCurrentState();
                return;
            default:
                this.layout.e.requestLayout();
                return;
        }
    }
}
