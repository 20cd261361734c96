/*
 * Restyles tab titles as the selection changes. The newly selected tab gets the selected style and
 * the tab losing selection gets the unselected style, both through
 * LoginV2FeilianFragment.applyTabTitleStyle.
 */
package unnamed;

import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianFragment;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.tabs.TabLayout;

public final class FeilianTabListener implements TabLayout.OnTabSelectedListener {
    @Override // TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab bVar) {
        // Reselecting only checks that the tab is non-null and leaves its style as it is.
        Intrinsics.checkNotNullParameter(bVar, "tab");
    }

    @Override // TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab bVar) {
        LoginV2FeilianFragment.applyTabTitleStyle(bVar, true);
    }

    @Override // TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab bVar) {
        LoginV2FeilianFragment.applyTabTitleStyle(bVar, false);
    }
}
