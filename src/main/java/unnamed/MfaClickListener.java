/*
 * Click listener that passes its stored type to the fragment's navigateToNextStep. Kind 0 and
 * every other kind make the same call, so kind does not change what a click does.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.fragment.MfaFragment;

public final class MfaClickListener implements View.OnClickListener {
    public final int kind;
    public final MfaFragment fragment;
    public final String type;

    public MfaClickListener(MfaFragment mfaFragment, String str, int i) {
        this.kind = i;
        this.fragment = mfaFragment;
        this.type = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.fragment.navigateToNextStep(this.type);
                return;
            default:
                this.fragment.navigateToNextStep(this.type);
                return;
        }
    }
}
