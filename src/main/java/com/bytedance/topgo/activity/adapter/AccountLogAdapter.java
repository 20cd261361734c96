/*
 * Shows account operation log entries, with module, message and creation time each in its own
 * TextView, and passes a tapped row's LogItem to a listener. The list given to the constructor is
 * used by reference, not copied, so the adapter sees any changes the caller makes to it. The
 * listener must be set before a row can be clicked.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.bean.LogListBean;
import com.byteplus.sealsuite.R;

import java.util.List;

import unnamed.ClickDispatcher;
import unnamed.LogUtils;

public class AccountLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller. getItemCount and onBindViewHolder read it directly.
     */
    private List<LogListBean.LogItem> logItems;

    /**
     * handleItemClick calls this without a null check, so it must be set before a row is clicked,
     * or the click throws NullPointerException.
     */
    private AccountLogAdapter.OnItemClickedListener onClickListener;


    public abstract static class OnItemClickedListener {

        public abstract void onItemClick(LogListBean.LogItem logItem);
    }


    public AccountLogAdapter(List<LogListBean.LogItem> logItems) {
        this.logItems = logItems;
    }

    /**
     * Receives the item captured when the row was bound, not the row's current position.
     */
    public static void handleItemClick(AccountLogAdapter adapter, LogListBean.LogItem item, View view) {
        adapter.onClickListener.onItemClick(item);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LogUtils.inflateView(viewGroup, R.layout.item_account_operation_log, viewGroup, false);

        return new LogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LogListBean.LogItem item = logItems.get(i);
        AccountLogAdapter.LogViewHolder holder = (AccountLogAdapter.LogViewHolder) viewHolder;
        setItem(holder, item);
    }

    private void setItem(AccountLogAdapter.LogViewHolder holder, LogListBean.LogItem item) {
        // A new dispatcher is made on each bind, which replaces the recycled row's old listener so
        // the click refers to the item just bound.
        holder.itemView.setOnClickListener(new ClickDispatcher(1, this, item));

        holder.title.setText(item.module);
        holder.msg.setText(item.messages);
        holder.when.setText(item.created_at);
    }

    @Override
    public int getItemCount() {
        return logItems.size();
    }

    public void setOnItemClickListener(OnItemClickedListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Looks up the three text views once per holder, and binding then reuses them.
     */
    public static class LogViewHolder extends RecyclerView.ViewHolder {
        public TextView title, msg, when;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_log_item_title);
            msg = itemView.findViewById(R.id.tv_log_item_msg);
            when = itemView.findViewById(R.id.tv_log_item_when);
        }
    }
}
