/*
 * Captures a BiometricFragment, an error code and a message, so that a later run() can pass them
 * to the fragment's static h method when index is 0, or to l for any other index.
 */
package unnamed;

import androidx.biometric.BiometricFragment;

public final class BiometricRunnable implements Runnable {
    public final BiometricFragment fragment;
    public final int code;
    public final CharSequence message;
    public final int index;

    public BiometricRunnable(BiometricFragment biometricFragment, int code, CharSequence charSequence, int index) {
        this.index = index;
        this.fragment = biometricFragment;
        this.code = code;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                BiometricFragment.h(this.fragment, this.code, this.message);
                return;
            default:
                BiometricFragment.l(this.fragment, this.code, this.message);
                return;
        }
    }
}
