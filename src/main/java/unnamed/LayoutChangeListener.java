/*
 * One layout-change listener serves two kinds of target, chosen by kind. Kind 0 keeps a navigation
 * item's badge bounds matched to its icon, and any other kind records the laid-out view's screen x
 * position and visible display frame on an AnchoredPopup.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9 = this.kind;
        if (i9 == 0) {
            NavigationBarItemView navigationBarItemView = (NavigationBarItemView) this.target;
            // 0 is View.VISIBLE; a hidden icon or a missing badge leaves the badge untouched.
            if (navigationBarItemView.icon.getVisibility() == 0) {
                View view2 = navigationBarItemView.icon;
                NavigationBadge badge = navigationBarItemView.badgeDrawable;
                if (badge != null) {
                    Rect rect = new Rect();
                    view2.getDrawingRect(rect);
                    badge.setBounds(rect);
                    badge.updateAnchor(view2, null);
                    return;
                }
                return;
            }
            return;
        }
        // Every non-zero kind casts the target to AnchoredPopup, so the kind given to the
        // constructor must match the target's type.
        AnchoredPopup popup = (AnchoredPopup) this.target;
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // Only the x coordinate is kept; iArr[1] is not used.
        popup.anchorX = iArr[0];
        view.getWindowVisibleDisplayFrame(popup.displayFrame);
    }
}
