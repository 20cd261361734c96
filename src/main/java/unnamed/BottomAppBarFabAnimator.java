/*
 * When the floating action button is reported shown, it is moved along X by the bar's h result for
 * the stored offset, then shown again with a FabShowListener tied to this callback.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarFabAnimator extends FabVisibilityCallback {
    public final BottomAppBar bar;
    public final int fabOffset;

    public BottomAppBarFabAnimator(BottomAppBar bottomAppBar, int i) {
        this.bar = bottomAppBar;
        this.fabOffset = i;
    }

    @Override
    public final void onShown(FloatingActionButton floatingActionButton) {
        int i = BottomAppBar.s;
        floatingActionButton.setTranslationX(this.bar.h(this.fabOffset));
        floatingActionButton.show(new FabShowListener(this));
    }
}
