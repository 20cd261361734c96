/*
 * Callback that receives a refresh layout together with its previous and new RefreshState.
 */
package unnamed;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface StateChangeListener {
    public void onStateChanged(RefreshLayoutView refreshLayout, RefreshState oldState, RefreshState newState);
}
