/*
 * Static helpers that set a menu item's content description or tooltip text through
 * SupportMenuItem's setContentDescription_2 and setTooltipText_2, and return whatever MenuItem
 * those calls return.
 */
package unnamed;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuItemHelper {
    public static MenuItem setContentDescription(SupportMenuItem supportMenuItem, CharSequence charSequence) {
        return supportMenuItem.setContentDescription_2(charSequence);
    }

    public static MenuItem setTooltipText(SupportMenuItem supportMenuItem, CharSequence charSequence) {
        return supportMenuItem.setTooltipText_2(charSequence);
    }
}
