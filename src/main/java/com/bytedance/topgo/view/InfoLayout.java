/*
 * Builds a settings-style row with left text, optional right text, a highlight image, an optional
 * arrow and an optional line, all read from the InfoLayout styleable. The constructor inflates
 * layout_info, looks up every required child and throws naming the first one missing, then stores
 * them in a CastSearchBinding. Its fields are then used by role: text is the left label,
 * multiScreenSwitchSubtitle the right label, mediaProjectionLayout the highlight,
 * multiScreenSwitchTitle the arrow, blindScanLayout the line and titlebar the root. The setters
 * change the left text, the right text and the highlight after construction.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.CastSearchBinding;
import kotlin.jvm.internal.Intrinsics;
public final class InfoLayout extends ConstraintLayout {
    public final CastSearchBinding binding;

    public final void setLeftText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.binding.text.setText((CharSequence)text);
    }

    public final void setRightText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Empty text leaves the right label's visibility as it was; non-empty text makes it
        // visible.
        boolean empty = TextUtils.isEmpty((CharSequence)text);
        TextView rightView;
        if (!empty && this.binding != null && (rightView = (TextView)this.binding.multiScreenSwitchSubtitle) != null) {
            rightView.setVisibility(0);
        }

        if (this.binding != null && (rightView = (TextView)this.binding.multiScreenSwitchSubtitle) != null) {
            rightView.setText((CharSequence)text);
        }

    }

    /**
     * 0 is VISIBLE and 4 is INVISIBLE, so the highlight keeps its space when hidden.
     */
    public final void setHighLight(boolean highLight) {
        ((ImageView)this.binding.mediaProjectionLayout).setVisibility(highLight ? 0 : 4);
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_info, this, false);
        addView(view);
        // i always holds the id being checked, so the exception at the end names the first view
        // not found.
        int i = R.id.iv_hightlight;
        ImageView iv_hightlight = ViewBindings.findChildViewById(view, R.id.iv_hightlight);
        if (iv_hightlight != null) {
            i = R.id.iv_right_arr;
            ImageView iv_right_arr = ViewBindings.findChildViewById(view, R.id.iv_right_arr);
            if (iv_right_arr != null) {
                i = R.id.layout_right;
                // The right container is only required to exist and is not kept in the binding.
                if ((LinearLayout)ViewBindings.findChildViewById(view, R.id.layout_right) != null) {
                    ConstraintLayout root = (ConstraintLayout)view;
                    i = R.id.tv_left;
                    TextView tv_left = ViewBindings.findChildViewById(view, R.id.tv_left);
                    if (tv_left != null) {
                        i = R.id.tv_right;
                        TextView tv_right = ViewBindings.findChildViewById(view, R.id.tv_right);
                        if (tv_right != null) {
                            i = R.id.v_line;
                            View v_line = ViewBindings.findChildViewById(view, R.id.v_line);
                            if (v_line != null) {
                                this.binding = new CastSearchBinding(root, iv_hightlight, iv_right_arr, root, tv_left, tv_right, v_line);
                                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InfoLayout);
                                Intrinsics.checkNotNullExpressionValue(ta, "obtainStyledAttributes(...)");
                                // A resource id of 0 means the attribute was not set, so the
                                // layout's own text stays.
                                int leftTextId = ta.getResourceId(1, 0);
                                if (leftTextId > 0) {
                                    this.binding.text.setText(leftTextId);
                                }

                                // The default is 14sp turned into pixels; at scaledDensity 3 that
                                // is 42px, and unit 0 in setTextSize is pixels.
                                float textSize = ta.getDimension(0, 14 * getResources().getDisplayMetrics().scaledDensity);
                                this.binding.text.setTextSize(0, textSize);
                                int rightTextId = ta.getResourceId(2, 0);
                                if (rightTextId > 0) {
                                    ((TextView)this.binding.multiScreenSwitchSubtitle).setText(rightTextId);
                                }

                                // Without a color attribute, the right label keeps its layout
                                // color.
                                ColorStateList rightTextColorList = ta.getColorStateList(3);
                                if (rightTextColorList != null) {
                                    ((TextView)this.binding.multiScreenSwitchSubtitle).setTextColor(rightTextColorList);
                                }

                                ((View)this.binding.blindScanLayout).setVisibility(ta.getBoolean(6, false) ? 0 : 8);
                                // The arrow is made invisible rather than gone, and its image
                                // cleared, so the row width stays the same.
                                if (ta.getBoolean(5, false)) {
                                    ((ImageView)this.binding.multiScreenSwitchTitle).setVisibility(0);
                                    ((ImageView)this.binding.multiScreenSwitchTitle).setImageResource(R.drawable.ic_arr_right);
                                } else {
                                    ((ImageView)this.binding.multiScreenSwitchTitle).setVisibility(4);
                                    ((ImageView)this.binding.multiScreenSwitchTitle).setImageResource(0);
                                }

                                // A height of 0 or less keeps the root's layout height.
                                int dpHeight = ta.getDimensionPixelSize(4, 0);
                                if (dpHeight > 0) {
                                    ViewGroup.LayoutParams layoutParams = ((ConstraintLayout)this.binding.titlebar).getLayoutParams();
                                    // The existing params are changed in place and then set again
                                    // so the new height takes effect.
                                    layoutParams.height = dpHeight;
                                    RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(-1, dpHeight);
                                    ((ConstraintLayout)this.binding.titlebar).setLayoutParams(layoutParams);
                                }

                                // Recycled only on the success path, just before returning.
                                ta.recycle();
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

}
