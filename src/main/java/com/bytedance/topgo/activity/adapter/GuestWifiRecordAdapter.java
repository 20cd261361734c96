/*
 * Drives a RecyclerView that shows a guest Wi-Fi invitation form followed by invitation records
 * grouped under section headers. Each row's view type comes from its GuestWifiRecordBean.
 * onCreateViewHolder builds the matching holder and onBindViewHolder sends the row to that
 * holder's bind. The form row does not read its bean; it reads adapter state instead: the settings
 * bean, selected time, selected reason and country code. The update methods change that state and
 * call notifyDataSetChanged so every visible row rebinds. Taps are forwarded to ResultCallback
 * fields set through the setters, and a tap does nothing while its field is still null.
 */
package com.bytedance.topgo.activity.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ItemGuestInfoBinding;
import unnamed.ItemGuestRecordBinding;
import unnamed.ItemGuestRecordSectionBinding;
import unnamed.ItemGuestRecordSectionEndBinding;
import unnamed.Logger2;
import unnamed.LogUtils;
import unnamed.ResultCallback;
import unnamed.ToastUtils;

/**
 * The type constants below serve both as the values GuestWifiRecordBean.getViewType is compared
 * against and as the RecyclerView view types, so a bean's type decides which holder draws it.
 */
public final class GuestWifiRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder also uses this layout for any view type it does not recognise.
     */
    public static final int TYPE_INFO = 1001;

    public static final int TYPE_SECTION = 1002;

    /**
     * setData filters only rows of this type, dropping those without a mobile number.
     */
    public static final int TYPE_RECORD_ITEM = 1003;

    /**
     * Its holder has nothing to bind, so onBindViewHolder leaves it alone.
     */
    public static final int TYPE_SECTION_END = 1004;

    /**
     * Null until updateSetting runs. Every reader treats a null bean, guest setting or expiration
     * unit as unit 0, which is day mode.
     */
    private WifiSettingBean mSettingBean;

    /**
     * Shown in the form row until updateCurrentCountryCode replaces it.
     */
    private String mCurrentCountryCode = "+86";

    /**
     * A reason code that getReasonLabel maps to text; the default 1 maps to the meeting label.
     */
    private int mSelectReason = 1;

    /**
     * Each callback field below stays null until its setter runs. Click handlers read the field
     * when the tap happens, so a listener set after binding still takes effect without a rebind.
     */
    private ResultCallback mBtnMode1ClickListener;

    private ResultCallback mBtnQrCodeClickListener;

    private ResultCallback mSelectCountryCodeListener;

    private ResultCallback mDateListener;

    private ResultCallback mReasonListener;

    private ResultCallback mShowPwdListener;

    private ResultCallback mReInviteListener;

    /**
     * Owned by the adapter. setData copies entries into it rather than keeping the caller's list,
     * so later edits to that list are not shown until setData is called again.
     */
    private final List<GuestWifiRecordBean> data;

    /**
     * Selected visit time in epoch milliseconds. The form row shows it, and updateCurrentTime
     * replaces it once it is no longer current.
     */
    private long mSelectTime;

    /**
     * Starts with an empty list and a selected time snapped to the current half-hour slot, so the
     * form row has a time before any setting arrives.
     */
    public GuestWifiRecordAdapter() {
        data = new ArrayList<>();

        // Round the minutes down to the last full or half hour
        Calendar calendar = Calendar.getInstance();
        // Minutes 31 to 59 snap to 30 and minutes 0 to 30 snap to 0, so 10:45 becomes 10:30 and
        // 10:30 becomes 10:00; seconds and milliseconds are cleared.
        if (calendar.get(Calendar.MINUTE) > 30) {
            calendar.set(Calendar.MINUTE, 30);
        } else {
            calendar.set(Calendar.MINUTE, 0);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The same rounding appears in updateCurrentTime, so a fresh adapter passes that method's
        // half-hour check until the clock moves into the next slot.
        mSelectTime = calendar.getTimeInMillis();
    }

    /**
     * Rebuilds the whole row list and redraws every row. A null list is rejected by the parameter
     * check before anything is cleared.
     */
    public final void setData(List<GuestWifiRecordBean> list) {
        CommonUtils.checkNotNullParameter(list, "list");
        data.clear();
        // Record items without a mobile number are skipped
        for (final GuestWifiRecordBean d : list) {
            // Rows of any other type, such as the form or section rows, are kept whatever their
            // mobile value.
            if (d.getViewType() == TYPE_RECORD_ITEM) {
                if (!TextUtils.isEmpty(d.getMobile())) {
                    data.add(d);
                }
            } else {
                data.add(d);
            }
        }

        notifyDataSetChanged();
    }

    public final void setOnBtnMode1ClickListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mBtnMode1ClickListener = listener;
    }

    public final void setOnQrCodeClickListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mBtnQrCodeClickListener = listener;
    }

    public final void setOnSelectCountryCodeListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mSelectCountryCodeListener = listener;
    }

    public final void setOnSelectDateListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mDateListener = listener;
    }

    public final void setOnSelectReasonListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mReasonListener = listener;
    }

    public final void setOnShowPwdListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mShowPwdListener = listener;
    }

    public final void setOnReInviteListener(final ResultCallback listener) {
        CommonUtils.checkNotNullParameter(listener, "listener");
        mReInviteListener = listener;
    }

    public final String getCurrentCountryCode() {
        return mCurrentCountryCode;
    }

    public final long getMSelectTime() {
        return mSelectTime;
    }

    /**
     * Unlike updateSelectTime, this does not notify the adapter, so the form row keeps the old
     * text until something else triggers a rebind. setMSelectReason behaves the same way.
     */
    public final void setMSelectTime(long time) {
        mSelectTime = time;
    }

    public final int getMSelectReason() {
        return mSelectReason;
    }

    public final void setMSelectReason(int reason) {
        mSelectReason = reason;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        GuestWifiRecordBean item = data.get(position);
        int viewType = item.getViewType();
        Logger2.i("GuestWifiRecordAdapter");
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonUtils.checkNotNullParameter(parent, "parent");
        Logger2.i("GuestWifiRecordAdapter");

        switch (viewType) {
            case TYPE_SECTION: {
                View view = LogUtils.inflateView(parent, R.layout.item_guest_record_section, parent, false);
                // The section layout needs only tv_section, so a single lookup decides between a
                // holder and an exception.
                TextView tvSection = (TextView) ViewBindings.findChildViewById(view, R.id.tv_section);
                if (tvSection == null) {
                    String message = "Missing required view with ID: "
                            .concat(view.getResources().getResourceName(R.id.tv_section));
                    throw new NullPointerException(message);
                }
                ItemGuestRecordSectionBinding sectionBinding =
                        new ItemGuestRecordSectionBinding((LinearLayout) view, tvSection);
                return new SectionItemViewHolder(sectionBinding);
            }
            case TYPE_RECORD_ITEM: {
                View view = LogUtils.inflateView(parent, R.layout.item_guest_record, parent, false);
                // missingId always holds the id being looked up, so when the nested checks fall
                // through, the exception names the first missing view. For example, if tv_phone is
                // absent, missingId is R.id.tv_phone at the throw.
                int missingId = R.id.iv_arr;
                ImageView ivArr = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_arr);
                if (ivArr != null) {
                    missingId = R.id.line;
                    View line = ViewBindings.findChildViewById(view, R.id.line);
                    if (line != null) {
                        // This id comes from the androidx.media R class, not the app's own R, and
                        // the binding receives the view found under it.
                        missingId = androidx.media.R.id.line1;
                        View line1 = ViewBindings.findChildViewById(view, androidx.media.R.id.line1);
                        if (line1 != null) {
                            missingId = R.id.tv_phone;
                            TextView tvPhone = (TextView) ViewBindings.findChildViewById(view, R.id.tv_phone);
                            if (tvPhone != null) {
                                missingId = R.id.tv_reason;
                                TextView tvReason = (TextView) ViewBindings.findChildViewById(view, R.id.tv_reason);
                                if (tvReason != null) {
                                    missingId = R.id.tv_retry;
                                    TextView tvRetry = (TextView) ViewBindings.findChildViewById(view, R.id.tv_retry);
                                    if (tvRetry != null) {
                                        missingId = R.id.tv_status;
                                        TextView tvStatus = (TextView) ViewBindings.findChildViewById(view,
                                                R.id.tv_status);
                                        if (tvStatus != null) {
                                            missingId = R.id.tv_time;
                                            TextView tvTime = (TextView) ViewBindings.findChildViewById(view,
                                                    R.id.tv_time);
                                            if (tvTime != null) {
                                                ItemGuestRecordBinding recordBinding = new ItemGuestRecordBinding(
                                                        (ConstraintLayout) view, ivArr, line, line1, tvPhone,
                                                        tvReason, tvRetry, tvStatus, tvTime);
                                                return new RecordItemViewHolder(recordBinding);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the eight lookups above returned null.
                String message = "Missing required view with ID: "
                        .concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            case TYPE_SECTION_END: {
                View view = LogUtils.inflateView(parent, R.layout.item_guest_record_section_end, parent, false);
                // Only the root is checked here, because the section-end binding wraps just the
                // root layout.
                if (view == null) {
                    throw new NullPointerException("rootView");
                }
                ItemGuestRecordSectionEndBinding endBinding =
                        new ItemGuestRecordSectionEndBinding((LinearLayout) view);
                return new SectionItemEndViewHolder(endBinding);
            }
            // TYPE_INFO and every unrecognised type share this branch, so an unexpected bean type
            // shows up as an extra form row.
            case TYPE_INFO:
            default:
                ItemGuestInfoBinding infoBinding =
                        ItemGuestInfoBinding.inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent
                        );
                return new GuestInfoViewHolder(infoBinding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonUtils.checkNotNullParameter(holder, "holder");

        final GuestWifiRecordBean item = data.get(position);
        if (holder instanceof GuestInfoViewHolder) {
            ((GuestInfoViewHolder) holder).bind();
        } else if (holder instanceof RecordItemViewHolder) {
            ((RecordItemViewHolder) holder).bind(item);
        } else if (holder instanceof SectionItemViewHolder) {
            ((SectionItemViewHolder) holder).bind(item);
        }
    }

    /**
     * Maps 1 to meeting, 2 to interview, 3 to customer, 4 to friends, 5 to fix and 6 to other. Any
     * other code gives an empty string, so a record whose reason is 7 has its divider line1 hidden
     * in RecordItemViewHolder.bind.
     */
    public final String getReasonLabel(int reason) {
        String reasonLabel;
        if (reason != 1) {
            if (reason == 2) {
                String string = TopGoApplication.context.getString(R.string.guest_wifi_reason_interview);
                CommonUtils.checkNotNullExpressionValue(string, "getString(...)");
                reasonLabel = string;
            } else if (reason == 3) {
                String string2 = TopGoApplication.context.getString(R.string.guest_wifi_reason_customer);
                CommonUtils.checkNotNullExpressionValue(string2, "getString(...)");
                reasonLabel = string2;
            } else if (reason == 4) {
                String string3 = TopGoApplication.context.getString(R.string.guest_wifi_reason_friends);
                CommonUtils.checkNotNullExpressionValue(string3, "getString(...)");
                reasonLabel = string3;
            } else if (reason == 5) {
                String string4 = TopGoApplication.context.getString(R.string.guest_wifi_reason_fix);
                CommonUtils.checkNotNullExpressionValue(string4, "getString(...)");
                reasonLabel = string4;
            } else if (reason != 6) {
                reasonLabel = "";
            } else {
                String string5 = TopGoApplication.context.getString(R.string.guest_wifi_reason_other);
                CommonUtils.checkNotNullExpressionValue(string5, "getString(...)");
                reasonLabel = string5;
            }
        } else {
            String string6 = TopGoApplication.context.getString(R.string.guest_wifi_reason_meeting);
            CommonUtils.checkNotNullExpressionValue(string6, "getString(...)");
            reasonLabel = string6;
        }
        return reasonLabel;
    }

    /**
     * Formats the date with the pattern from the record date format resource and appends the
     * weekday from getDayLabel. When expirationUnit is non-zero it also appends the clock time.
     * For 10:30 with unit 1 the result is date, weekday, then "10:30"; with unit 0 the time is
     * left off.
     */
    private final String formatTime(long time, int expirationUnit) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String string = TopGoApplication.context.getString(R.string.guest_wifi_record_date_format);
        CommonUtils.checkNotNullExpressionValue(string, "getString(...)");
        String date = CommonUtils.formatDate(time, string);
        String str;
        if (expirationUnit == 0) {
            str = date + " " + getDayLabel(calendar);
        } else {
            CharSequence format = CommonUtils.formatDate(time, "HH:mm");
            str = (date + " " + getDayLabel(calendar)) + " " + format;
        }
        return str;
    }

    /**
     * Every setter below that starts with update redraws all rows, because the form row reads
     * these fields during bind.
     */
    public final void updateSetting(WifiSettingBean wifiSettingBean) {
        mSettingBean = wifiSettingBean;
        notifyDataSetChanged();
    }

    public final void updateSelectTime(long time) {
        mSelectTime = time;
        notifyDataSetChanged();
    }

    public final void updateSelectReason(int reason) {
        mSelectReason = reason;
        notifyDataSetChanged();
    }

    public final void updateCurrentCountryCode(String countryCode) {
        CommonUtils.checkNotNullParameter(countryCode, "countryCode");
        mCurrentCountryCode = countryCode;
        notifyDataSetChanged();
    }

    /**
     * Checks whether the selected time is still current. In day mode it compares year, month and
     * day with today. Otherwise it compares against the current half-hour slot. On a mismatch it
     * shows a toast and replaces the selection.
     */
    public final void updateCurrentTime() {
        boolean isMinuteEquals;
        boolean isHourEquals;
        Calendar instance = Calendar.getInstance();
        WifiSettingBean settingBean = mSettingBean;
        WifiSettingBean.GuestSetting guestSetting;
        Integer unit;
        int expirationUnit = 0;
        // A missing setting, guest setting or unit leaves expirationUnit at 0, so the day
        // comparison is used.
        if (settingBean != null && (guestSetting = settingBean.getGuestSetting()) != null
                && (unit = guestSetting.getExpirationUnit()) != null) {
            expirationUnit = unit;
        }

        Calendar selectInstance = Calendar.getInstance();
        selectInstance.setTimeInMillis(mSelectTime);
        if (expirationUnit == 0) {
            // 对比日期
            CommonUtils.checkNotNull(instance);
            isHourEquals = (selectInstance.get(Calendar.YEAR) == instance.get(Calendar.YEAR))
                    && (selectInstance.get(Calendar.MONTH) == instance.get(Calendar.MONTH))
                    && (selectInstance.get(Calendar.DAY_OF_MONTH)
                    == instance.get(Calendar.DAY_OF_MONTH));
            // Setting the minute flag to true here leaves the day comparison alone in deciding the
            // outcome.
            isMinuteEquals = true;
        } else {
            // Same half-hour rounding as the constructor. With a selection of 10:00 and a current
            // time of 10:40, the rounded 10:30 differs, so the selection becomes 10:30. Any other
            // selected slot, earlier or later, is also replaced.
            if (instance.get(Calendar.MINUTE) > 30) {
                instance.set(Calendar.MINUTE, 30);
            } else {
                instance.set(Calendar.MINUTE, 0);
            }
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            // 对比时分
            isHourEquals = true;
            isMinuteEquals = instance.getTimeInMillis() == mSelectTime;
        }
        if (isHourEquals && isMinuteEquals) {
            return;
        }
        ToastUtils.showToast(R.string.guest_wifi_time_update);
        // In day mode instance was never rounded, so the new selection is the current instant with
        // its minutes and seconds kept.
        mSelectTime = instance.getTimeInMillis();
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so bind can read the adapter's settings, selection fields and
     * listeners directly.
     */
    public final class GuestInfoViewHolder extends RecyclerView.ViewHolder {

        private final ItemGuestInfoBinding itemBinding;

        public GuestInfoViewHolder(final ItemGuestInfoBinding itemBinding) {
            super(itemBinding.root);
            CommonUtils.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
        }

        /**
         * Fills the form from adapter state. It also resets every click handler on each bind,
         * replacing the handlers from any earlier bind of this recycled view.
         */
        public final void bind() {
            WifiSettingBean settingBean = mSettingBean;
            WifiSettingBean.GuestSetting guestSetting;
            Integer unit;
            int expirationUnit;
            if (settingBean != null && (guestSetting = settingBean.getGuestSetting()) != null
                    && (unit = guestSetting.getExpirationUnit()) != null) {
                expirationUnit = unit;
            } else {
                expirationUnit = 0;
            }
            itemBinding.tvTime.setText(formatTime(mSelectTime, expirationUnit));
            itemBinding.tvCountryCode.setText(mCurrentCountryCode);
            itemBinding.tvCountryCode.setOnClickListener(view -> {
                ResultCallback callback = mSelectCountryCodeListener;
                if (callback != null) {
                    callback.onResult(0);
                }
            });
            itemBinding.tvReason.setText(getReasonLabel(mSelectReason));
            itemBinding.tvTime.setOnClickListener(view -> {
                ResultCallback callback = mDateListener;
                if (callback != null) {
                    // Date taps pass 0L and the other form taps pass 0; the value carries no
                    // selection from this row.
                    callback.onResult(0L);
                }
            });
            itemBinding.timeArrow.setOnClickListener(view -> {
                ResultCallback callback = mDateListener;
                if (callback != null) {
                    callback.onResult(0L);
                }
            });
            itemBinding.tvReason.setOnClickListener(view -> {
                ResultCallback callback = mReasonListener;
                if (callback != null) {
                    callback.onResult(0);
                }
            });
            itemBinding.reasonArrow.setOnClickListener(view -> {
                ResultCallback callback = mReasonListener;
                if (callback != null) {
                    callback.onResult(0);
                }
            });
            itemBinding.btnMode1.setOnClickListener(view -> {
                ResultCallback callback = mBtnMode1ClickListener;
                if (callback != null) {
                    // Passes whatever is currently typed in the phone field, possibly an empty
                    // string, to the callback.
                    callback.onResult(itemBinding.etPhone.getText().toString());
                }
            });
            itemBinding.btnQrCode.setOnClickListener(view -> {
                ResultCallback callback = mBtnQrCodeClickListener;
                if (callback != null) {
                    callback.onResult(itemBinding.etPhone.getText().toString());
                }
            });

            // With no setting or guest setting, the buttons, expiration text and input groups keep
            // whatever state the layout or an earlier bind left them in.
            if (mSettingBean != null && mSettingBean.getGuestSetting() != null) {
                WifiSettingBean.GuestSetting setting = mSettingBean.getGuestSetting();
                // 0 and 8 are the View.VISIBLE and View.GONE values, so a null or false flag hides
                // the button.
                itemBinding.btnQrCode.setVisibility(CommonUtils.areEqual(setting.getEnableQR(), true) ? 0 : 8);
                itemBinding.btnMode1.setVisibility(
                        CommonUtils.areEqual(setting.getEnablePass(), true)
                                ? 0 : 8
                );
                itemBinding.btnMode1.setText(
                        TopGoApplication.context.getString(setting.isNotifyBySms()
                                ? R.string.guest_wifi_sms_btn
                                : R.string.guest_wifi_password_btn)
                );

                // The expiration value is counted in hours. In day mode it is divided by 24 with
                // integer division, so 48 shows 2 days and 36 shows 1. Any other unit, including
                // null, shows the hour count as it is.
                if (setting.getExpiration() == null) {
                    itemBinding.tvExpiration.setVisibility(View.GONE);
                } else {
                    itemBinding.tvExpiration.setVisibility(View.VISIBLE);
                    if (setting.getExpirationUnit() == null || setting.getExpirationUnit() != 0) {
                        itemBinding.tvExpiration.setText(TopGoApplication.context.getString(R.string.guest_wifi_label_expiration, TopGoApplication.context.getString(R.string.guest_wifi_expiration_hours, setting.getExpiration())));
                    } else {
                        itemBinding.tvExpiration.setText(TopGoApplication.context.getString(R.string.guest_wifi_label_expiration, TopGoApplication.context.getString(R.string.guest_wifi_expiration_days, setting.getExpiration() / 24)));
                    }
                }

                // A null list leaves both input groups as they are. A list without "reason" hides
                // the four reason views, and one without "time" hides the four time views.
                if (setting.getInputTypes() != null) {
                    if (!setting.getInputTypes().contains("reason")) {
                        itemBinding.reasonTitle.setVisibility(View.GONE);
                        itemBinding.reasonArrow.setVisibility(View.GONE);
                        itemBinding.tvReason.setVisibility(View.GONE);
                        itemBinding.reasonLine.setVisibility(View.GONE);
                    }

                    if (!setting.getInputTypes().contains("time")) {
                        itemBinding.tvTime.setVisibility(View.GONE);
                        itemBinding.timeTitle.setVisibility(View.GONE);
                        itemBinding.timeArrow.setVisibility(View.GONE);
                        itemBinding.timeLine.setVisibility(View.GONE);
                    }
                }
            }
        }

        public final ItemGuestInfoBinding getItemBinding() {
            return itemBinding;
        }
    }

    /**
     * Also an inner class, so bind can read mSettingBean and the show-password and re-invite
     * listeners.
     */
    public final class RecordItemViewHolder extends RecyclerView.ViewHolder {

        private final ItemGuestRecordBinding itemBinding;

        public RecordItemViewHolder(final ItemGuestRecordBinding itemBinding) {
            super(itemBinding.root);
            CommonUtils.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
        }

        /**
         * Fills one record row from its bean. The phone is always set, while time, reason and
         * status are each applied only when present.
         */
        public final void bind(final GuestWifiRecordBean item) {
            CommonUtils.checkNotNullParameter(item, "item");
            itemBinding.tvPhone.setText(item.getMobile());
            String timeStr = null;
            if (item.getTime() != null) {
                WifiSettingBean settingBean = mSettingBean;
                WifiSettingBean.GuestSetting guestSetting;
                Integer unit;
                int expirationUnit;
                if (settingBean != null && (guestSetting = settingBean.getGuestSetting()) != null
                        && (unit = guestSetting.getExpirationUnit()) != null) {
                    expirationUnit = unit;
                } else {
                    expirationUnit = 0;
                }
                // The bean's time is in seconds and is scaled to milliseconds, so 60 becomes
                // 60000. When it is null, tvTime keeps its earlier text.
                timeStr = formatTime(item.getTime().longValue() * 1000, expirationUnit);
                itemBinding.tvTime.setText(timeStr);
            }

            String reasonStr = null;
            if (item.getReason() != null) {
                reasonStr = getReasonLabel(item.getReason().intValue());
            }
            // A null reason leaves reasonStr null, which clears the text and, through the isEmpty
            // check below, hides line1.
            itemBinding.tvReason.setText(reasonStr);
            itemBinding.line1.setVisibility(TextUtils.isEmpty(reasonStr) ? View.GONE : View.VISIBLE);

            // Status 1 is styled as not active, 2 as active and 3 as expired. Any other value,
            // including null, leaves tvStatus as the layout or an earlier bind set it.
            Integer status = item.getStatus();
            if (status != null && status == 1) {
                itemBinding.tvStatus.setBackgroundResource(R.drawable.bg_guest_record_tobe_valid);
                itemBinding.tvStatus.setTextColor(TopGoApplication.context.getResources().getColor(R.color.text_color_ff9a2e));
                itemBinding.tvStatus.setText(TopGoApplication.context.getString(R.string.guest_wifi_status_not_active));
            } else if (status != null && status == 2) {
                itemBinding.tvStatus.setBackgroundResource(R.drawable.bg_guest_record_valid);
                itemBinding.tvStatus.setTextColor(TopGoApplication.context.getResources().getColor(R.color.text_color_00b42a));
                itemBinding.tvStatus.setText(TopGoApplication.context.getString(R.string.guest_wifi_status_active));
            } else if (status != null && status == 3) {
                itemBinding.tvStatus.setBackgroundResource(R.drawable.bg_guest_record_invalid);
                itemBinding.tvStatus.setTextColor(-1);
                itemBinding.tvStatus.setText(TopGoApplication.context.getString(R.string.guest_wifi_status_expired));
            }

            // Only status 3 shows the retry view; the same status also hides the arrow and removes
            // the row's click handler below.
            itemBinding.tvRetry.setVisibility(status != null && status == 3 ? View.VISIBLE : View.GONE);
            Integer type = item.getType();
            // Type 3 swaps the arrow for the scan icon. Every other type, including null, gets the
            // right arrow.
            itemBinding.ivArr.setImageResource(
                    type != null && type == 3
                            ? R.drawable.ic_scan : R.drawable.ic_guest_arr_right
            );
            itemBinding.ivArr.setVisibility(status != null && status == 3 ? View.GONE : View.VISIBLE);

            if (status != null && status == 3) {
                itemBinding.root.setOnClickListener(null);
            } else {
                // A tap on a non-expired row hands the whole bean to the show-password callback.
                itemBinding.root.setOnClickListener(view -> {
                    ResultCallback resultCallback = mShowPwdListener;
                    if (resultCallback != null) {
                        resultCallback.onResult(item);
                    }
                });
            }
            // Attached regardless of status, but tvRetry is visible only for status 3 rows, so
            // only those can fire the re-invite callback.
            itemBinding.tvRetry.setOnClickListener(view -> {
                ResultCallback resultCallback = mReInviteListener;
                if (resultCallback != null) {
                    resultCallback.onResult(item);
                }
            });
        }
    }

    /**
     * A static class, because it needs nothing from the adapter and only copies the section title.
     */
    public static final class SectionItemViewHolder extends RecyclerView.ViewHolder {

        private final ItemGuestRecordSectionBinding itemBinding;

        public SectionItemViewHolder(final ItemGuestRecordSectionBinding itemBinding) {
            super(itemBinding.root);
            CommonUtils.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
        }

        public final void bind(final GuestWifiRecordBean item) {
            CommonUtils.checkNotNullParameter(item, "item");

            itemBinding.tvSection.setText(item.getSectionTitle());
        }
    }

    /**
     * Holds no binding reference, since the section-end row has no content to fill.
     */
    public static final class SectionItemEndViewHolder extends RecyclerView.ViewHolder {

        public SectionItemEndViewHolder(final ItemGuestRecordSectionEndBinding itemBinding) {
            super(itemBinding.root);
            CommonUtils.checkNotNullParameter(itemBinding, "itemBinding");
        }
    }

    /**
     * A single instance with a private constructor and no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /** The weekday of the date, e.g. "Mon", shown after it. */
    private static String getDayLabel(java.util.Calendar calendar) {
        // Builds a new formatter on each call with the default locale, so the weekday abbreviation
        // follows the device language.
        return new java.text.SimpleDateFormat("EEE", java.util.Locale.getDefault()).format(calendar.getTime());
    }
}
