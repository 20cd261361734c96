/*
 * Inflates the guest form and resolves its fields once. These are the country code and phone
 * input, the reason and time selectors with their titles, arrows and lines, the expiration text
 * and two buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of item_guest_info: the guest application form at the top of the record list.
 */
public final class ItemGuestInfoBinding implements ViewBinding {
    public final View root;
    public final TextView tvCountryCode;
    public final EditText etPhone;
    public final TextView reasonTitle;
    public final TextView tvReason;
    public final ImageView reasonArrow;
    public final View reasonLine;
    public final TextView timeTitle;
    public final TextView tvTime;
    public final ImageView timeArrow;
    public final View timeLine;
    public final TextView tvExpiration;
    public final TextView btnMode1;
    public final TextView btnQrCode;

    /**
     * Each field is found by id under root; an id the layout lacks leaves that field null.
     */
    private ItemGuestInfoBinding(View root) {
        this.root = root;
        this.tvCountryCode = root.findViewById(R.id.tv_country_code);
        this.etPhone = root.findViewById(R.id.et_phone);
        this.reasonTitle = root.findViewById(R.id.reason_title);
        this.tvReason = root.findViewById(R.id.tv_reason);
        this.reasonArrow = root.findViewById(R.id.reason_arrow);
        this.reasonLine = root.findViewById(R.id.reason_line);
        this.timeTitle = root.findViewById(R.id.time_title);
        this.tvTime = root.findViewById(R.id.tv_time);
        this.timeArrow = root.findViewById(R.id.time_arrow);
        this.timeLine = root.findViewById(R.id.time_line);
        this.tvExpiration = root.findViewById(R.id.tv_expiration);
        this.btnMode1 = root.findViewById(R.id.btn_mode1);
        this.btnQrCode = root.findViewById(R.id.btn_qr_code);
    }

    public static ItemGuestInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The form is inflated against parent for its layout params but is never attached here;
        // unlike the other inflate methods it takes no attach flag.
        return new ItemGuestInfoBinding(inflater.inflate(R.layout.item_guest_info, parent, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
