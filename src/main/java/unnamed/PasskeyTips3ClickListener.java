/*
 * Sends clicks on the third registration tips page to the fragment's static back or finish
 * handler, picked by kind.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.passkey.fragment.PasskeyRegisterTips3Fragment;

/**
 * Clicks of the tips page 3; kind 0 is the back icon, 1 the finish button.
 */
public final class PasskeyTips3ClickListener implements View.OnClickListener {
    private final PasskeyRegisterTips3Fragment fragment;
    /**
     * Fixed when the listener is created, so there is one instance per button.
     */
    private final int kind;

    public PasskeyTips3ClickListener(PasskeyRegisterTips3Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 runs onFinishClicked.
        if (this.kind == 0) {
            PasskeyRegisterTips3Fragment.onBackClicked(this.fragment, view);
        } else {
            PasskeyRegisterTips3Fragment.onFinishClicked(this.fragment, view);
        }
    }
}
