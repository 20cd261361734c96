/*
 * Custom ConstraintLayout that shows OTP entries in a RecyclerView, either collapsed to a fixed
 * number of rows or expanded to all of them, with an edit mode for deleting and reordering. The
 * full list lives in otpList. refreshList copies all of it, or only its first maxVisibleCount
 * items, into visibleOtpList, pushes that to the adapter and then has updateShowAllView set up the
 * show-all row. toggleShowAll moves the layout into or out of edit mode by reading isEditMode.
 * While editing it forces expansion. On exit it can copy reordered adapter data back and save the
 * new order on a background coroutine.
 */
package com.bytedance.topgo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.adapter.HomeOtpAdapter;
import com.bytedance.topgo.bean.OTPBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DatePickerBinding;
import unnamed.SaveAccountOrderCoroutineKt;
import unnamed.OtpSharedPrefs;
import unnamed.ListDividerDecoration;
import unnamed.ResultCallback;
import unnamed.Transformer;
import unnamed.CoroutineBuilders;
import unnamed.HomeOtpClickListener;
import unnamed.Logger2;
import unnamed.HomeOtpLayoutManager;
import unnamed.HomeOtpDragCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.Lazy;
import com.google.gson.Gson;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HomeOtpLayout extends ConstraintLayout {
    public final String tag;
    /**
     * Number of rows shown while collapsed. It is set to 1 in the constructor, so a collapsed view
     * shows at most the first entry.
     */
    public final int maxVisibleCount;
    /**
     * isExpanded chooses between the full and the truncated list in refreshList. wasExpanded holds
     * its value while edit mode forces expansion, and it is restored when editing ends.
     */
    public boolean isExpanded;
    public boolean wasExpanded;
    public boolean isEditMode;
    public final DatePickerBinding binding;
    public final Transformer otpProvider;
    public final HomeOtpAdapter adapter;
    /**
     * Full, ordered list of entries. visibleOtpList is rebuilt from it on every refreshList, and
     * visibleOtpList is the list handed to the adapter.
     */
    public ArrayList<OTPBean> otpList;
    public final ArrayList<OTPBean> visibleOtpList;
    /**
     * Holds the OtpSharedPrefs instance, which is created on the first getMOtpSp call and reused
     * afterwards.
     */
    public final Lazy otpSpLazy$delegate;
    /**
     * When true, leaving edit mode copies the adapter's current data back into both lists and
     * launches saveAccountOrder. The flag is then reset to false.
     */
    public boolean needsSync;

    public static final int DEFAULT_INDEX = 0;
    public ResultCallback onMoreClickListener;

    public final void refreshList() {
        TopGoApplication.getJsonConverter().toJson(this.otpList);

        String tag = this.tag;
        Logger2.formatTag(tag);
        Gson converter = TopGoApplication.getJsonConverter();
        converter.toJson(this.visibleOtpList);
        String tag2 = this.tag;
        Logger2.formatTag(tag2);
        // Example: with 3 entries and maxVisibleCount 1, expanded gives 3 rows and collapsed gives
        // only the first. With an empty otpList, both give 0 rows.
        if (this.isExpanded) {
            this.visibleOtpList.clear();
            this.visibleOtpList.addAll(this.otpList);
        } else {
            this.visibleOtpList.clear();
            // min keeps the loop inside lists shorter than the limit, so an empty list adds
            // nothing and never indexes past the end.
            int limit = Math.min(this.otpList.size(), this.maxVisibleCount);
            for (int i = 0; i < limit; ++i) {
                this.visibleOtpList.add(this.otpList.get(i));
            }
        }

        HomeOtpAdapter adapter = this.adapter;
        if (adapter != null) {
            // The adapter receives visibleOtpList together with the edit flag. The show-all row is
            // then updated, so list and row reflect the same isExpanded and isEditMode.
            adapter.updateData(this.visibleOtpList, this.isEditMode);
            updateShowAllView();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    /**
     * Branches on isEditMode without changing it. True enters the editing view and false leaves
     * it. Both paths end in refreshList, so rows and show-all state are rebuilt from the updated
     * flags.
     */
    public final void toggleShowAll() {
        if (this.isEditMode) {
            DatePickerBinding binding = this.binding;
            ((TextView) binding.fifth).setVisibility(View.VISIBLE);

            DatePickerBinding binding2 = this.binding;
            ((ImageView) binding2.second).setVisibility(View.GONE);

            // The current expansion is saved before being forced to true, so the state from before
            // editing can be restored on exit.
            this.wasExpanded = this.isExpanded;
            this.isExpanded = true;

            Iterator<OTPBean> iterator = this.otpList.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
            while (iterator.hasNext()) {
                OTPBean otp = iterator.next();
                Intrinsics.checkNotNullExpressionValue(otp, "next(...)");
                // Every entry is made visible for editing, and its prior visibility is kept in
                // lastShowState so the exit branch can put it back.
                otp.setLastShowState(otp.isOtpShow());
                otp.setOtpShow(true);
            }

        } else {
            DatePickerBinding binding = this.binding;
            ((TextView) binding.fifth).setVisibility(View.GONE);

            DatePickerBinding binding2 = this.binding;
            ((ImageView) binding2.second).setVisibility(View.VISIBLE);

            Iterator<OTPBean> iterator = this.otpList.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
            while (iterator.hasNext()) {
                OTPBean otp = iterator.next();
                Intrinsics.checkNotNullExpressionValue(otp, "next(...)");
                // Puts back each entry's visibility as it was saved when editing began.
                otp.setOtpShow(otp.getLastShowState());
            }

            // Copies the adapter's current order, which may differ after rows were moved, into
            // visibleOtpList first and then into otpList.
            if (this.needsSync) {
                this.visibleOtpList.clear();
                HomeOtpAdapter adapter = this.adapter;
                if (adapter != null) {
                    this.visibleOtpList.addAll(adapter.getData());
                    this.otpList.clear();

                    HomeOtpAdapter adapter2 = this.adapter;
                    if (adapter2 != null) {
                        this.otpList.addAll(adapter2.getData());
                        // Saving runs on the IO dispatcher in GlobalScope, so it is not tied to
                        // this view's lifetime and the UI does not wait for it. needsSync is
                        // cleared right after the launch, not when the save finishes.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> SaveAccountOrderCoroutineKt.saveAccountOrder(this, continuation));
                        this.needsSync = false;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            }
            // Expansion is restored only after the sync. refreshList below then trims
            // visibleOtpList to match.
            this.isExpanded = this.wasExpanded;
        }

        this.refreshList();
    }

    public final int getOTPCount() {
        return this.otpList.size();
    }

    public final OtpSharedPrefs getMOtpSp() {
        return (OtpSharedPrefs) this.otpSpLazy$delegate.getValue();
    }

    /**
     * Delete and verify listeners go straight to the adapter. The more-click listener is instead
     * stored on this layout.
     */
    public final void setOnDeleteClickListener(ResultCallback lisenter) {
        Intrinsics.checkNotNullParameter(lisenter, "lisenter");
        HomeOtpAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setOnDeleteClickListener(lisenter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

    }

    public final void setOnMoreClickListener(ResultCallback lisenter) {
        Intrinsics.checkNotNullParameter(lisenter, "lisenter");
        this.onMoreClickListener = lisenter;
    }

    public final void setOnNeedVerifyListener(ResultCallback lisenter) {
        Intrinsics.checkNotNullParameter(lisenter, "lisenter");
        HomeOtpAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setOnNeedVerifyListener(lisenter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

    }

    /**
     * Both arguments are null-checked, so creating the view with a null AttributeSet throws here.
     */
    public HomeOtpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.tag = "HomeOtpLayout";
        this.maxVisibleCount = 1;
        this.otpList = new ArrayList<>();
        this.visibleOtpList = new ArrayList<>();
        this.otpSpLazy$delegate = LazyKt.lazy(OtpSharedPrefs::new);

        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_otp_group, this, false);
        this.addView(view);

        // id always holds the view currently being looked up. When a lookup returns null, the
        // exception at the end names the missing resource.
        int id = R.id.iv_more;
        ImageView iv_more = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_more);
        if (iv_more != null) {
            id = R.id.iv_show_all;
            ImageView iv_show_all = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_show_all);
            if (iv_show_all != null) {
                id = R.id.layout_show_all;
                LinearLayout layout_show_all = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_show_all);
                if (layout_show_all != null) {
                    id = R.id.list_otp;
                    RecyclerView list_otp = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list_otp);
                    if (list_otp != null) {
                        id = R.id.tv_complete;
                        TextView tv_complete = (TextView) ViewBindings.findChildViewById(view, R.id.tv_complete);
                        if (tv_complete != null) {
                            id = R.id.tv_otp_title;
                            TextView tv_otp_title = (TextView) ViewBindings.findChildViewById(view, R.id.tv_otp_title);
                            if (tv_otp_title != null) {
                                id = R.id.tv_show_all;
                                TextView tv_show_all = (TextView) ViewBindings.findChildViewById(view, R.id.tv_show_all);
                                if (tv_show_all != null) {
                                    id = R.id.v_line_bottom;
                                    View v_line_bottom = ViewBindings.findChildViewById(view, R.id.v_line_bottom);
                                    if (v_line_bottom != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        this.binding = new DatePickerBinding(root, iv_more, iv_show_all, layout_show_all, list_otp, tv_complete, tv_show_all, v_line_bottom);
                                        // The three listeners share one class and differ only by
                                        // the index passed in: 0 for iv_more, 1 for the binding's
                                        // fifth TextView, 2 for its first LinearLayout.
                                        iv_more.setOnClickListener(new HomeOtpClickListener(this, 0));
                                        DatePickerBinding binding = this.binding;
                                        View.OnClickListener clickListener = new HomeOtpClickListener(this, 1);
                                        ((TextView) binding.fifth).setOnClickListener(clickListener);
                                        clickListener = new HomeOtpClickListener(this, 2);
                                        ((LinearLayout) binding.first).setOnClickListener(clickListener);
                                        // The OTP provider is fetched once and given to the
                                        // adapter, which starts with an empty list until
                                        // refreshList supplies data.
                                        this.otpProvider = CoroutineBuilders.getOtpProvider();
                                        Context layoutContext = this.getContext();
                                        HomeOtpLayoutManager layoutManager = new HomeOtpLayoutManager(layoutContext);
                                        ((RecyclerView) binding.fourth).setLayoutManager(layoutManager);
                                        ArrayList<OTPBean> emptyList = new ArrayList<>();
                                        Transformer provider = this.otpProvider;
                                        if (provider == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mOtpProvider");
                                            throw null;
                                        }
                                        this.adapter = new HomeOtpAdapter(emptyList, provider);
                                        RecyclerView recyclerView = (RecyclerView) binding.fourth;
                                        recyclerView.setAdapter(this.adapter);
                                        ListDividerDecoration divider = new ListDividerDecoration(0.5F, R.color.line_color);
                                        recyclerView.addItemDecoration(divider);
                                        // The ItemTouchHelper driven by HomeOtpDragCallback lets
                                        // rows be moved by touch. The adapter order it produces is
                                        // what toggleShowAll copies back when needsSync is set.
                                        new ItemTouchHelper(new HomeOtpDragCallback(this)).attachToRecyclerView((RecyclerView) binding.fourth);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the required child views is absent from layout_otp_group.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The show-all row and the bottom line are hidden in edit mode and whenever otpList has no
     * more than maxVisibleCount entries. Otherwise both are shown. Example: 1 entry hides them,
     * while 4 entries show them with text built from otp_show_all and the count 4.
     */
    public final void updateShowAllView() {
        DatePickerBinding binding;
        DatePickerBinding binding2;
        String result;
        Context layoutContext;
        if (this.isEditMode) {
            binding2 = this.binding;
            ((LinearLayout) binding2.first).setVisibility(View.GONE);

            binding = this.binding;
            ((View) binding.seventh).setVisibility(View.GONE);
        } else if (this.otpList.size() > this.maxVisibleCount) {
            binding2 = this.binding;
            if (binding2 != null) {
                ((LinearLayout) binding2.first).setVisibility(View.VISIBLE);
                binding = this.binding;
                if (binding != null) {
                    ((View) binding.seventh).setVisibility(View.VISIBLE);
                    // Expanded shows the apps_hide text with the up arrow. Collapsed shows the
                    // entry count with the down arrow.
                    if (this.isExpanded) {
                        binding2 = this.binding;
                        TextView showAllText;
                        if (binding2 != null) {
                            String hideText = this.getContext().getString(R.string.apps_hide);
                            showAllText = (TextView) binding2.sixth;
                            showAllText.setText(hideText);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }

                        binding = this.binding;
                        if (binding != null) {
                            ((ImageView) binding.third).setImageResource(R.drawable.ic_arr_up_otp);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    } else {
                        binding2 = this.binding;
                        TextView showAllText;
                        if (binding2 != null) {
                            layoutContext = this.getContext();
                            result = layoutContext.getString(R.string.otp_show_all, this.otpList.size());
                            showAllText = (TextView) binding2.sixth;
                            showAllText.setText(result);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }

                        binding = this.binding;
                        if (binding != null) {
                            ((ImageView) binding.third).setImageResource(R.drawable.ic_arr_down_otp);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    }

                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        } else {
            binding2 = this.binding;
            ((LinearLayout) binding2.first).setVisibility(View.GONE);

            binding = this.binding;
            ((View) binding.seventh).setVisibility(View.GONE);
        }
        return;
    }

    /**
     * Returns the orderBy of the first entry, or 0 for an empty list. This is the smallest order
     * only while otpList is sorted ascending.
     */
    public final int getMinOtpOrder() {
        if (this.otpList.isEmpty()) {
            return 0;
        } else {
            OTPBean[] otpArray = (OTPBean[]) ((OTPBean[]) ((Object[]) this.otpList.toArray(new OTPBean[0])));
            return otpArray[0].getOrderBy();
        }
    }

}
