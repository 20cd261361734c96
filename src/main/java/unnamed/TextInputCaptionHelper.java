/*
 * Manages the caption row under a TextInputLayout. The row is a horizontal LinearLayout whose
 * weighted FrameLayout holds views added with index 0 or 1; views with other indexes sit beside
 * the frame. captionState is the caption on screen and nextState the one wanted.
 * changeCaptionState moves between them, either through an AnimatorSet of fades and a slide or by
 * setting visibility at once, and then calls the layout's q, s and z. captionCount tracks attached
 * views so that the row is hidden when it empties.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.google.android.material.R$dimen;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public final class TextInputCaptionHelper {
    public final Context context;
    public final TextInputLayout inputLayout;
    public LinearLayout captionContainer;
    public FrameLayout captionFrame;
    /**
     * Incremented by addCaptionView and decremented by removeCaptionView, which hides the row when
     * the count reaches zero.
     */
    public int captionCount;
    public AnimatorSet captionAnimator;
    /**
     * Pixel offset from design_textinput_caption_translate_y; an incoming caption slides from
     * minus this value to 0.
     */
    public final float captionTranslationY;

    public boolean errorEnabled;
    public AppCompatTextView errorView;
    public CharSequence errorText;
    public int errorTextAppearance;
    public ColorStateList errorColor;

    public AppCompatTextView helperTextView;
    public boolean helperTextEnabled;
    public CharSequence helperText;
    public int helperTextAppearance;
    public ColorStateList helperTextColor;

    // Caption states: 0 = none, 1 = error, 2 = helper text
    public int captionState;
    public int nextState;

    public CharSequence hintText;

    public Typeface typeface;

    public TextInputCaptionHelper(TextInputLayout inputLayout) {
        Context context = inputLayout.getContext();
        this.context = context;
        this.inputLayout = inputLayout;
        this.captionTranslationY = context.getResources().getDimensionPixelSize(R$dimen.design_textinput_caption_translate_y);
    }

    public final void addCaptionView(AppCompatTextView textView, int i) {
        // Container and frame are created together on the first add, so one null check covers
        // both. The frame gets width 0 with weight 1, so it fills whatever space the other views
        // leave.
        if (this.captionContainer == null && this.captionFrame == null) {
            Context context = this.context;
            LinearLayout linearLayout = new LinearLayout(context);
            this.captionContainer = linearLayout;
            linearLayout.setOrientation(0);
            LinearLayout linearLayout2 = this.captionContainer;
            TextInputLayout textInputLayout = this.inputLayout;
            textInputLayout.addView(linearLayout2, -1, -2);
            this.captionFrame = new FrameLayout(context);
            this.captionContainer.addView(this.captionFrame, new LinearLayout.LayoutParams(0, -2, 1.0f));
            if (this.inputLayout.getEditText() != null) {
                // Padding is copied from the edit text, so it is applied only when an edit text is
                // attached.
                updateCaptionPadding();
            }
        }
        // FrameLayout stacks its children, so views 0 and 1 occupy the same spot; other views are
        // appended to the row at their natural width.
        if (i == 0 || i == 1) {
            this.captionFrame.setVisibility(0);
            this.captionFrame.addView(textView);
        } else {
            this.captionContainer.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        }
        this.captionContainer.setVisibility(0);
        this.captionCount++;
    }

    public final void updateCaptionPadding() {
        LinearLayout container;
        boolean isRtl;
        if (this.captionContainer == null || this.inputLayout.getEditText() == null) {
            return;
        }
        EditText editText = this.inputLayout.getEditText();
        Context context = this.context;
        isRtl = ColorResolver.e(context);
        container = this.captionContainer;
        int helper_font_1_3_padding_horizontal = R$dimen.material_helper_text_font_1_3_padding_horizontal;
        int paddingStart = ViewCompat.getPaddingStart(editText);
        // When ColorResolver.e(context) is true, start, top and end all come from the font 1.3
        // helper dimensions. Otherwise start and end follow the edit text's own padding, and top
        // uses the default helper padding. Bottom is always 0.
        int start = isRtl ? context.getResources().getDimensionPixelSize(helper_font_1_3_padding_horizontal) : paddingStart;
        int helper_font_1_3_padding_top = R$dimen.material_helper_text_font_1_3_padding_top;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R$dimen.material_helper_text_default_padding_top);
        int top = isRtl ? context.getResources().getDimensionPixelSize(helper_font_1_3_padding_top) : dimensionPixelSize;
        int paddingEnd = ViewCompat.getPaddingEnd(editText);
        paddingEnd = isRtl ? context.getResources().getDimensionPixelSize(helper_font_1_3_padding_horizontal) : paddingEnd;
        ViewCompat.setPaddingRelative(container, start, top, paddingEnd, 0);
    }

    public final void cancelCaptionAnimation() {
        AnimatorSet animatorSet = this.captionAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public final void addCaptionAnimators(
            ArrayList animators,
            boolean enabled,
            AppCompatTextView captionView,
            int type,
            int oldState,
            int newState) {
        // Only an enabled, existing view whose type is the old or new state is animated. It fades
        // over 167 ms, to alpha 1 if incoming or 0 if outgoing. An incoming view also slides over
        // 217 ms from -captionTranslationY to 0.
        if (captionView != null && enabled) {
            if (type == newState || type == oldState) {
                float alpha = newState == type ? 1.0f : 0.0f;
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(captionView, View.ALPHA, new float[]{alpha});
                alphaAnimator.setDuration(167L);
                alphaAnimator.setInterpolator(MotionInterpolators.a);
                animators.add(alphaAnimator);
                if (newState == type) {
                    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, new float[]{-captionTranslationY, 0.0f});
                    translationAnimator.setDuration(217L);
                    translationAnimator.setInterpolator(MotionInterpolators.d);
                    animators.add(translationAnimator);
                }
            }
        }
    }

    public final boolean isErrorDisplayed() {
        // Checks nextState rather than captionState, and also needs the error view and non-empty
        // error text.
        return this.nextState == 1 && this.errorView != null && !TextUtils.isEmpty(this.errorText);
    }

    /**
     * State 0 and any unknown value map to null.
     */
    public final TextView getCaptionView(int state) {
        if (state == 1) {
            return this.errorView;
        }
        if (state == 2) {
            return this.helperTextView;
        }
        return null;
    }

    public final void updateCaptionState() {
        this.errorText = null;
        cancelCaptionAnimation();
        // nextState changes only when the error is the caption on screen: to the helper view if
        // helper text is enabled and non-empty, else to 0. In every other case nextState is kept.
        if (this.captionState == 1) {
            if (this.helperTextEnabled && !TextUtils.isEmpty(this.helperText)) {
                this.nextState = 2;
            } else {
                this.nextState = 0;
            }
        }
        // With null as the text, shouldAnimateCaption counts the error view as changed unless its
        // getText() returns null.
        changeCaptionState(this.captionState, this.nextState, shouldAnimateCaption(this.errorView, null));
    }

    public final void removeCaptionView(AppCompatTextView textView, int i) {
        ViewGroup childAt;
        LinearLayout linearLayout = this.captionContainer;
        if (linearLayout == null) {
            return;
        }
        // Index 0 or 1 is removed from the frame when the frame exists; any other index, or a
        // missing frame, is removed from the row itself.
        if ((i != 0 && i != 1) || (childAt = this.captionFrame) == null) {
            childAt = linearLayout;
        }
        childAt.removeView(textView);
        int i2 = this.captionCount - 1;
        this.captionCount = i2;
        // 8 is View.GONE, so the empty row takes no space; addCaptionView makes it VISIBLE again.
        if (i2 == 0) {
            linearLayout.setVisibility(8);
        }
    }

    public final boolean shouldAnimateCaption(AppCompatTextView captionView, CharSequence text) {
        return ViewCompat.isLaidOut(this.inputLayout)
                && this.inputLayout.isEnabled()
                && (this.nextState != this.captionState || captionView == null
                || !TextUtils.equals(captionView.getText(), text));
    }

    public final void changeCaptionState(int oldState, int newState, boolean animate) {
        // Equal states return before the layout refresh calls at the end.
        if (oldState == newState) {
            return;
        }
        if (animate) {
            // The set is kept in captionAnimator so that cancelCaptionAnimation can stop it.
            // captionState is not updated on this path; the listener receives both states and both
            // views.
            AnimatorSet animatorSet = new AnimatorSet();
            this.captionAnimator = animatorSet;
            ArrayList arrayList = new ArrayList();
            addCaptionAnimators(arrayList, this.helperTextEnabled, this.helperTextView, 2, oldState, newState);
            addCaptionAnimators(arrayList, this.errorEnabled, this.errorView, 1, oldState, newState);
            AnimatorUtils.a(animatorSet, arrayList);
            TextView captionView = getCaptionView(oldState);
            TextView captionView2 = getCaptionView(newState);
            CaptionAnimatorListener listener = new CaptionAnimatorListener(
                    this, newState, captionView, oldState, captionView2);
            this.captionAnimator.addListener(listener);
            this.captionAnimator.start();
        } else if (oldState != newState) {
            // Without animation, the new caption is made VISIBLE at full alpha and the old one
            // INVISIBLE (4), so it keeps its space. An outgoing error view also loses its text.
            if (newState != 0) {
                TextView captionView4 = getCaptionView(newState);
                if (captionView4 != null) {
                    captionView4.setVisibility(0);
                    captionView4.setAlpha(1.0f);
                }
            }
            if (oldState != 0) {
                TextView captionView5 = getCaptionView(oldState);
                if (captionView5 != null) {
                    captionView5.setVisibility(4);
                    if (oldState == 1) {
                        captionView5.setText((CharSequence) null);
                    }
                }
            }
            this.captionState = newState;
        }
        TextInputLayout textInputLayout = this.inputLayout;
        textInputLayout.q();
        textInputLayout.s(animate, false);
        textInputLayout.z();
    }
}
