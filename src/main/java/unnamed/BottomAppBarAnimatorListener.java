/*
 * Reacts to BottomAppBar animations, with mode choosing the behavior. On end, mode 1 clears the
 * bar's field c, and mode 2 clears k and d. On start, mode 0 calls i(e, l) unless k is set, modes
 * 1 and 2 do nothing, and any other mode forwards to the bar's listener q and repositions the
 * floating action button.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final BottomAppBar bar;

    public BottomAppBarAnimatorListener(BottomAppBar bar, int mode) {
        this.mode = mode;
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar bottomAppBar = this.bar;
        switch (this.mode) {
            case 1:
                int i = BottomAppBar.s;
                bottomAppBar.c = null;
                return;
            case 2:
                int i2 = BottomAppBar.s;
                bottomAppBar.k = false;
                bottomAppBar.d = null;
                return;
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        BottomAppBar bottomAppBar = this.bar;
        switch (this.mode) {
            case 0:
                // The call is skipped while k is set; mode 2 clears k again when its animation
                // ends.
                if (!bottomAppBar.k) {
                    bottomAppBar.i(bottomAppBar.e, bottomAppBar.l);
                    return;
                }
                return;
            case 1:
                int i = BottomAppBar.s;
                return;
            case 2:
                int i2 = BottomAppBar.s;
                return;
            default:
                // Forwards to q first. Then, if the view returned by f() is a
                // FloatingActionButton, its x translation is set to the value the bar computes;
                // any other view, or null, is left alone.
                bottomAppBar.q.onAnimationStart(animation);
                View view = bottomAppBar.f();
                FloatingActionButton floatingActionButton = view instanceof FloatingActionButton ? (FloatingActionButton) view : null;
                if (floatingActionButton != null) {
                    floatingActionButton.setTranslationX(BottomAppBar.a(bottomAppBar));
                    return;
                }
                return;
        }
    }
}
