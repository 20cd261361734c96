/*
 * A callback that receives a TextInputLayout to apply a style to.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public interface TextInputLayoutStyler {
    void applyStyle(TextInputLayout TextInputLayout);
}
