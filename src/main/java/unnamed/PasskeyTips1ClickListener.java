/*
 * Sends clicks on the first registration tips page to the fragment's static back or next handler,
 * picked by kind.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.passkey.fragment.PasskeyRegisterTips1Fragment;

/**
 * Clicks of the tips page 1; kind 0 is the back icon, 1 the add button.
 */
public final class PasskeyTips1ClickListener implements View.OnClickListener {
    private final PasskeyRegisterTips1Fragment fragment;
    /**
     * Fixed when the listener is created, so there is one instance per button.
     */
    private final int kind;

    public PasskeyTips1ClickListener(PasskeyRegisterTips1Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 runs onNextClicked.
        if (this.kind == 0) {
            PasskeyRegisterTips1Fragment.onBackClicked(this.fragment, view);
        } else {
            PasskeyRegisterTips1Fragment.onNextClicked(this.fragment, view);
        }
    }
}
