/*
 * Routes the four Animator lifecycle callbacks to a target chosen by the integer kind given at
 * construction. The target is cast to the type that kind expects, so a mismatched pair fails with
 * ClassCastException on the first callback that reaches it. On end, kind 0 removes overlay
 * drawables, 2 applies a checked state and starts an animator, 3, 5 and 9 clear a field on the
 * target, and 7 and 8 settle refresh-layout states. Repeats for kinds 1 and 6 rotate a color
 * index. Kind 4 forwards start, end and cancel to its target.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Iterator;

// Shared animator listener; kind selects which target type is handled.
public final class AnimatorDispatcher extends AnimatorListenerAdapter {
    /**
     * Selects the branch in every callback; a kind with no case in a callback falls through to the
     * adapter's empty default.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind, so the caller must pair each kind with the matching target
     * type.
     */
    public final Object target;

    public AnimatorDispatcher(Object model, int type) {
        this.kind = type;
        this.target = model;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.kind) {
            case 4:
                ((AnimationCallbackTarget) this.target).onCancelled();
                return;
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 0:
                super.onAnimationEnd(animation);
                // Kind 0: each entry in the list held in slider.k is removed from the overlay of
                // the content view, which is reached through a FragmentRequestAction wrapper.
                com.google.android.material.slider.b slider = (com.google.android.material.slider.b) this.target;
                Iterator it = ((ArrayList) slider.k).iterator();
                while (it.hasNext()) {
                    OverlayDrawable drawable = (OverlayDrawable) it.next();
                    ViewGroup contentView = ViewHelpers.getContentView(slider);
                    ((ViewOverlay) (contentView == null ? null : new FragmentRequestAction(contentView)).overlay).remove(drawable);
                }
                return;
            case 2:
                CheckAnimationHelper helper = (CheckAnimationHelper) this.target;
                // Kind 2: the stored checked value is applied first, and then the helper's own
                // animator is started.
                helper.checkableView.setChecked(helper.checked);
                helper.animator.start();
                return;
            case 3:
                ((ExpandableTransformationBehavior) this.target).b = null;
                return;
            case 4:
                ((AnimationCallbackTarget) this.target).onEnded();
                return;
            case 5:
                ((HideBottomViewOnScrollBehavior) this.target).d = null;
                return;
            case 6:
            default:
                super.onAnimationEnd(animation);
                return;
            case 7:
                // Kinds 7 and 8 act only when the animation is null or has a nonzero duration; a
                // zero-duration animator ends without touching the layout.
                if (animation == null || animation.getDuration() != 0) {
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) this.target;
                    // J0 is cleared first. Then, when b is 0 and state A0 is neither None nor
                    // opening nor dragging, the layout moves to None and returns before the
                    // vice-state sync below.
                    smartRefreshLayout.J0 = null;
                    if (smartRefreshLayout.b == 0) {
                        RefreshState refreshState = smartRefreshLayout.A0;
                        RefreshState refreshState2 = RefreshState.None;
                        if (refreshState != refreshState2 && !refreshState.isOpening && !refreshState.isDragging) {
                            smartRefreshLayout.n(refreshState2);
                            return;
                        }
                    }
                    RefreshState refreshState3 = smartRefreshLayout.A0;
                    // Otherwise the vice state is set to A0, and the call is skipped when B0
                    // already matches.
                    if (refreshState3 != smartRefreshLayout.B0) {
                        smartRefreshLayout.setViceState(refreshState3);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                if (animation == null || animation.getDuration() != 0) {
                    // Kind 8 reaches the RefreshFinishRunnable through the DelayedScroll's task.
                    // It clears F0, runs p(true) only if resetOnFinish is set, and then resets a
                    // LoadFinish state to None.
                    RefreshFinishRunnable refreshFinishRunnable = (RefreshFinishRunnable) ((DelayedScroll) this.target).task;
                    SmartRefreshLayout smartRefreshLayout2 = refreshFinishRunnable.refreshLayout;
                    smartRefreshLayout2.F0 = false;
                    if (refreshFinishRunnable.resetOnFinish) {
                        smartRefreshLayout2.p(true);
                    }
                    SmartRefreshLayout smartRefreshLayout3 = refreshFinishRunnable.refreshLayout;
                    if (smartRefreshLayout3.A0 == RefreshState.LoadFinish) {
                        smartRefreshLayout3.n(RefreshState.None);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                StateListAnimatorMap stateListAnimatorMap = (StateListAnimatorMap) this.target;
                // Kind 9 clears runningAnimator only if it still refers to this animation, so an
                // animator stored after this one is kept.
                if (stateListAnimatorMap.runningAnimator == animation) {
                    stateListAnimatorMap.runningAnimator = null;
                    return;
                }
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (this.kind) {
            case 1:
                super.onAnimationRepeat(animation);
                AnimationHolder animationHolder = (AnimationHolder) this.target;
                // Kind 1 steps the color index by 4, modulo the color count; with 3 colors, index
                // 2 becomes (2 + 4) % 3 = 0.
                animationHolder.colorIndex = (animationHolder.colorIndex + 4) % animationHolder.spec.indicatorColors.length;
                return;
            case 6:
                super.onAnimationRepeat(animation);
                IndeterminateAnimator indeterminateAnimator = (IndeterminateAnimator) this.target;
                // Kind 6 steps the index by one and sets colorDirty; with 4 colors, index 3 wraps
                // to 0.
                indeterminateAnimator.colorIndex = (indeterminateAnimator.colorIndex + 1) % indeterminateAnimator.spec.indicatorColors.length;
                indeterminateAnimator.colorDirty = true;
                return;
            default:
                super.onAnimationRepeat(animation);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            // Kind 4 passes the animator itself to onStarted, while end and cancel call their
            // target methods with no arguments.
            case 4:
                ((AnimationCallbackTarget) this.target).onStarted(animation);
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
