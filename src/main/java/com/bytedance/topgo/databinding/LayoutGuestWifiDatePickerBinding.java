/*
 * Wraps an already inflated date-and-time picker: four wheels (month, day, hour, minute) plus
 * cancel, confirm and title texts. bind looks each of them up once from the given root.
 */
package com.bytedance.topgo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;
import com.contrarywind.view.WheelView;

/**
 * View binding of layout_guest_wifi_date_picker.
 */
public final class LayoutGuestWifiDatePickerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvCancel;
    public final TextView tvOk;
    public final TextView tvTitle;
    public final WheelView wheelMonth;
    public final WheelView wheelDay;
    public final WheelView wheelHour;
    public final WheelView wheelMinute;

    private LayoutGuestWifiDatePickerBinding(View rootView) {
        // The cast holds only when the passed root is a ConstraintLayout; any other view throws
        // ClassCastException here, before any wheel is looked up.
        this.root = (ConstraintLayout) rootView;
        this.tvCancel = rootView.findViewById(R.id.tv_cancel);
        this.tvOk = rootView.findViewById(R.id.tv_ok);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.wheelMonth = rootView.findViewById(R.id.wheel_month);
        this.wheelDay = rootView.findViewById(R.id.wheel_day);
        this.wheelHour = rootView.findViewById(R.id.wheel_hour);
        this.wheelMinute = rootView.findViewById(R.id.wheel_minute);
    }

    /**
     * Binds rather than inflates: the caller already owns the view and its place in the hierarchy.
     */
    public static LayoutGuestWifiDatePickerBinding bind(View rootView) {
        return new LayoutGuestWifiDatePickerBinding(rootView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
