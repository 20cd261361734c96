/*
 * Drives one of two view animations from one ValueAnimator listener, chosen by targetType: type 2
 * widens a web activity's progress line, and every other type scales a TextView.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;


import com.bytedance.topgo.base.BaseWebViewWrapperActivity;


public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
	public final Object target;
	public final int targetType;
	public AnimatorUpdateDispatcher(Object target, int targetType) {
		super();
		this.targetType = targetType;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Type 2 expects Integer animated values and a BaseWebViewWrapperActivity target, while
		// the other types expect Float values; requestLayout is needed because changing the width
		// in place does not re-measure the view.
		switch(this.targetType){
			case 2: {
				int value = (Integer) valueAnimator.getAnimatedValue();
				BaseWebViewWrapperActivity bwwa = (BaseWebViewWrapperActivity)target;
				bwwa.v_progressline.getLayoutParams().width = value;
				bwwa.v_progressline.requestLayout();
				return;
			}
			// Types 0, 1 and 3 to 11 are Material/SmartRefreshLayout/switch animations: library code
			// in AnimatorUpdateDispatcherCopy.java.
		}
		float scale =(Float) valueAnimator.getAnimatedValue();
		TextView textView = (TextView)target;
		textView.setScaleX(scale);
		textView.setScaleY(scale);
	}
}
