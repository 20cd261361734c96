/*
 * Shows the account's log entries in a list that loads more as it grows. onCreate gets the
 * AccountViewModel scoped to the host activity and observes its logList. onViewCreated wraps an
 * AccountLogAdapter, built over logListBean.items, in a LoadMoreWrapper, attaches scroll and
 * item-click listeners, sets the wrapper's load state, and asks the view model for the first
 * batch.
 */
package com.bytedance.topgo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.activity.adapter.AccountLogAdapter;
import com.bytedance.topgo.activity.adapter.LoadMoreWrapper;
import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.viewmodel.AccountViewModel;
import com.byteplus.sealsuite.R;

import unnamed.BaseFragment;
import unnamed.FragmentResultObserver;
import unnamed.LogItemClickListener;
import unnamed.LogScrollListener;
import unnamed.RouteClickListener;

public class AccountLogFragment extends BaseFragment {
    public FragmentActivity activity;
    public LoadMoreWrapper loadMoreWrapper;
    public NavController navController;
    public AccountViewModel viewModel;
    /**
     * Final, so one bean lasts for the whole life of the fragment; its items list is what the
     * adapter is built from.
     */
    public final LogListBean logListBean = new LogListBean();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Activity scope means other fragments in the same activity get this same view model
        // instance and its LiveData.
        AccountViewModel accountViewModel = (AccountViewModel) ViewModelProviders.of(this.activity).get(AccountViewModel.class);
        this.viewModel = accountViewModel;
        if (accountViewModel != null) {
            // The observer is bound to this fragment's lifecycle, so it receives updates only
            // while the fragment is started. It is registered before any request is made.
            accountViewModel.logList.observe(this, new FragmentResultObserver(this, 0));
        }
        // Resolved after the view model; this throws if the activity has no NavController on
        // account_nav_host.
        this.navController = Navigation.findNavController(this.activity, R.id.account_nav_host);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_account_log, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.toolbar_tv_id)).setText(R.string.account_home_item_log);
        View findViewById = view.findViewById(R.id.toolbar_rl_back);
        if (findViewById != null) {
            findViewById.setOnClickListener(new RouteClickListener(this, 0));
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.account_log_recycleView);
        AccountLogAdapter accountLogAdapter = new AccountLogAdapter(this.logListBean.items);
        // The RecyclerView receives the wrapper rather than the bare adapter, so list updates and
        // load state both go through loadMoreWrapper.
        this.loadMoreWrapper = new LoadMoreWrapper(accountLogAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(this.loadMoreWrapper);
        recyclerView.addOnScrollListener(new LogScrollListener(this));
        accountLogAdapter.setOnItemClickListener(new LogItemClickListener(this));
        this.loadMoreWrapper.setLoadState(1);
        // The first request is sent only after the adapter, wrapper and listeners exist, so any
        // result delivered to the logList observer finds them in place.
        this.viewModel.getLogList(20, 0, 0, 0);
    }
}
