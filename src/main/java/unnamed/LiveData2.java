/*
 * Each observe call wraps the observer in a OneShotObserver that is given this instance, and that
 * wrapper reads the shared pending flag.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData whose observers (through observe) get each value set once: setValue raises
 * pending, and the OneShotObserver wrapper clears it on delivery.
 */
public class LiveData2<T> extends MutableLiveData<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @SuppressWarnings("unchecked")
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new OneShotObserver(this, (Observer<Object>) observer));
    }

    @Override
    public void setValue(T value) {
        // The flag is raised before super.setValue because that call delivers to active observers
        // at once, and the wrapper must already see the flag.
        pending.set(true);
        super.setValue(value);
    }
}
