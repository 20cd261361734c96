/*
 * Keeps a TabLayout in step with a ViewPager. It remembers the last two scroll states so it can
 * tell a user drag from a settle that started while idle, and it holds the layout only weakly, so
 * callbacks do nothing once the layout is collected.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabLayoutPageListener implements ViewPager.OnPageChangeListener {
    public final WeakReference<TabLayout> tabLayoutRef;
    /**
     * Holds ViewPager scroll states: 0 is idle, 1 is dragging and 2 is settling.
     */
    public int previousScrollState;
    public int scrollState;

    public TabLayoutPageListener(TabLayout tabLayout) {
        this.tabLayoutRef = new WeakReference<>(tabLayout);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
        this.previousScrollState = this.scrollState;
        this.scrollState = state;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabLayout tabLayout = this.tabLayoutRef.get();
        if (tabLayout != null) {
            int i = this.scrollState;
            // Going from drag to settling (1 then 2) makes both flags true, settling straight from
            // idle (0 then 2) makes both false, and idle makes both true.
            tabLayout.m(position, positionOffset, i != 2 || this.previousScrollState == 1, (i == 2 && this.previousScrollState == 0) ? false : true);
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        TabLayout tabLayout = this.tabLayoutRef.get();
        // Skips a page that is already selected or lies beyond the tab count.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
            int i = this.scrollState;
            // The second argument is true while idle, or while settling that began from idle.
            tabLayout.k(tabLayout.g(position), i == 0 || (i == 2 && this.previousScrollState == 0));
        }
    }
}
