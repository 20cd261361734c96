/*
 * Supplies one ViewPager2 page per login-type string, creating an email, mobile or password
 * fragment for each position on demand.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianEmailFragment;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianMobileFragment;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class LoginTypePagerAdapter extends FragmentStateAdapter {

    /**
     * The list is kept by reference, so later changes to the caller's list change the page count
     * and contents.
     */
    public final ArrayList<String> loginTypes;

    public LoginTypePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, ArrayList<String> data) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(lifecycle, "lifecyle");
        Intrinsics.checkNotNullParameter(data, "data");
        this.loginTypes = data;
    }

    // Unknown login types fall back to the password page.
    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int position) {
        String str = this.loginTypes.get(position);
        // The hash constants are a switch-on-string form: each is only a pre-check, and the equals
        // call after it confirms the match, so a colliding string still reaches the fallback.
        int hashCode = str.hashCode();
        if (hashCode != -1068855134) {
            if (hashCode != 96619420) {
                if (hashCode == 1216985755 && str.equals("password")) {
                    return new LoginV2FeilianPwdFragment();
                }
            } else if (str.equals("email")) {
                return new LoginV2FeilianEmailFragment();
            }
        } else if (str.equals("mobile")) {
            return new LoginV2FeilianMobileFragment();
        }
        return new LoginV2FeilianPwdFragment();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The page count equals the list size, so an empty list shows no pages.
        return this.loginTypes.size();
    }
}
