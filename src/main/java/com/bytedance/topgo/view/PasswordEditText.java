package com.bytedance.topgo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.ApiHelpers;
import unnamed.CodeLoginBinding;
import unnamed.IndexedClickListener;
import unnamed.SwitchingTextWatcher;

/**
 * Password field with a show/hide toggle and a delete icon. binding.first is the toggle icon,
 * second the EditText and third the delete icon.
 */
public class PasswordEditText extends ConstraintLayout {

    public CodeLoginBinding binding;
    /**
     * The field starts masked; initView applies this state once binding exists.
     */
    public boolean passwordHidden = true;

    public PasswordEditText(Context context, AttributeSet AttributeSet) {
        super(context, AttributeSet);
        initView(context, AttributeSet);

    }

    /**
     * Swaps the masking and the toggle icon. The passwordHidden field is left unchanged here.
     */
    public final void setPasswordHidden(boolean hidden) {
        if (hidden) {
            ((EditText) binding.second).setTransformationMethod(PasswordTransformationMethod.getInstance());
            ((ImageView) binding.first).setImageResource(R.drawable.ic_password_hide);
        } else {
            ((EditText) binding.second).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ((ImageView) binding.first).setImageResource(R.drawable.ic_password_show);
        }
        // Puts the cursor after the last character once the masking changes, for example at 8 for
        // an 8-character password.
        EditText et = (EditText) binding.second;
        int length = et.getText().toString().length();
        et.setSelection(length);
    }

    public final void initView(Context context, AttributeSet AttributeSet) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_password_edit_text, this, false);
        addView(root);
        int missingId = R.id.btn_password_switch;
        ImageView switchButton = (ImageView) ViewBindings.findChildViewById(root, R.id.btn_password_switch);
        if (switchButton != null) {
            missingId = R.id.et_password;
            EditText passwordInput = (EditText) ViewBindings.findChildViewById(root, R.id.et_password);
            if (passwordInput != null) {
                missingId = R.id.iv_delete;
                ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_delete);
                if (deleteButton != null) {
                    ConstraintLayout layout = (ConstraintLayout) root;
                    binding = new CodeLoginBinding(layout, switchButton, passwordInput, deleteButton, 13);
                    // Index 0 is the hint; index 1 is the background, defaulting to
                    // bg_gray_corner. The background goes on the EditText, not the container.
                    TypedArray array = context.obtainStyledAttributes(AttributeSet, R.styleable.PasswordEditText);
                    String hint = array.getString(0);
                    if (!TextUtils.isEmpty(hint)) {
                        ((EditText) binding.second).setHint(hint);
                    }
                    int drawable = array.getResourceId(1, R.drawable.bg_gray_corner);
                    ((EditText) binding.second).setBackgroundResource(drawable);
                    // Must follow the binding assignment because it reads binding.
                    setPasswordHidden(passwordHidden);
                    ((ImageView) binding.first).setOnClickListener(new IndexedClickListener(this, 0));
                    // Recycled only after the last attribute read above.
                    array.recycle();
                    ((ImageView) binding.third).setOnClickListener(new IndexedClickListener(this, 1));
                    // Called only on API 26 (O) and up, the level that introduced the autofill
                    // framework.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ApiHelpers.configureAutofill((EditText) binding.second);
                    }
                    ((EditText) binding.second).addTextChangedListener(new SwitchingTextWatcher(this, 8));
                    return;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

    /**
     * Returns the typed text; masking only changes what is displayed.
     */
    public String getText() {
        return ((EditText) binding.second).getText().toString();
    }

    public void setOnFocusChangeCallback(View.OnFocusChangeListener focusChangeListener) {
        ((EditText) binding.second).setOnFocusChangeListener(focusChangeListener);
    }

    public void setPwdBackground(int bg) {
        ((EditText) binding.second).setBackgroundResource(bg);
    }

    /**
     * Runs the same initView as the two-argument constructor.
     */
    public PasswordEditText(Context context, AttributeSet AttributeSet, int defStyleAttr) {
        super(context, AttributeSet, defStyleAttr);
        initView(context, AttributeSet);
    }
}
