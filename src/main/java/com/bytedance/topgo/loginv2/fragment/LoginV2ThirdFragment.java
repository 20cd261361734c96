/*
 * Shows a quick sign-in screen for a single third-party authentication option passed in through
 * the fragment arguments. onCreate reads the LoginAuthOrder, onCreateView inflates the layout and
 * builds the binding, and onViewCreated fills in the screen, so the binding must exist before
 * onViewCreated runs. The description always gets the app name. The icon and title come first from
 * the order's auth info when the server supplied them, and otherwise from local resources picked
 * by the auth key. The next button is wired last, whether or not an order was passed.
 */
package com.bytedance.topgo.loginv2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.LoginAuthOrder;
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

import unnamed.BaseFragment;
import unnamed.CacheManager;
import unnamed.RouteClickListener;
import unnamed.CountryCodeBinding;
import unnamed.Logger2;
import kotlin.jvm.internal.Intrinsics;

public final class LoginV2ThirdFragment extends BaseFragment {
    /**
     * Set only by onCreateView; every read in onViewCreated checks it and throws an
     * uninitialized-property exception if it is still null.
     */
    public CountryCodeBinding binding;
    /**
     * Stays null when there are no arguments or the key is absent; onViewCreated then skips icon
     * and title setup and the layout defaults remain.
     */
    public LoginAuthOrder authOrder;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // getSerializable returns null for a missing key; a value of any other type would fail
            // this cast with ClassCastException.
            this.authOrder = (LoginAuthOrder)arguments.getSerializable("third_login_platform");
        }

    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with no parent, so the container argument is unused and the root's layout
        // attributes are not resolved against it.
        View rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_login_v2_third, null, false);
        // id always holds the view being looked up, so the throw after the chain names the first
        // missing view; e.g. if the icon is found but the background frame is not, id is
        // layout_third_login_bg.
        int id = R.id.iv_third_login;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_third_login);
        if (iconView != null) {
            id = R.id.layout_third_login_bg;
            // The background frame is only required to exist; it is not kept in the binding.
            if ((FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_third_login_bg) != null) {
                id = R.id.login_btn_next;
                LoadingButton nextButton = (LoadingButton) ViewBindings.findChildViewById(rootView, R.id.login_btn_next);
                if (nextButton != null) {
                    id = R.id.tv_quick_login_desc;
                    TextView descView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_quick_login_desc);
                    if (descView != null) {
                        id = R.id.tv_quick_login_title;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_quick_login_title);
                        if (titleView != null) {
                            ConstraintLayout root = (ConstraintLayout) rootView;
                            // The binding keeps the root, icon, next button, description and title
                            // views.
                            this.binding = new CountryCodeBinding(root, iconView, nextButton, descView, titleView, 9);
                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        CountryCodeBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        // The app name is passed as the format argument of the description string.
        String desc = this.getString(R.string.login_v2_quick_login_desc, new Object[]{this.getString(R.string.app_name)});
        ((TextView) binding.descView).setText((CharSequence)desc);
        LoginAuthOrder authOrder = this.authOrder;
        if (authOrder != null) {
            ThirdPartyLoginInfoBean authInfo = authOrder.getAuthInfo();
            String url;
            // A server-provided icon URL wins over the local drawables; the placeholder drawable
            // is handed to the cache loader along with the URL.
            if (authInfo != null && (url = authInfo.getIcon()) != null) {
                CacheManager cacheManager = CacheManager.with(this);
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                cacheManager.load((ImageView) binding.iconView, R.drawable.ic_avatar_placeholder, url);
            } else {
                String auth = authOrder.getAuth();
                // 0 means no key matched; it selects the placeholder below.
                int iconRes = 0;
                // Comparing from the literal side lets a null auth fall through every branch
                // without throwing.
                if ("lark".equals(auth)) {
                    iconRes = R.drawable.ic_login_v2_quic_feishu;
                } else if ("weixin".equals(auth)) {
                    iconRes = R.drawable.ic_login_v2_quic_weixin;
                } else if ("dingtalk".equals(auth)) {
                    iconRes = R.drawable.ic_login_v2_quic_dingtalk;
                } else if ("aad".equals(auth)) {
                    iconRes = R.drawable.ic_login_v2_quic_aad;
                } else if ("authing".equals(auth)) {
                    iconRes = R.drawable.ic_login_v2_quic_authing;
                } else if ("larksuite".equals(auth)) {
                    iconRes = R.drawable.ic_login_v2_quic_feishu;
                } else if ("okta".equals(auth)) {
                    iconRes = R.drawable.ic_auth_okta;
                } else if ("radius".equals(auth)) {
                    iconRes = R.drawable.ic_auth_radius;
                } else if ("passkey".equals(auth)) {
                    iconRes = R.drawable.ic_auth_passkey;
                } else if ("mobile_auth".equals(auth)) {
                    iconRes = R.drawable.ic_auth_scan_pc;
                }

                // For example, "mobile_auth" gets ic_auth_scan_pc, while a null or unknown key
                // gets ic_avatar_placeholder.
                if (iconRes == 0) {
                    binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }

                    ((ImageView) binding.iconView).setImageResource(R.drawable.ic_avatar_placeholder);
                } else {
                    binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }

                    ((ImageView) binding.iconView).setImageResource(iconRes);
                }
            }

            String title;
            // Auth info is read again here; a non-null full title from the server takes precedence
            // over the local labels.
            ThirdPartyLoginInfoBean titleInfo = authOrder.getAuthInfo();
            int labelRes;
            if (titleInfo != null && (title = titleInfo.getFullTitle()) != null) {
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                ((TextView) binding.titleView).setText((CharSequence)title);
            } else {
                String auth = authOrder.getAuth();
                // Unlike the icon chain, this chain has no "mobile_auth" branch, so that key ends
                // with labelRes 0 and the generic label.
                if ("lark".equals(auth)) {
                    labelRes = R.string.login_quick_lark;
                } else if ("weixin".equals(auth)) {
                    labelRes = R.string.login_quick_weichat;
                } else if ("dingtalk".equals(auth)) {
                    labelRes = R.string.login_quick_dingtalk;
                } else if ("aad".equals(auth)) {
                    labelRes = R.string.login_quick_aad;
                } else if ("authing".equals(auth)) {
                    labelRes = R.string.login_quick_authing;
                } else if ("larksuite".equals(auth)) {
                    labelRes = R.string.login_quick_larksuite;
                } else if ("okta".equals(auth)) {
                    labelRes = R.string.login_quick_okta;
                } else if ("radius".equals(auth)) {
                    labelRes = R.string.login_quick_radius;
                } else if ("passkey".equals(auth)) {
                    labelRes = R.string.login_quick_passkey;
                } else {
                    labelRes = 0;
                }

                // Logs the resolved resource id, which is still 0 when unmatched, before the
                // fallback below replaces it.
                Logger2.verbose("LoginV2ThirdFragment", "quickLoginLabel=" + labelRes + ", auth=" + authOrder.getAuth());
                int label;
                if (labelRes == 0) {
                    // Fallback title for any key without its own label.
                    label = R.string.login_v2_quick_label;
                } else {
                    label = labelRes;
                }

                String labelText = this.getString(label);
                binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                ((TextView) binding.titleView).setText((CharSequence)labelText);
            }
        }

        // Runs whether or not authOrder was set, so the next button is always wired.
        CountryCodeBinding buttonBinding = this.binding;
        if (buttonBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        // The next button's click behaviour is defined by RouteClickListener with this fragment and
        // selector 28.
        RouteClickListener clickListener = new RouteClickListener(this, 28);
        ((LoadingButton) buttonBinding.nextButton).setOnButtonClicked(clickListener);
    }

    public LoginV2ThirdFragment() {
    }
}
