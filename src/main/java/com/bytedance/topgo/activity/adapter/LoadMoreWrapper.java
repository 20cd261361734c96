/*
 * Wraps another RecyclerView adapter and appends one footer row that shows a loading indicator,
 * nothing, or an end-of-list message, depending on loadState. Every position except the last goes
 * unchanged to the wrapped adapter, so wrapped positions need no offset. The nested scroll
 * listener decides when to ask for more data. The caller then sets LOADING, and after loading sets
 * LOADING_COMPLETE or LOADING_END, and each of these rebinds the whole list.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.byteplus.sealsuite.R;

import unnamed.LogUtils;

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //item
    private static final int TYPE_ITEM = 1;
    //footView
    private static final int TYPE_FOOTER = 2;

    /**
     * 正在加载  即上拉之后的加载 type 1 loading ； 2 complete ; 3 end
     **/
    public static final int LOADING = 1;//正在加载
    public static final int LOADING_COMPLETE = 2;//加载完成
    public static final int LOADING_END = 3;             //显示已经到底 还是当前页面


    //加载状态
    private int loadState = LOADING_COMPLETE;//默认为加载完成

    //适配器   被包装的适配器
    private RecyclerView.Adapter adapter;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        //被包装的条目数加上底部 footer
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //判断当前的位置
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds every row, not just the footer, so the new state shows at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A state other than the three constants leaves the footer views as they were last
            // bound.
            switch (loadState) {
                case LOADING://正在加载更多
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE://加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END://显示已经到底 还是当前页面
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //通过父布局填充 自定义布局
        if (viewType == TYPE_FOOTER) {
            View view = LogUtils.inflateView(parent, R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        // The wrapped adapter receives TYPE_ITEM (1) here, not a view type of its own.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        TextView tvLoading;
        ProgressBar pbLoading;
        LinearLayout llEnd;

        public FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * Implement it to load the data
     */
    public static abstract class EndlessRecycleViewOnScrollListener extends RecyclerView.OnScrollListener {

        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Requires a LinearLayoutManager, or the cast fails. Loading fires only when scrolling
            // stops with the last row fully visible and the last scroll moved forward (dy > 0);
            // with the wrapper attached, that last row is the footer. loadState is not checked
            // here, so each such stop at the end calls onLoadMore again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 &&
                    isSlidingUpward) {
                //加载更多
                onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Overwritten on every scroll callback, so a final callback with dy of 0 or less
            // clears it and the next idle state does not load.
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }
}
