/*
 * Looks up the home notice views once from an inflated root and keeps them as fields, so callers
 * can toggle the notice row, banner and VPN event row without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.widget.HomeBannerLayout;
import com.byteplus.sealsuite.R;

/**
 * View binding of layout_home_notify_info (HomeNotifyInfoLayout): the notice row (icon, text,
 * description, action), the banner, and the VPN event row with its close icon.
 */
public final class NotifyInfoBinding implements ViewBinding {
    /**
     * The view passed to bind, returned unchanged by getRoot.
     */
    public final View rootView;
    public final ConstraintLayout layoutNotify;
    public final ImageView ivStatus;
    public final TextView tvContent;
    public final TextView tvDesc;
    public final TextView tvPerform;
    public final HomeBannerLayout layoutBanner;
    /**
     * Typed only as View, so callers can show or hide it but must cast it for layout-specific
     * calls.
     */
    public final View layoutVpnEvent;
    public final TextView tvVpnEventDesc;
    public final ImageView ivVpnEventClose;

    /**
     * Private, so bind is the only way in. Each lookup is a plain findViewById with no check, so a
     * root missing one of these ids leaves that field null instead of failing here.
     */
    private NotifyInfoBinding(View root) {
        this.rootView = root;
        this.layoutNotify = root.findViewById(R.id.layout_notify);
        this.ivStatus = root.findViewById(R.id.iv_status);
        this.tvContent = root.findViewById(R.id.tv_content);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        this.tvPerform = root.findViewById(R.id.tv_perform);
        this.layoutBanner = root.findViewById(R.id.layout_banner);
        this.layoutVpnEvent = root.findViewById(R.id.layout_vpn_event);
        this.tvVpnEventDesc = root.findViewById(R.id.tv_vpn_event_desc);
        this.ivVpnEventClose = root.findViewById(R.id.iv_vpn_event_close);
    }

    public static NotifyInfoBinding bind(View root) {
        return new NotifyInfoBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
