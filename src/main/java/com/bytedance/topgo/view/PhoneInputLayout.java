/*
 * A phone number entry made of a country code label, a number input, a delete icon and a divider
 * line, held in an AccountMobileBinding. The country code starts as "+86" and can be replaced by
 * setCountryCode; getAllPhone joins it with the typed number and getPhoneNum returns the number
 * alone. Clicks, text changes and focus changes are wired in the constructor, while the two
 * ResultCallback fields are set through their setters. The Kotlin checks throw when a null
 * argument is passed.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.AccountMobileBinding;
import unnamed.ClickDispatcher2;
import unnamed.FocusChangeHandler;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallback;
import unnamed.PhoneTextWatcher;

public final class PhoneInputLayout extends ConstraintLayout {
    public static final int DEFAULT_FLAG = 0;
    public final AccountMobileBinding binding;
    public ResultCallback chooseCountryListener;
    public ResultCallback afterTextChangeListener;

    public PhoneInputLayout(final Context context, final AttributeSet AttributeSet) {
        super(context, AttributeSet);
        // Attrs is checked too, so building this view from code with null attrs fails here.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(AttributeSet, "attrs");
        final View inflate = LayoutInflater.from(context).inflate(R.layout.layout_login_v2_phone_input, this, false);
        this.addView(inflate);
        // missingId follows each lookup, so the exception names the first ID not found.
        int missingId = R.id.et_login_phone;
        final EditText phoneInput = (EditText) ViewBindings.findChildViewById(inflate, R.id.et_login_phone);
        if (phoneInput != null) {
            missingId = R.id.iv_delete;
            final ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_delete);
            if (deleteButton != null) {
                final ConstraintLayout layout = (ConstraintLayout) inflate;
                missingId = R.id.tv_country_code;
                final TextView third = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_country_code);
                if (third != null) {
                    missingId = R.id.v_line;
                    final View line = ViewBindings.findChildViewById(inflate, R.id.v_line);
                    if (line != null) {
                        // The inflated layout is passed twice, as the root and as a separate field
                        // of the binding.
                        final AccountMobileBinding bind = new AccountMobileBinding(layout, phoneInput, deleteButton, layout, third, line);
                        this.binding = bind;
                        // Default country code; getCountryCode also falls back to it.
                        third.setText("+86");
                        // The country code click gets this view while the delete icon gets the
                        // binding, both through ClickDispatcher2 with different indexes.
                        third.setOnClickListener(new ClickDispatcher2(this, 2));
                        deleteButton.setOnClickListener(new ClickDispatcher2(bind, 3));
                        phoneInput.addTextChangedListener(new PhoneTextWatcher(this, bind));
                        phoneInput.setOnFocusChangeListener(new FocusChangeHandler(bind, 3));
                        return;
                    }
                }
            }
        }
        final String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns null when the number is empty instead of the country code alone; with code "+86" and
     * input "12345" the result is "+8612345".
     */
    public final String getAllPhone() {
        final AccountMobileBinding binding = this.binding;
        final EditText editText = (binding == null) ? null : ((EditText) binding.editField);
        String phone = null;
        if (editText != null) {
            final Editable text = editText.getText();
            if (text != null) {
                phone = text.toString();
            }
        }
        if (phone == null || phone.length() == 0) {
            return null;
        }
        return getCountryCode() + phone;
    }

    /**
     * Starts from "+86" and replaces it only when the binding, the label and its text are all
     * present.
     */
    public final String getCountryCode() {
        final AccountMobileBinding binding = this.binding;
        String countryCode = "+86";
        if (binding != null) {
            final TextView countryCodeView = binding.textView;
            if (countryCodeView != null) {
                final CharSequence text = countryCodeView.getText();
                if (text != null) {
                    final String string = text.toString();
                    if (string != null) {
                        countryCode = string;
                    }
                }
            }
        }
        return countryCode;
    }

    /**
     * Unlike getAllPhone, an empty field yields an empty string here, not null, and no country
     * code is added.
     */
    public final String getPhoneNum() {
        final AccountMobileBinding binding = this.binding;
        if (binding == null) {
            return null;
        }
        final EditText phoneField = (EditText) binding.editField;
        if (phoneField == null) {
            return null;
        }
        final Editable text = phoneField.getText();
        if (text == null) {
            return null;
        }
        return text.toString();
    }

    public final void setAfterTextChangeListener(final ResultCallback afterTextChangeListener) {
        Intrinsics.checkNotNullParameter(afterTextChangeListener, "listener");
        this.afterTextChangeListener = afterTextChangeListener;
    }

    /**
     * The text is not checked for format; after setCountryCode("+1"), getAllPhone prefixes "+1".
     */
    public final void setCountryCode(final String text) {
        Intrinsics.checkNotNullParameter(text, "countryCode");
        final AccountMobileBinding binding = this.binding;
        if (binding != null) {
            final TextView countryCodeView = binding.textView;
            if (countryCodeView != null) {
                countryCodeView.setText(text);
            }
        }
    }

    public final void setOnChooseCountryListener(final ResultCallback chooseCountryListener) {
        Intrinsics.checkNotNullParameter(chooseCountryListener, "listener");
        this.chooseCountryListener = chooseCountryListener;
    }
}
