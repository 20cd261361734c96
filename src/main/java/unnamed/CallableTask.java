/*
 * Wraps one of three deferred calls as a Callable, picked by an integer kind fixed at
 * construction. Kinds 0 and 1 pass the target, as an Observer, and the payload to two static
 * ConcurrentSubject helpers. Any other kind treats the target as a LottieAnimationView and the
 * payload as an asset name, then loads a composition from that asset through
 * CompositionLoader.fromAsset.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.cast.common.async.ConcurrentSubject;
import com.zaltatro.cast.common.async.Observer;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    /**
     * Chooses the branch in call(): 0, 1, or any other value, which falls to the asset-loading
     * path.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallableTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // Kind 0 needs the payload to be an Exception; any other type fails the cast with
                // ClassCastException.
                return ConcurrentSubject.b((Observer) obj2, (Exception) obj);
            case 1:
                return ConcurrentSubject.a((Observer) obj2, obj);
            default:
                LottieAnimationView lottieAnimationView = (LottieAnimationView) obj2;
                String str = (String) obj;
                // When the view's j flag is set, the asset name prefixed with "asset_" is passed
                // as the third argument. Otherwise that argument is null.
                if (lottieAnimationView.j) {
                    Context context = lottieAnimationView.getContext();
                    HashMap cache = CompositionLoader.taskCache;
                    return CompositionLoader.fromAsset(context, str, "asset_" + str);
                }
                return CompositionLoader.fromAsset(lottieAnimationView.getContext(), str, null);
        }
    }
}
