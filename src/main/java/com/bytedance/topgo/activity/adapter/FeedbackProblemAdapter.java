/*
 * Shows feedback problem choices where tapping one marks it as the single selected entry.
 * Selection lives in each bean's isSelected flag plus the adapter's mSelectedItem reference. The
 * click handler clears the old flag, sets the new one and redraws all rows, and updateUi turns
 * each flag into the selected state and text colour.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.bean.FeedbackProblemBean;
import com.byteplus.sealsuite.R;

import java.util.List;

public class FeedbackProblemAdapter extends BaseRecycleAdapter<FeedbackProblemBean> {
    private FeedbackProblemBean mSelectedItem;

    public FeedbackProblemAdapter(@NonNull List<FeedbackProblemBean> data) {
        super(data);
        // Starts with the first item as the selected reference without setting its isSelected
        // flag.
        mSelectedItem = getItem(0);
    }

    public FeedbackProblemBean getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new ProblemHolder(view);

    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.item_feedback_problem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProblemHolder) {
            ((ProblemHolder) holder).updateUi(getItem(position));
        }
    }

    public class ProblemHolder extends RecyclerView.ViewHolder {

        private FeedbackProblemBean mProblem;
        private TextView tvProblem;

        public ProblemHolder(View itemView) {
            super(itemView);
            tvProblem = itemView.findViewById(R.id.tv_problem);
            // Clearing the old flag before toggling means tapping the already selected item keeps
            // it selected: A is cleared to false, then toggled back to true. Tapping B while A is
            // selected leaves A false and B true.
            tvProblem.setOnClickListener(v -> {
                if (mSelectedItem != null) {
                    mSelectedItem.isSelected = false;
                }
                mProblem.isSelected = !mProblem.isSelected;
                mSelectedItem = mProblem;
                // A full redraw is needed because the previously selected row, possibly another
                // holder, must lose its highlight.
                notifyDataSetChanged();
            });
        }

        public void updateUi(FeedbackProblemBean news) {
            mProblem = news;
            // A null bean leaves the row's old text and state in place.
            if (news != null) {
                tvProblem.setText(news.name);
                tvProblem.setSelected(news.isSelected);
                tvProblem.setTextColor(itemView.getResources().getColor(news.isSelected ? R.color.blue_base : R.color.black));
            }
        }
    }
}
