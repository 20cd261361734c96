/*
 * Shows security check items in a RecyclerView. Each row shows a looping loading animation while
 * its check is pending, and a colored result icon once it is done. The adapter keeps the caller's
 * list by reference. setItemChecked flips one item's isChecked flag, and setSecurityCheckResult
 * swaps in a whole new list and redraws. setItem chooses the look from isChecked and, once the
 * item is checked, from its result level.
 */
package com.bytedance.topgo.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.topgo.bean.SecurityCheckItemBean;
import com.byteplus.sealsuite.R;

import java.util.List;

import unnamed.LogUtils;

public class SecurityCheckAdapter extends RecyclerView.Adapter<SecurityCheckAdapter.securityCheckViewHolder> {
    /**
     * Held by reference and read directly by getItemCount and binding, so it must be non-null
     * before the list is shown.
     */
    private List<SecurityCheckItemBean> securityCheckList = null;
    private Context ctx;

    public SecurityCheckAdapter(Context ctx, List<SecurityCheckItemBean> securityCheckList) {
        this.ctx = ctx;
        this.securityCheckList = securityCheckList;
    }

    /**
     * Ids are simply positions.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return securityCheckList.size();
    }

    @NonNull
    @Override
    public securityCheckViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LogUtils.inflateView(viewGroup, R.layout.item_security_check, viewGroup, false);
        return new securityCheckViewHolder(view);
    }

    private void setItem(securityCheckViewHolder holder, SecurityCheckItemBean item) {

        // Unchecked items show the title, a default description and the animation, with the result
        // icon hidden.
        if (!item.isChecked) {
            // loading
            holder.tv_label.setText(item.title);
            holder.tv_label.setTextColor(Color.parseColor("#FF1D2129"));
            holder.tv_desp.setText(ctx.getString(R.string.security_check_item_desp_default));
            holder.tv_desp.setTextColor(Color.parseColor("#FFAFB4BB"));
            holder.iv_status.setVisibility(View.GONE);
            holder.iv_status_loading.setVisibility(View.VISIBLE);
            // Reset and reload the animation, start it at progress 0 and repeat it without end
            // (-1), so every bind restarts the loop.
            holder.iv_status_loading.clearAnimation();
            holder.iv_status_loading.setAnimation(R.raw.loading);
            holder.iv_status_loading.setProgress(0);                     // 开始播放的帧数
            holder.iv_status_loading.setRepeatCount(-1);            // 设置重复次数
            holder.iv_status_loading.playAnimation();
            return;
        }
        // Once checked, the animation is cleared and hidden, and the result icon is shown in its
        // place.
        holder.iv_status_loading.clearAnimation();

        holder.tv_label.setText(item.title);
        holder.tv_desp.setText(item.desp);

        holder.iv_status_loading.setVisibility(View.GONE);
        holder.iv_status.setVisibility(View.VISIBLE);
        // Results 1, 2 and 3 pick the low, medium and high styling; any other value, such as 0 or
        // 7, falls to default and gets the ok styling.
        switch (item.result) {
            default: // ok
                holder.iv_status.setImageResource(R.drawable.risk_ok);
                holder.tv_label.setTextColor(Color.parseColor("#FF59B377"));
                holder.tv_desp.setTextColor(Color.parseColor("#FF999999"));
                break;
            case 1: // low
                holder.iv_status.setImageResource(R.drawable.risk_low);
                holder.tv_label.setTextColor(Color.parseColor("#FFFFAA00"));
                holder.tv_desp.setTextColor(Color.parseColor("#FF333333"));
                break;
            case 2: // medium
                holder.iv_status.setImageResource(R.drawable.risk_medium);
                holder.tv_label.setTextColor(Color.parseColor("#FFFF7340"));
                holder.tv_desp.setTextColor(Color.parseColor("#FF333333"));
                break;
            case 3: // high
                holder.iv_status.setImageResource(R.drawable.risk_high);
                holder.tv_label.setTextColor(Color.parseColor("#FFCC2929"));
                holder.tv_desp.setTextColor(Color.parseColor("#FF333333"));
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull securityCheckViewHolder holder, int i) {
        setItem(holder, securityCheckList.get(i));
    }

    /**
     * Changes only the flag, with no notify call here; the row shows the change the next time it
     * is bound.
     */
    public void setItemChecked(int item, boolean isChecked) {
        securityCheckList.get(item).isChecked = isChecked;
    }

    public void setSecurityCheckResult(List<SecurityCheckItemBean> resultList) {
        securityCheckList = resultList;
        notifyDataSetChanged();
    }

    /**
     * Looks up its four child views by id once, when the holder is created.
     */
    public static class securityCheckViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_label;
        public TextView tv_desp;
        public ImageView iv_status;

        public LottieAnimationView iv_status_loading;
        public securityCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_desp = itemView.findViewById(R.id.tv_desp);
            iv_status = itemView.findViewById(R.id.iv_status);
            iv_status_loading = itemView.findViewById(R.id.iv_status_loading);
        }
    }
}
