/*
 * RecyclerView adapter that shows one row per LoginAuthOrder in the list it is given.
 * onCreateViewHolder inflates the row layout and checks that the auth icon, arrow and name views
 * all exist before wrapping them in an AuthViewHolder. onBindViewHolder stores the order on the
 * holder and sets the name. It loads a remote icon with a placeholder when the order's auth info
 * has a non-empty icon, and the local small icon otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.LoginAuthOrder;
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class LoginAuthAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount reads this list's current size, and onBindViewHolder indexes it directly by
     * adapter position.
     */
    public final ArrayList orders;
    public DayWheelListener delegate;

    public LoginAuthAdapter(ArrayList orders) {
        this.orders = orders;
    }

    @Override
    public final int getItemCount() {
        return this.orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNull(holder, "holder");
        LoginAuthOrder order = (LoginAuthOrder)this.orders.get(position);
        AuthViewHolder viewHolder = (AuthViewHolder)holder;
        Intrinsics.checkNotNull(order, "item");
        viewHolder.order = order;
        ThirdPartyLoginInfoBean authInfo = order.getAuthInfo();
        ViewBindingHolder binding = viewHolder.binding;
        String icon;
        // Null auth info, a null icon and an empty icon string all fall back to the order's small
        // icon resource.
        if(authInfo != null && (icon = authInfo.getIcon()) != null && icon.length() > 0) {
            CacheManager loader = CacheManager.from((ConstraintLayout)binding.primary);
            ThirdPartyLoginInfoBean currentAuthInfo = order.getAuthInfo();
            String iconUrl = currentAuthInfo != null ? currentAuthInfo.getIcon() : null;
            loader.loadWithPlaceholder((ImageView)binding.secondary, R.drawable.ic_avatar_placeholder, iconUrl);
        }
        else {
            CacheManager.from((ConstraintLayout)binding.primary).loadResource((ImageView)binding.secondary, order.getSmallIcon());
        }
        ((TextView)binding.tertiary).setText(order.getName());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNull(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_login_v2_auth_bottom_sheet, parent, false);
        // missingId always names the view being looked up at that moment, so the exception reports
        // the first absent one. For example, with iv_auth present and iv_right_arr missing, the
        // message names iv_right_arr.
        int missingId = R.id.iv_auth;
        ImageView authIcon = (ImageView)ViewBindings.findChildViewById(view, R.id.iv_auth);
        if(authIcon != null) {
            missingId = R.id.iv_right_arr;
            // The arrow only has to exist; it is not kept in the binding.
            if(((ImageView)ViewBindings.findChildViewById(view, R.id.iv_right_arr)) != null) {
                missingId = R.id.tv_auth_name;
                TextView authName = (TextView)ViewBindings.findChildViewById(view, R.id.tv_auth_name);
                if(authName != null) {
                    ConstraintLayout layout = (ConstraintLayout)view;
                    return new AuthViewHolder(this, new ViewBindingHolder(19, layout, authIcon, authName));
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }
}
