/*
 * Runnable that calls one of two static ComputableLiveData helpers on the held instance; the kind
 * code given at construction picks which one.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;

public final class ComputableLiveDataRunnable implements Runnable {
    public final int kind;
    public final ComputableLiveData liveData;

    public ComputableLiveDataRunnable(ComputableLiveData computableLiveData, int i) {
        this.kind = i;
        this.liveData = computableLiveData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs a(); every other value runs b().
        switch (this.kind) {
            case 0:
                ComputableLiveData.a(this.liveData);
                return;
            default:
                ComputableLiveData.b(this.liveData);
                return;
        }
    }
}
