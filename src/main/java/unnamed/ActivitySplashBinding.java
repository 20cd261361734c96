/*
 * Holds the splash screen's root and its Lottie animation view, both passed in already looked up.
 * getRoot returns the RelativeLayout for display, while callers drive the animation through
 * animationView.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding of activity_splash.
 */
public final class ActivitySplashBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final LottieAnimationView animationView;

    public ActivitySplashBinding(RelativeLayout rootView, LottieAnimationView animationView) {
        this.rootView = rootView;
        this.animationView = animationView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
