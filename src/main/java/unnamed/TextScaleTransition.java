/*
 * Transition that animates a TextView's horizontal scale. Both capture passes record getScaleX
 * under one key, and createAnimator builds a float animator from the start scale to the end scale.
 * Each animation frame goes to an AnimatorUpdateDispatcher built with the end view and code 12.
 * Views that are not TextViews are not recorded and get no animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

public final class TextScaleTransition extends Transition {
    @Override // androidx.transition.Transition
    public final void captureEndValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            View view = transitionValues.view;
            TextView textView = (TextView) view;
            // Only scaleX is recorded, so the animation range comes from the X scale alone.
            transitionValues.values.put("android:textscale:scale", Float.valueOf(textView.getScaleX()));
        }
    }

    @Override // androidx.transition.Transition
    public final void captureStartValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            View view = transitionValues.view;
            TextView textView = (TextView) view;
            transitionValues.values.put("android:textscale:scale", Float.valueOf(textView.getScaleX()));
        }
    }

    @Override // androidx.transition.Transition
    public final Animator createAnimator(ViewGroup container, TransitionValues startValues, TransitionValues endValues) {
        // If either side is missing or either view is not a TextView, the method returns null,
        // which means no animation for that view.
        if (startValues != null && endValues != null) {
            View view = startValues.view;
            if (view instanceof TextView) {
                View endView = endValues.view;
                if (endView instanceof TextView) {
                    TextView textView = (TextView) endView;
                    Map<String, Object> map = startValues.values;
                    Map<String, Object> endMap = endValues.values;
                    Object obj = map.get("android:textscale:scale");
                    // A missing recorded value falls back to 1.0. Example: with the start absent
                    // and an end of 1.5, the animation runs from 1.0 to 1.5.
                    float endScale = 1.0f;
                    float startScale = obj != null ? ((Float) map.get("android:textscale:scale")).floatValue() : 1.0f;
                    Object endObj = endMap.get("android:textscale:scale");
                    if (endObj != null) {
                        endScale = ((Float) endMap.get("android:textscale:scale")).floatValue();
                    }
                    // Equal scales, such as 1.0 to 1.0, need no animation, so the method returns
                    // null.
                    if (startScale == endScale) {
                        return null;
                    }
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(startScale, endScale);
                    // The listener targets the end view, the one shown after the transition.
                    ofFloat.addUpdateListener(new AnimatorUpdateDispatcher(textView, 12));
                    return ofFloat;
                }
            }
        }
        return null;
    }
}
