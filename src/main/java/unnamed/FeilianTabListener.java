package unnamed;

import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianFragment;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.tabs.TabLayout;

/**
 * Styles the tab title as selected or unselected on each change. Reselecting a tab leaves the
 * style as it is.
 */
public final class FeilianTabListener implements TabLayout.OnTabSelectedListener {
    @Override // unnamed.TabSelectionListener
    public final void onTabReselected(com.google.android.material.tabs.b bVar) {
        Intrinsics.checkNotNullParameter(bVar, "tab");
    }

    @Override // unnamed.TabSelectionListener
    public final void onTabSelected(com.google.android.material.tabs.b bVar) {
        LoginV2FeilianFragment.applyTabTitleStyle(bVar, true);
    }

    @Override // unnamed.TabSelectionListener
    public final void onTabUnselected(com.google.android.material.tabs.b bVar) {
        LoginV2FeilianFragment.applyTabTitleStyle(bVar, false);
    }
}
