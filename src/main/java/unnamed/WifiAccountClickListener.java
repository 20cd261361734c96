package unnamed;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.activity.adapter.GuestWifiAccountAdapter;
import com.bytedance.topgo.bean.WifiScanResultBean;

public final class WifiAccountClickListener extends GuestWifiAccountAdapter.OnItemClickedListener {

    public final AccountMobileBinding binding;
    public final GuestWifiDialogFragment presenter;
    public final RecyclerView.Adapter adapter;

    public WifiAccountClickListener(RecyclerView.Adapter adapter, GuestWifiDialogFragment presenter, AccountMobileBinding binding) {
        this.adapter = adapter;
        this.presenter = presenter;
        this.binding = binding;
    }

    @Override
    public final void onItemClick (WifiScanResultBean.WifiAccount account) {
        // The adapter is redrawn first so the list shows the new selection.
        adapter.notifyDataSetChanged();
        GuestWifiDialogFragment presenter = this.presenter;
        new WifiAccountHolder().setAccount(account);
        UiUtils.refresh(presenter.selectionView);
        // A null account means nothing is selected, and the button state is updated with false.
        boolean hasAccount = account != null;
        GuestWifiDialogFragment.updateButtonState(presenter.appContext, (Button) binding.button, hasAccount);
    }
}
