/*
 * Turns the host's visible menu into a flat list of header, separator and item entries and shows
 * them as RecyclerView rows. updateMenuItems rebuilds that list and keeps a single checked item
 * through setCheckedItem. getItemViewType maps each entry to one of four row kinds,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder applies the host's
 * styling. The constructor builds the list straight away, so the host's menu must already be set
 * when the adapter is created.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.internal.NavigationMenuItemView;

import java.util.ArrayList;

public final class NavigationMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    /**
     * Holds the rebuilt entries: a header first, then separators and menu item entries. Indexes in
     * this list are adapter positions.
     */
    public final ArrayList items = new ArrayList();
    /**
     * The one item this adapter last checked. It stays null until a checkable, checked item is
     * found.
     */
    public MenuItemImpl checkedItem;
    public final NavigationMenuHost presenter;
    /**
     * True only while updateMenuItems is running.
     */
    public boolean updating;

    public NavigationMenuAdapter(NavigationMenuHost presenter) {
        this.presenter = presenter;
        updateMenuItems();
    }

    public final void updateMenuItems() {
        // A call made while a rebuild is in progress returns at once and leaves the running
        // rebuild to finish the list.
        if (this.updating) {
            return;
        }
        this.updating = true;
        ArrayList arrayList = this.items;
        arrayList.clear();
        // The header always sits at position 0, so menu entries start at position 1.
        arrayList.add(new HeaderEntry());
        NavigationMenuHost presenter = this.presenter;
        int size = presenter.menu.getVisibleItems().size();
        boolean updatingState = false;
        int lastGroupId = -1;
        boolean groupHasIcon = false;
        int groupStart = 0;
        for (int index = 0; index < size; index++) {
            MenuItemImpl menuItemImpl = (MenuItemImpl) presenter.menu.getVisibleItems().get(index);
            if (menuItemImpl.isChecked()) {
                setCheckedItem(menuItemImpl);
            }
            // Checkable items are marked non-exclusive. Exclusivity is kept instead by
            // setCheckedItem, which unchecks the previous item.
            if (menuItemImpl.isCheckable()) {
                menuItemImpl.setExclusiveCheckable(false);
            }
            if (menuItemImpl.hasSubMenu()) {
                SubMenu subMenu = menuItemImpl.getSubMenu();
                // A submenu with no visible items adds nothing, not even its separator.
                if (subMenu.hasVisibleItems()) {
                    if (index != 0) {
                        // Every submenu except one at the very top gets a separator before it, and
                        // that separator has top padding only.
                        arrayList.add(new SeparatorEntry(presenter.separatorPadding, 0));
                    }
                    // The submenu's own item becomes a subheader row (view type 1), followed by
                    // its visible children.
                    arrayList.add(new ItemEntry(menuItemImpl));
                    int firstSubItem = arrayList.size();
                    int subSize = subMenu.size();
                    int subMenuHasIcon = 0;
                    for (int subIndex = 0; subIndex < subSize; subIndex++) {
                        MenuItemImpl subItem = (MenuItemImpl) subMenu.getItem(subIndex);
                        if (subItem.isVisible()) {
                            if (subMenuHasIcon == 0 && subItem.getIcon() != null) {
                                subMenuHasIcon = 1;
                            }
                            if (subItem.isCheckable()) {
                                subItem.setExclusiveCheckable(false);
                            }
                            if (subItem.isChecked()) {
                                setCheckedItem(subItem);
                            }
                            arrayList.add(new ItemEntry(subItem));
                        }
                    }
                    // If any visible child has an icon, every child reserves icon space so that
                    // all their titles line up.
                    if (subMenuHasIcon != 0) {
                        int end = arrayList.size();
                        for (int pos = firstSubItem; pos < end; pos++) {
                            ((ItemEntry) arrayList.get(pos)).needsEmptyIcon = true;
                        }
                    }
                }
            } else {
                int groupId = menuItemImpl.getGroupId();
                // lastGroupId starts at -1, so the first plain item always opens a group.
                if (groupId != lastGroupId) {
                    groupStart = arrayList.size();
                    boolean hasIcon = menuItemImpl.getIcon() != null;
                    if (index != 0) {
                        // The increment steps past the separator added just below, so groupStart
                        // points at the group's first item entry.
                        groupStart++;
                        int padding = presenter.separatorPadding;
                        arrayList.add(new SeparatorEntry(padding, padding));
                    }
                    groupHasIcon = hasIcon;
                } else if (!groupHasIcon && menuItemImpl.getIcon() != null) {
                    int end = arrayList.size();
                    for (int pos = groupStart; pos < end; pos++) {
                        ((ItemEntry) arrayList.get(pos)).needsEmptyIcon = true;
                    }
                    groupHasIcon = true;
                }
                ItemEntry entry = new ItemEntry(menuItemImpl);
                entry.needsEmptyIcon = groupHasIcon;
                arrayList.add(entry);
                lastGroupId = groupId;
            }
        }
        // Clears the guard so that later rebuilds can run.
        this.updating = updatingState;
    }

    /**
     * Does nothing for the current item or for an item that is not checkable; otherwise it
     * unchecks the previous item and checks this one. If several menu items are checked, a rebuild
     * ends with the last one found still checked and the earlier ones unchecked.
     */
    public final void setCheckedItem(MenuItemImpl menuItemImpl) {
        if (this.checkedItem == menuItemImpl || !menuItemImpl.isCheckable()) {
            return;
        }
        MenuItemImpl previous = this.checkedItem;
        if (previous != null) {
            previous.setChecked(false);
        }
        this.checkedItem = menuItemImpl;
        menuItemImpl.setChecked(true);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        // The id is the position, so ids shift whenever entries are inserted or removed.
        return position;
    }

    // 0: menu item, 1: subheader, 2: separator, 3: header
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        MenuEntry entry = (MenuEntry) this.items.get(position);
        if (entry instanceof SeparatorEntry) {
            return 2;
        }
        if (entry instanceof HeaderEntry) {
            return 3;
        }
        if (!(entry instanceof ItemEntry)) {
            throw new RuntimeException("Unknown item type.");
        }
        // An item entry with a submenu is a subheader, and any other item entry is a plain menu
        // row.
        return ((ItemEntry) entry).menuItem.hasSubMenu() ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(MenuViewHolder viewHolder, int position) {
        MenuViewHolder holder = viewHolder;
        int itemViewType = getItemViewType(position);
        ArrayList arrayList = this.items;
        if (itemViewType == 0) {
            NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) holder.itemView;
            NavigationMenuHost presenter = this.presenter;
            navigationMenuItemView.setIconTintList(presenter.iconTintList);
            if (presenter.textAppearanceSet) {
                navigationMenuItemView.setTextAppearance(presenter.textAppearance);
            }
            ColorStateList colorStateList = presenter.textColor;
            if (colorStateList != null) {
                navigationMenuItemView.setTextColor(colorStateList);
            }
            Drawable drawable = presenter.itemBackground;
            // Each row gets its own drawable from the shared constant state, so a state change on
            // one row's background does not show on the others.
            ViewCompat.setBackground(navigationMenuItemView, drawable != null ? drawable.getConstantState().newDrawable() : null);
            ItemEntry entry = (ItemEntry) arrayList.get(position);
            // Reserves blank icon space when other entries in the same group or submenu have
            // icons.
            navigationMenuItemView.setNeedsEmptyIcon(entry.needsEmptyIcon);
            navigationMenuItemView.setHorizontalPadding(presenter.itemHorizontalPadding);
            navigationMenuItemView.setIconPadding(presenter.itemIconPadding);
            if (presenter.hasCustomIconSize) {
                navigationMenuItemView.setIconSize(presenter.itemIconSize);
            }
            navigationMenuItemView.setMaxLines(presenter.itemMaxLines);
            navigationMenuItemView.initialize(entry.menuItem, 0);
            return;
        }
        // Header rows (type 3) need no binding, because their view comes from the host ready-made.
        if (itemViewType != 1) {
            if (itemViewType != 2) {
                return;
            }
            SeparatorEntry separator = (SeparatorEntry) arrayList.get(position);
            View view = holder.itemView;
            // Separators take only vertical padding from their entry, and left and right padding
            // are set to zero.
            view.setPadding(0, separator.paddingTop, 0, separator.paddingBottom);
            return;
        }
        TextView textView = (TextView) holder.itemView;
        textView.setText(((ItemEntry) arrayList.get(position)).menuItem.getTitle());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        NavigationMenuHost presenter = this.presenter;
        if (viewType == 0) {
            LayoutInflater layoutInflater = presenter.layoutInflater;
            ItemClickListener listener = presenter.itemClickListener;
            ItemViewHolder holder = new ItemViewHolder(layoutInflater.inflate(R.layout.design_navigation_item, viewGroup, false));
            // Only item rows get the host's click listener; subheaders, separators and the header
            // do not.
            holder.itemView.setOnClickListener(listener);
            return holder;
        }
        if (viewType == 1) {
            return new PlainViewHolder(presenter.layoutInflater.inflate(R.layout.design_navigation_item_subheader, viewGroup, false));
        }
        if (viewType == 2) {
            return new PlainViewHolder(presenter.layoutInflater.inflate(R.layout.design_navigation_item_separator, viewGroup, false));
        }
        // An unknown view type yields no holder.
        if (viewType != 3) {
            return null;
        }
        // The header row wraps the host's single header view instead of inflating a new one.
        return new PlainViewHolder(presenter.headerLayout);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(MenuViewHolder viewHolder) {
        MenuViewHolder holder = viewHolder;
        // Only item rows are cleared before reuse; the other row kinds keep no per-item content
        // here.
        if (holder instanceof ItemViewHolder) {
            NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) holder.itemView;
            ViewGroup actionArea = navigationMenuItemView.k;
            if (actionArea != null) {
                actionArea.removeAllViews();
            }
            navigationMenuItemView.j.setCompoundDrawables(null, null, null, null);
        }
    }
}
