/*
 * Single-method callback that receives a ja1 through onLoadMore and returns nothing.
 */
package unnamed;

public interface OnLoadMoreListener {
    void onLoadMore(ja1 refreshLayout);
}
