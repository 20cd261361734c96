/*
 * Routes a click on one credential row to the adapter's rename or delete handler. The row's item
 * is bound when the listener is created, so each row gets its own listener.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.passkey.adapter.PasskeyListAdapter;
import com.bytedance.topgo.passkey.bean.PasskeyItemBean;

/**
 * Click on a credential row's actions; kind 0 is rename, 1 is delete.
 */
public final class PasskeyClickListener implements View.OnClickListener {
    private final PasskeyListAdapter adapter;
    private final PasskeyItemBean item;
    /**
     * Set once in the constructor; it does not change from one click to the next.
     */
    private final int kind;

    public PasskeyClickListener(PasskeyListAdapter adapter, PasskeyItemBean item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 is handled as delete.
        if (this.kind == 0) {
            PasskeyListAdapter.PasskeyItemViewHolder.renameClicked(this.adapter, this.item, view);
        } else {
            PasskeyListAdapter.PasskeyItemViewHolder.deleteClicked(this.adapter, this.item, view);
        }
    }
}
