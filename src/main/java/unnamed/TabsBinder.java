/*
 * Rebuilds a TabLayout's tabs to match a RecyclerView adapter's item count, titling each tab from
 * a login settings list and keeping the selected tab in step with a ViewPager2. The adapter field
 * must be set before populateTabs does anything beyond clearing tabs. The DayWheelListener
 * supplies both the fragment used to look up strings and the LoginSettingBean holding the
 * verification types.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.topgo.bean.LoginSettingBean;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianFragment;
import com.byteplus.sealsuite.R;
import com.google.android.material.tabs.TabLayout;
import kotlin.jvm.internal.Intrinsics;

public final class TabsBinder {
    public RecyclerView.Adapter adapter;
    public boolean attached;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final DayWheelListener tabConfig;

    public TabsBinder(TabLayout tabLayout, ViewPager2 viewPager, DayWheelListener tabConfig) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabConfig = tabConfig;
    }

    public final void populateTabs() {
        TabLayout tabLayout = this.tabLayout;
        tabLayout.removeAllTabs();
        RecyclerView.Adapter adapter = this.adapter;
        // With no adapter the layout is left empty, since tabs were already removed above.
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                DayWheelListener tabConfig = this.tabConfig;
                LoginV2FeilianFragment fragment = (LoginV2FeilianFragment) tabConfig.getTarget();
                LoginSettingBean loginSettingBean = (LoginSettingBean) tabConfig.getExtra();
                // loginVerifyType must have at least itemCount entries, since index i is read for
                // each tab.
                Logger2.logInfo("LoginV2FeilianFragment", "tab title = " + ((String) loginSettingBean.loginVerifyType.get(i)));
                Object verifyType = loginSettingBean.loginVerifyType.get(i);
                Intrinsics.checkNotNullExpressionValue(verifyType, "get(...)");
                // Tab text depends on the verification type; unknown types get an empty title
                String title;
                switch ((String) verifyType) {
                    case "password":
                        title = fragment.getString(R.string.login_v2_verify_account);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        break;
                    case "email":
                        title = fragment.getString(R.string.login_v2_verify_email);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        break;
                    case "mobile":
                        title = fragment.getString(R.string.login_v2_verify_mobile);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        break;
                    default:
                        title = "";
                        break;
                }
                tab.setText(title);
                // Only the first tab gets the styled title, applied before it is added.
                if (i == 0) {
                    LoginV2FeilianFragment.applyTabTitleStyle(tab, true);
                }
                // Tabs are added unselected so that selection is settled once, after the loop.
                tabLayout.addTab(tab, false);
            }
            if (itemCount > 0) {
                int lastIndex = tabLayout.getTabCount() - 1;
                // Clamp the pager position to the last tab, e.g. 3 tabs with pager item 5 selects
                // index 2.
                int selected = Math.min(this.viewPager.getCurrentItem(), lastIndex);
                // Selecting only on mismatch avoids re-selecting the already selected tab.
                if (selected != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(selected), true);
                }
            }
        }
    }
}
