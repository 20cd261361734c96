/*
 * Pairs an appcompat MenuItemImpl with a mutable marked flag as a MenuListItem entry.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuItemImpl;

public final class MenuItemWrapper implements MenuListItem {
    public boolean marked;
    public final MenuItemImpl menuItem;

    public MenuItemWrapper(MenuItemImpl menuItemImpl) {
        this.menuItem = menuItemImpl;
    }
}
