/*
 * Lists the available login methods as rows with an icon and a name, and hands the tapped
 * LoginAuthOrder to a ResultCallback. submitList copies the given entries into the adapter's own
 * list and redraws everything. onBindViewHolder passes each entry to its holder, whose bind takes
 * the label from getLoginName. The icon comes from the entry's remote icon URL if there is one, or
 * else from a local drawable chosen by getLoginIcon. The custom LDAP name set by
 * updateCustomLdapName is read only during bind.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.LoginAuthOrder;
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.ItemLoginAuthLayoutBinding;
import unnamed.LogUtils;
import unnamed.ResultCallback;

public final class LoginAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final class LoginAuthViewHolder extends RecyclerView.ViewHolder {
        private final ItemLoginAuthLayoutBinding binding;
        /**
         * Set by bind and read by the click handler; it is null until the first bind, and until
         * then clicks are ignored.
         */
        private LoginAuthOrder mItem;

        public LoginAuthViewHolder(@NonNull ItemLoginAuthLayoutBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            binding.rootView.setOnClickListener(view -> onItemClick(this, LoginAuthAdapter.this, view));
        }

        private static final void onItemClick(LoginAuthViewHolder holder, LoginAuthAdapter adapter, View view) {
            if (holder.mItem != null) {
                // The callback is read from the adapter at click time, so one set after rows exist
                // still applies.
                ResultCallback listener = adapter.mListener;
                if (listener != null) {
                    listener.onResult(holder.mItem);
                }
            }
        }

        public final void bind(@NonNull LoginAuthOrder item) {
            mItem = item;
            String name = getLoginName(item.getAuth(), item.getAuthInfo());
            binding.tvAuth.setText(name);

            ThirdPartyLoginInfoBean loginInfo = item.getAuthInfo();
            if (loginInfo != null) {
                String iconUrl = loginInfo.getIcon();
                // A non-empty server icon wins: it loads with the avatar placeholder, and the
                // early return keeps the local icon below from overwriting it.
                if (iconUrl != null && iconUrl.length() > 0) {
                    CacheManager.with(binding.rootView).load(binding.ivAuth, R.drawable.ic_avatar_placeholder, loginInfo.getIcon());
                    return;
                }
            }
            // Fallback when there is no authInfo or its icon is null or empty; an unrecognised
            // type yields id 0.
            int icon = getLoginIcon(item.getAuth());
            CacheManager.with(binding.rootView).loadResource(binding.ivAuth, icon);
        }
    }

    private final ArrayList<LoginAuthOrder> mList = new ArrayList<>();
    /**
     * Optional display name for the ldap method, used only when non-empty.
     */
    private String customLdapName;

    private ResultCallback mListener;

    private final int getLoginIcon(String authtype) {
        // Stays 0 for any type not listed. Both lark and larksuite map to the same drawable, and
        // get_more has an icon here but no entry in getLoginName.
        int iconId = 0;
        if ("feilian".equals(authtype)) {
            iconId = R.drawable.ic_auth_feilian;
        } else if ("ldap".equals(authtype)) {
            iconId = R.drawable.ic_auth_ldap;
        } else if ("lark".equals(authtype)) {
            iconId = R.drawable.ic_login_v2_quic_feishu;
        } else if ("weixin".equals(authtype)) {
            iconId = R.drawable.ic_login_v2_quic_weixin;
        } else if ("dingtalk".equals(authtype)) {
            iconId = R.drawable.ic_login_v2_quic_dingtalk;
        } else if ("aad".equals(authtype)) {
            iconId = R.drawable.ic_login_v2_quic_aad;
        } else if ("authing".equals(authtype)) {
            iconId = R.drawable.ic_login_v2_quic_authing;
        } else if ("larksuite".equals(authtype)) {
            iconId = R.drawable.ic_login_v2_quic_feishu;
        } else if ("okta".equals(authtype)) {
            iconId = R.drawable.ic_auth_okta;
        } else if ("radius".equals(authtype)) {
            iconId = R.drawable.ic_auth_radius;
        } else if ("passkey".equals(authtype)) {
            iconId = R.drawable.ic_auth_passkey;
        } else if ("mobile_auth".equals(authtype)) {
            iconId = R.drawable.ic_auth_scan_pc;

        } else if ("get_more".equals(authtype)) {
            iconId = R.drawable.ic_auth_more;
        }

        return iconId;
    }

    private final String getLoginName(String authtype, ThirdPartyLoginInfoBean authInfo) {
        String name = "";
        // A non-empty abbreviation from authInfo overrides every type-specific name, including the
        // custom LDAP name.
        if (authInfo != null && authInfo.getAbbreviation() != null && authInfo.getAbbreviation().length() > 0) {
            name = authInfo.getAbbreviation();
        } else if ("feilian".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.app_name);
        } else if ("ldap".equals(authtype)) {
            // For ldap, customLdapName takes precedence over the localized default when it is
            // non-empty.
            if (customLdapName != null && customLdapName.length() != 0) {
                name = customLdapName;
            } else {
                name = TopGoApplication.i18nResources.getString(R.string.login_auth_ldap);
            }
        } else if ("lark".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_lark);
        } else if ("weixin".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_weixin);
        } else if ("dingtalk".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_dingtalk);
        } else if ("aad".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_aad);
        } else if ("authing".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_authing);
        } else if ("larksuite".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_larksuite);
        } else if ("okta".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_okta);
        } else if ("radius".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_radius);
        } else if ("passkey".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_auth_passkey);
        } else if ("mobile_auth".equals(authtype)) {
            name = TopGoApplication.i18nResources.getString(R.string.login_v2_auth_scan_pc);
        }
        // Stays empty for get_more and for any unknown type that has no abbreviation.
        return name;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions map straight onto mList, since the adapter adds no extra rows.
        LoginAuthOrder item = mList.get(position);
        LoginAuthViewHolder userHolder = (LoginAuthViewHolder) holder;
        userHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LogUtils.inflateView(parent, R.layout.item_login_auth_layout, parent, false);
        // missingId names the view being looked up, so the exception reports whichever required
        // child was absent.
        int missingId = R.id.iv_auth;
        ImageView ivAuth = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_auth);
        if (ivAuth != null) {
            missingId = R.id.tv_auth;
            TextView tvAuth = (TextView) ViewBindings.findChildViewById(view, R.id.tv_auth);
            if (tvAuth != null) {
                ConstraintLayout layout = (ConstraintLayout) view;
                ItemLoginAuthLayoutBinding binding = new ItemLoginAuthLayoutBinding(layout, ivAuth, tvAuth);
                return new LoginAuthViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final void setOnItemClickListener(ResultCallback listener) {
        mListener = listener;
    }

    public final void submitList(@NonNull List<LoginAuthOrder> list) {
        // The adapter keeps its own list, so later changes to the caller's list have no effect
        // until submitList is called again; notifyDataSetChanged then rebinds every row.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public final void updateCustomLdapName(String name) {
        // Does not notify the adapter, so rows already on screen keep their old LDAP name until
        // they are bound again, for example after submitList.
        customLdapName = name;
    }
}
