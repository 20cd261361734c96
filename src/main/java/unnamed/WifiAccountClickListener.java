/*
 * Handles a click on a guest Wi-Fi account. It refreshes the list, stores the account as the view
 * model's selection, and sets the auth button's state from whether an account was given.
 */
package unnamed;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.activity.adapter.GuestWifiAccountAdapter;
import com.bytedance.topgo.bean.WifiScanResultBean;

public final class WifiAccountClickListener extends GuestWifiAccountAdapter.OnItemClickedListener {

    public final ChooseBinding binding;
    public final GuestWifiDialogFragment presenter;
    public final RecyclerView.Adapter adapter;

    public WifiAccountClickListener(RecyclerView.Adapter adapter, GuestWifiDialogFragment presenter, ChooseBinding binding) {
        this.adapter = adapter;
        this.presenter = presenter;
        this.binding = binding;
    }

    @Override
    public final void onItemClick (WifiScanResultBean.WifiAccount account) {
        // notifyDataSetChanged rebinds every row, not only the clicked one.
        adapter.notifyDataSetChanged();
        GuestWifiDialogFragment presenter = this.presenter;
        // The clicked account becomes the one the auth button sends.
        presenter.getViewModel().setSelectedGuestAccount(account);
        // A null account is still stored as the selection, and it passes false for the button
        // state.
        boolean hasAccount = account != null;
        GuestWifiDialogFragment.updateButtonState(presenter.appContext, binding.guestAuthBtn, hasAccount);
    }
}
