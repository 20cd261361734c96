/*
 * Base for adapters whose subclasses supply a layout per view type and build holders from the
 * inflated view. The list passed to the constructor is kept by reference and exposed unchanged
 * through getData and getItem. A null list counts as zero items.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> list;

    /**
     * Receives a view already inflated from getLayout for the same view type.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(View view, int i);

    @LayoutRes
    public abstract int getLayout(int i);

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent so layout params apply, but not attached. RecyclerView attaches
        // it later.
        return onCreateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayout(i), viewGroup, false), i);
    }

    public BaseRecycleAdapter(@NonNull List<T> list) {
        this.list = list;
    }

    @NonNull
    public List<T> getData() {
        return this.list;
    }

    public T getItem(int i) {
        return this.list.get(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<T> list = this.list;
        // A null list reports zero items, and isEmpty relies on this, but getItem still needs a
        // non-null list.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }
}
