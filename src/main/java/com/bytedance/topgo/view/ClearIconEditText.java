/*
 * Shows a clear icon at the right end of the field only while it has focus and holds text, and
 * empties the field when a touch is released over that icon. The constructor registers the view as
 * its own focus listener and text watcher, so onFocusChange and onTextChanged share the focused
 * flag and both toggle the icon through setClearIconVisible. onTouchEvent tests whether a right
 * compound drawable is present, which is true only while the icon is showing.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.byteplus.sealsuite.R;

import kotlin.jvm.internal.Intrinsics;
/**
 * 带自定义删除按钮的EditText
 */
public final class ClearIconEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * The icon is kept here even while hidden, because hiding removes it from the compound
     * drawables.
     */
    public Drawable clearIcon;
    public boolean focused;

    public ClearIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 2 is the right slot in the left, top, right, bottom order, so an icon set in the
        // layout wins over the fallback resource.
        this.clearIcon = this.getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = this.getResources().getDrawable(R.drawable.ic_delete);
        }
        if (this.clearIcon != null) {
            // Bounds must be set by hand because setCompoundDrawables uses the drawable's current
            // bounds rather than its intrinsic size.
            this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        }
        this.setClearIconVisible(false);
        this.setOnFocusChangeListener((OnFocusChangeListener) this);
        this.addTextChangedListener((TextWatcher) this);
    }

    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            CharSequence text = this.getText();
            // A null text counts as length 0, so focusing an empty field keeps the icon hidden.
            int length = text != null ? text.length() : 0;
            this.setClearIconVisible(length > 0);
        } else {
            this.setClearIconVisible(false);
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Text changes made while unfocused, for example a programmatic setText, never show the
        // icon.
        if (this.focused) {
            this.setClearIconVisible(s.length() > 0);
        }

    }

    public void afterTextChanged(Editable s) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 1 is ACTION_UP, so only a released touch clears the text.
        if (event.getAction() == 1 && this.getCompoundDrawables()[2] != null) {
            // the touch was released inside the right drawable area
            boolean touchable = event.getX() > (this.getWidth() - this.getTotalPaddingRight()) && event.getX() < (this.getWidth() - this.getPaddingRight());
            // With width 400, total right padding 60 and plain right padding 10, x must fall
            // between 340 and 390.
            if(touchable) {
                // Clearing fires onTextChanged, which hides the icon again while focused; the
                // event still goes on to super below.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public final void setClearIconVisible(boolean visible) {
        Drawable right = visible ? this.clearIcon : null;
        // The other three compound drawables are read back and passed through, so only the right
        // slot changes.
        this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3]);
    }
}
