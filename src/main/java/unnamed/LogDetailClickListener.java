/*
 * Click handler for the account log detail screen, with kind choosing the action: 0 pops the back
 * stack, 1 toggles the extra log content section, and any other value toggles the extra device
 * section.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.fragment.AccountLogDetailFragment;
import com.byteplus.sealsuite.R;

public final class LogDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final AccountLogDetailFragment fragment;

    public LogDetailClickListener(AccountLogDetailFragment accountLogDetailFragment, int i) {
        this.kind = i;
        this.fragment = accountLogDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.navController.popBackStack();
                return;
            case 1:
                AccountLogDetailFragment accountLogDetailFragment = this.fragment;
                // The flag is flipped first. When the section opens, the arrow points up and the
                // text becomes VISIBLE (0); when it closes, the arrow points down and the text
                // becomes GONE (8).
                boolean z = accountLogDetailFragment.isNavigating;
                accountLogDetailFragment.isNavigating = !z;
                accountLogDetailFragment.binding.ivLogMore.setImageResource(!z ? R.drawable.ic_arr_up : R.drawable.ic_arr_down);
                this.fragment.binding.tvLogDetailContentMore.setVisibility(this.fragment.isNavigating ? 0 : 8);
                return;
            default:
                AccountLogDetailFragment accountLogDetailFragment2 = this.fragment;
                // isBound serves as the open state of the device section, with the same arrow and
                // visibility rules as kind 1.
                boolean z2 = accountLogDetailFragment2.isBound;
                accountLogDetailFragment2.isBound = !z2;
                accountLogDetailFragment2.binding.ivLogMoreDevice.setImageResource(!z2 ? R.drawable.ic_arr_up : R.drawable.ic_arr_down);
                this.fragment.binding.tvLogDetailContentMoreDevice.setVisibility(this.fragment.isBound ? 0 : 8);
                return;
        }
    }
}
