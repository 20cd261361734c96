/*
 * Binds the alarm-number guide screen. inflate builds alarm_phone_number, and the constructor
 * looks up the title and the guide's step texts and images. The activity can then fill and show
 * each step through its field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of alarm_phone_number (AlarmPhoneNumActivity).
 */
public final class AlarmPhoneNumberBinding implements ViewBinding {
    public final View rootView;
    public final TextView tvTitle;
    public final TextView tvGuideTitle;
    public final TextView tvGuideDelete;
    public final TextView tvGuideDeleteOld;
    public final TextView tvGuideGoDownload;
    public final TextView tvGuideDownloadTips;
    public final TextView tvGuideOpenTips;
    public final TextView tvGuideImportTips;
    public final ImageView ivGuidOpenTips;
    public final ImageView ivGuidImportTips;

    /**
     * All lookups run once here against the root's subtree. Any id the layout lacks leaves its
     * field null without an error.
     */
    private AlarmPhoneNumberBinding(View rootView) {
        this.rootView = rootView;
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvGuideTitle = rootView.findViewById(R.id.tv_guide_title);
        this.tvGuideDelete = rootView.findViewById(R.id.tv_guide_delete);
        this.tvGuideDeleteOld = rootView.findViewById(R.id.tv_guide_delete_old);
        this.tvGuideGoDownload = rootView.findViewById(R.id.tv_guide_go_download);
        this.tvGuideDownloadTips = rootView.findViewById(R.id.tv_guide_download_tips);
        this.tvGuideOpenTips = rootView.findViewById(R.id.tv_guide_open_tips);
        this.tvGuideImportTips = rootView.findViewById(R.id.tv_guide_import_tips);
        this.ivGuidOpenTips = rootView.findViewById(R.id.iv_guid_open_tips);
        this.ivGuidImportTips = rootView.findViewById(R.id.iv_guid_import_tips);
    }

    /**
     * Passes a null parent, so the root is neither attached nor given container layout params, and
     * the caller must add it.
     */
    public static AlarmPhoneNumberBinding inflate(LayoutInflater inflater) {
        return new AlarmPhoneNumberBinding(inflater.inflate(R.layout.alarm_phone_number, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
