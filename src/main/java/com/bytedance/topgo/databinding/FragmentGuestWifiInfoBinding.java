/*
 * Holds the views of the guest Wi-Fi list page: inflate builds the layout once and looks up the
 * refresh layout and the list, so callers read these fields instead of calling findViewById again.
 */
package com.bytedance.topgo.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of fragment_guest_wifi_info.
 */
public final class FragmentGuestWifiInfoBinding implements ViewBinding {
    public final View rootView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvList;

    private FragmentGuestWifiInfoBinding(View rootView) {
        this.rootView = rootView;
        this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
        this.rvList = rootView.findViewById(R.id.rv_list);
    }

    public static FragmentGuestWifiInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is attached nowhere and the root's
        // XML layout parameters are not applied; the caller adds the view to its container.
        return new FragmentGuestWifiInfoBinding(inflater.inflate(R.layout.fragment_guest_wifi_info, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
