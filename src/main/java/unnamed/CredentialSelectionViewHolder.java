/*
 * RecyclerView row holder for one credential selection item; it keeps the row's binding and
 * current item, and sends clicks on the row's root view to the adapter through a ClickDispatcher
 * with kind 23.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.fido_sdk.api.IAuthApi;

public final class CredentialSelectionViewHolder extends RecyclerView.ViewHolder {
    public IAuthApi.CredentialSelectionItem item;
    public final CredentialItemBinding binding;

    public CredentialSelectionViewHolder(final CredentialSelectionAdapter credentialSelectionAdapter, CredentialItemBinding credentialItemBinding) {
        super(credentialItemBinding.root);
        this.binding = credentialItemBinding;
        credentialItemBinding.root.setOnClickListener(new ClickDispatcher(23, this, credentialSelectionAdapter));
    }
}
