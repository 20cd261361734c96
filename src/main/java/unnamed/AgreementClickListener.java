/*
 * Click handler for one agreement checkbox in a PrivacyCheckboxGroupLayout. A click flips that
 * item's agreed flag, redraws the checkboxes, then reports the item index and its new state
 * through the layout's optional callback. Positions 0 and 1 pick those items, and any other
 * position falls to item 2.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.bean.AgreementItemBean;
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout;

import kotlin.Pair;

public final class AgreementClickListener implements View.OnClickListener {
    /**
     * Chosen once at construction; 0 and 1 map to themselves, every other value (including
     * negatives or 5) maps to item 2.
     */
    public final int position;

    public final PrivacyCheckboxGroupLayout layout;

    public AgreementClickListener(PrivacyCheckboxGroupLayout privacyCheckboxGroupLayout, int i) {
        this.position = i;
        this.layout = privacyCheckboxGroupLayout;
    }

    @Override
    public final void onClick(View view) {
        PrivacyCheckboxGroupLayout layout = this.layout;
        switch (this.position) {
            case 0: {
                AgreementItemBean item = layout.getAgreementItem(0);
                // A missing item makes the click a no-op: no redraw and no callback.
                if (item != null) {
                    // XOR with true flips the flag, so an agreed item becomes unagreed and the
                    // reverse.
                    item.setAgreed(item.isAgreed() ^ true);
                    // The redraw comes before the callback, so a listener already sees the
                    // checkboxes in the new state.
                    layout.refreshCheckboxes();

                    ResultCallback listener = layout.cbClickListener;
                    if (listener != null) {
                        // The reported Boolean is read after the toggle, so it is the new state;
                        // e.g. an unchecked item 0 reports (0, true).
                        listener.onResult(new Pair<Integer, Boolean>(0, Boolean.valueOf(item.isAgreed())));
                    }
                }
                return;
            }
            case 1: {
                AgreementItemBean item = layout.getAgreementItem(1);
                if (item != null) {
                    item.setAgreed(item.isAgreed() ^ true);
                    layout.refreshCheckboxes();

                    ResultCallback listener = layout.cbClickListener;
                    if (listener != null) {
                        listener.onResult(new Pair<Integer, Boolean>(1, Boolean.valueOf(item.isAgreed())));
                    }
                }
                return;
            }
            // Catches every position other than 0 and 1, so a bad position still toggles item 2
            // rather than throwing.
            default: {
                AgreementItemBean item = layout.getAgreementItem(2);
                if (item != null) {
                    item.setAgreed(item.isAgreed() ^ true);
                    layout.refreshCheckboxes();

                    ResultCallback listener = layout.cbClickListener;
                    if (listener != null) {
                        listener.onResult(new Pair<Integer, Boolean>(2, Boolean.valueOf(item.isAgreed())));
                    }
                }
                return;
            }
        }
    }
}
