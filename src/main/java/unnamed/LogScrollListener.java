/*
 * Scroll listener of the account log list that marks the wrapper as loading and asks the
 * fragment's view model for another page.
 */
package unnamed;

import com.bytedance.topgo.activity.adapter.LoadMoreWrapper;
import com.bytedance.topgo.fragment.AccountLogFragment;

/**
 * Loads the next page of the account log when the list is scrolled to its end, unless the end
 * has been reached. Pages are asked for as the first load does: 20 entries, after those loaded.
 */
public final class LogScrollListener extends LoadMoreWrapper.EndlessRecycleViewOnScrollListener {
    public final AccountLogFragment fragment;

    public LogScrollListener(AccountLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Once the wrapper reports LOADING_END, scrolling to the end requests nothing more.
        if (fragment.loadMoreWrapper.getLoadState() == LoadMoreWrapper.LOADING_END) {
            return;
        }
        fragment.loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
        // The second argument is the count already held, so with logListBean.count at 40 this
        // calls getLogList(20, 40, 0, 0).
        fragment.viewModel.getLogList(20, fragment.logListBean.count, 0, 0);
    }
}
