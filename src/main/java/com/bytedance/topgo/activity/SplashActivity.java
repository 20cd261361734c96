/*
 * Shows a splash screen and then routes to the next screen. On a launch where the global
 * "splash_anim_showed" flag is not yet set, it stores the flag, loads a Lottie animation from
 * assets and routes when playback ends. Once the flag is stored, later launches route at once.
 * Companion.startMainActivity does the routing: it opens activation when no domain is stored, the
 * main screen when the user flag "lgn" is set, and otherwise one of three login screens chosen by
 * global preferences. onCreate must set mBinding before any other method reads it.
 */
package com.bytedance.topgo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.base.vpn.mfa.WidgetVpnAuthPrompt;
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity;
import com.bytedance.topgo.loginv2.activity.LoginV2Activity;
import com.byteplus.sealsuite.R;

import unnamed.ActivityHelper;
import unnamed.ActivitySplashBinding;
import unnamed.AppPrefs;
import unnamed.DomainHelper;
import unnamed.KeyValueStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends BaseActivity {

    /**
     * Holds the routing so other activities can reach it through the static startMainActivity
     * wrapper.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Set once in onCreate. Each read checks it and throws Kotlin's uninitialized-property
     * exception if it is still null.
     */
    private ActivitySplashBinding mBinding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(null);
        // Inflated without a parent. The root must be the RelativeLayout that the binding is built
        // around.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_splash, null, false);
        LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(root, R.id.animation_view);
        // A layout without animation_view fails here, and the exception message carries that
        // resource's name.
        if (animationView == null) {
            String name = root.getResources().getResourceName(R.id.animation_view);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        this.mBinding = new ActivitySplashBinding((RelativeLayout) root, animationView);
        ActivityHelper.prepareWindow(this);
        ActivityHelper.applyWindowFlags(this, 112);
        ActivityHelper.applyWindowStyle(this);
        ActivitySplashBinding activitySplashBinding = this.mBinding;
        if (activitySplashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        setContentView(activitySplashBinding.rootView);
        AppPrefs.getInstance().getClass();
        // Only a launch that finds the flag unset goes on to the animation branch.
        if (!AppPrefs.getGlobalBoolean("splash_anim_showed")) {
            AppPrefs.getInstance().getClass();
            // The flag is written before the animation loads, so the next launch routes directly
            // even if this one is interrupted.
            KeyValueStore.getStore(4, "Global").putBoolean("splash_anim_showed", true);
            // Loading is asynchronous. The return keeps routing from running now, and routing
            // happens later from the animation-end listener.
            LottieCompositionFactory.fromAsset(this, "splash_anim.json").addListener(result -> onLottieLoaded(this, result));
            return;
        }
        // Reached when the flag is already set, so no animation is shown.
        Companion.startMainActivity(this);
    }

    /**
     * Static bridge that lets the load listener lambda hand the loaded composition back to the
     * activity.
     */
    public static void onLottieLoaded(SplashActivity activity, LottieComposition result) {
        Intrinsics.checkNotNullParameter(result, "result");
        activity.showLottieAnim(result);
    }

    /**
     * Cancels any playback and removes old listeners before adding the end listener. That way only
     * this playback's end triggers routing, and it does so once. It then rewinds to progress 0,
     * sets the composition, plays it and makes the view visible.
     */
    private final void showLottieAnim(LottieComposition lottieComposition) {
        ActivitySplashBinding binding = this.mBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding.animationView.cancelAnimation();
        ActivitySplashBinding binding2 = this.mBinding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding2.animationView.removeAllAnimatorListeners();
        ActivitySplashBinding binding3 = this.mBinding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkNotNullParameter(animation, "animation");
                super.onAnimationEnd(animation);
                // Routing waits until the animation has finished playing.
                SplashActivity.Companion.startMainActivity(SplashActivity.this);
            }
        };
        binding3.animationView.addAnimatorListener(listener);
        ActivitySplashBinding binding4 = this.mBinding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Rewinds to the first frame before the new composition starts.
        binding4.animationView.setProgress(0.0f);
        ActivitySplashBinding binding5 = this.mBinding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding5.animationView.setComposition(lottieComposition);
        ActivitySplashBinding binding6 = this.mBinding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding6.animationView.playAnimation();
        ActivitySplashBinding binding7 = this.mBinding;
        if (binding7 != null) {
            binding7.animationView.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    public static final void startMainActivity(Activity activity) {
        Companion.startMainActivity(activity);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Every branch starts one activity and then finishes the splash, so the splash does not
         * stay on the back stack.
         */
        public final void startMainActivity(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // An empty or null domain sends the user to activation. In that case no login state is
            // checked.
            if (TextUtils.isEmpty(DomainHelper.getDomain())) {
                activity.startActivity(new Intent(activity, ActivateActivity.class));
                activity.finish();
                return;
            }
            AppPrefs.getInstance().getClass();
            // A true value for the user-scoped "lgn" flag routes to MainActivity. Any other value
            // falls through to the login branches.
            boolean islogin = AppPrefs.getUserBoolean("lgn");
            Intent intent;
            if (islogin) {
                intent = new Intent(activity, MainActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A widget launch has its VPN-auth data moved over by WidgetVpnAuthPrompt.forward.
                // Any other launch copies the incoming data URI, which may be null, to the main
                // screen.
                if (Intrinsics.areEqual(activity.getIntent().getAction(), "com.bytedance.topgo.OPEN_WIDGET_VPN_AUTH")) {
                    Intent intent2 = activity.getIntent();
                    Intrinsics.checkNotNullExpressionValue(intent2, "getIntent(...)");
                    WidgetVpnAuthPrompt.forward(intent2, intent);
                } else {
                    intent.setData(activity.getIntent().getData());
                }
            }
            else {
                AppPrefs.getInstance().getClass();
                // When unit selection is pending, it takes priority over the login-version choice.
                if (AppPrefs.getGlobalBoolean("need_select_unit")) {
                    intent = new Intent(activity, LoginChooseUnitActivity.class);
                } else {
                    AppPrefs.getInstance().getClass();
                    // Only the exact value "v1" picks LoginV2Activity. Any other value, including
                    // a missing one, falls back to LoginActivity.
                    if ("v1".equals(AppPrefs.getGlobalString("login_version"))) {
                        intent = new Intent(activity, LoginV2Activity.class);
                    }
                    else {
                        intent = new Intent(activity, LoginActivity.class);
                    }
                }
            }
            activity.startActivity(intent);
            activity.finish();
        }

        /**
         * Used by the static field initializer with null. The marker is ignored and the call
         * delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
