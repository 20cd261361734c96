/*
 * A consent row of an image used as a checkbox and a text whose user agreement and privacy phrases
 * become clickable spans in the blue_base colour. The constructor builds the spans with
 * BitMatrixParser from string resources and applies them to the text, with each phrase given a
 * SpanClickListener of its own index. getCbView exposes the checkbox image, and
 * protocolClickListener is set only through its setter.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.BitMatrixParser;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallback;
import unnamed.SpanClickListener;
import unnamed.ViewBindingHolder;

public final class PrivacyCheckBoxLayout extends LinearLayout {
    public final ViewBindingHolder binding;

    public ResultCallback protocolClickListener;

    public PrivacyCheckBoxLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        final View inflate = LayoutInflater.from(context).inflate(R.layout.layout_privacy_checkbox, this, false);
        this.addView(inflate);
        // Tracks the ID being looked up, so the exception names the first view not found.
        int missingId = R.id.cb_privacy;
        final AppCompatImageView checkBox = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.cb_privacy);
        if (checkBox != null) {
            missingId = R.id.tv_privacy;
            final TextView privacyText = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_privacy);
            if (privacyText != null) {
                // secondary holds the checkbox image and tertiary the text, the fields read back
                // below.
                this.binding = new ViewBindingHolder(25, (LinearLayout) inflate, checkBox, privacyText);
                // Spans are added to the full label text, one per phrase string, with indexes 0
                // and 1 on the listener telling the user agreement from the privacy link.
                BitMatrixParser bitMatrixParser = BitMatrixParser.of(this.getContext().getString(R.string.login_protocol_label));
                bitMatrixParser.addClickSpan(this.getResources().getColor(R.color.blue_base), new SpanClickListener(this, 0), this.getContext().getString(R.string.login_protocol_user));
                bitMatrixParser.addClickSpan(this.getResources().getColor(R.color.blue_base), new SpanClickListener(this, 1), this.getContext().getString(R.string.login_protocol_privacy));
                final ViewBindingHolder binding = this.binding;
                // binding was assigned just above, so the text view passed here is not null.
                bitMatrixParser.applyTo(binding != null ? (TextView) binding.tertiary : null);
                return;
            }
        }
        final String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the checkbox image so callers can read or change it directly.
     */
    public final View getCbView() {
        final ViewBindingHolder binding = this.binding;
        if (binding == null) {
            return null;
        }
        return (AppCompatImageView) binding.secondary;
    }

    public final void setOnProtocolClickListener(final ResultCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.protocolClickListener = listener;
    }
}
