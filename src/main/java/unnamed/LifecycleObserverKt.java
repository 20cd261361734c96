/*
 * Static helpers, one for each lifecycle event from create through destroy. Each one only passes
 * its owner argument and the name owner to KotlinIntrinsics.checkNotNullParameter. The observer
 * argument is never read, and no helper does any other work, so calling one amounts to a null
 * check on the owner alone.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class LifecycleObserverKt {
    public static void checkOnCreate(DefaultLifecycleObserver $this, LifecycleOwner owner) {
        KotlinIntrinsics.checkNotNullParameter(owner, "owner");
    }

    public static void checkOnStart(DefaultLifecycleObserver $this, LifecycleOwner owner) {
        KotlinIntrinsics.checkNotNullParameter(owner, "owner");
    }

    public static void checkOnResume(DefaultLifecycleObserver $this, LifecycleOwner owner) {
        KotlinIntrinsics.checkNotNullParameter(owner, "owner");
    }

    public static void checkOnPause(DefaultLifecycleObserver $this, LifecycleOwner owner) {
        KotlinIntrinsics.checkNotNullParameter(owner, "owner");
    }

    public static void checkOnStop(DefaultLifecycleObserver $this, LifecycleOwner owner) {
        KotlinIntrinsics.checkNotNullParameter(owner, "owner");
    }

    public static void checkOnDestroy(DefaultLifecycleObserver $this, LifecycleOwner owner) {
        KotlinIntrinsics.checkNotNullParameter(owner, "owner");
    }
}
