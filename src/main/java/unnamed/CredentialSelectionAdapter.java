/*
 * Supplies RecyclerView rows for a list of credential selection items, one row per list entry.
 * onCreateViewHolder inflates the row layout, checks that its two image views and its label exist,
 * and wraps the root and label in a binding. onBindViewHolder stores the item on the holder and
 * shows its getOtherUI text in that label.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.fido_sdk.api.IAuthApi;
import com.byteplus.sealsuite.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CredentialSelectionAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference and read on every getItemCount and bind call, so it must not be null
     * (checked in the constructor).
     */
    public final List authList;
    public ResultCallback selectedItem;

    public CredentialSelectionAdapter(List list) {
        Intrinsics.checkNotNullParameter(list, "authList");
        this.authList = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.authList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Position i indexes authList directly, so it must be below getItemCount(). The cast
        // assumes every entry is an IAuthApi.CredentialSelectionItem.
        IAuthApi.CredentialSelectionItem credentialSelectionItem = (IAuthApi.CredentialSelectionItem) this.authList.get(i);
        // Holders passed here are built by onCreateViewHolder below, which creates only
        // CredentialSelectionViewHolder, so this cast matches.
        CredentialSelectionViewHolder credentialViewHolder = (CredentialSelectionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(credentialSelectionItem, "item");
        credentialViewHolder.item = credentialSelectionItem;
        credentialViewHolder.binding.labelView.setText(credentialSelectionItem.getOtherUI());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LogUtils.inflateView(viewGroup, R.layout.item_login_v2_passkey_bottom_sheet, viewGroup, false);
        // i2 holds the ID checked most recently, so the exception names the first view found
        // missing. For example, if iv_right_arr is absent, i2 is R.id.iv_right_arr when the throw
        // runs.
        int i2 = R.id.iv_auth;
        // The two image views are only checked for presence. The binding keeps just the root
        // layout and the label.
        if (((ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_auth)) != null) {
            i2 = R.id.iv_right_arr;
            if (((ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_right_arr)) != null) {
                i2 = R.id.tv_auth_name;
                TextView textView = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_auth_name);
                if (textView != null) {
                    return new CredentialSelectionViewHolder(this, new CredentialItemBinding((ConstraintLayout) itemView, textView));
                }
            }
        }
        // Reached when any of the three views is null; the message turns i2 into its resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(i2)));
    }
}
