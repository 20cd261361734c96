/*
 * Shares one click handler among several views and uses kind to decide what target and extra are
 * cast to: a PasswordEditText, a Ref.BooleanRef with a Pkcs12Result, or a LoginErrorTipsFragment.
 * Any kind other than 0, 1 and 10 falls to the default, which pops the fragment's navigation back
 * stack.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.fragment.LoginErrorTipsFragment;
import com.bytedance.topgo.view.PasswordEditText;

import kotlin.jvm.internal.Ref;

/**
 * One click listener for a few views, chosen by kind: 0 shows/hides a PasswordEditText's password,
 * 1 clears it, 10 flips a "don't show again" flag (Ref.BooleanRef) and marks its check icon (the
 * binding's secondary view), 13 goes back from LoginErrorTipsFragment.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Leaves extra null, so this form suits only kinds that never read extra; kind 10 needs the
     * three-argument constructor.
     */
    public IndexedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = null;
    }

    public IndexedClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                PasswordEditText layout = (PasswordEditText) target;
                // The field is flipped first and the new value is passed to setPasswordHidden, so
                // each tap toggles between hidden and shown.
                layout.passwordHidden = !layout.passwordHidden;
                layout.setPasswordHidden(layout.passwordHidden);
                return;
            }
            case 1:
                ((EditText) ((PasswordEditText) target).binding.second).setText("");
                return;
            case 10: {
                Ref.BooleanRef flag = (Ref.BooleanRef) target;
                // The flag is flipped before the icon's activated state is set from it, so the
                // icon always shows the flag's current value.
                flag.element = !flag.element;
                ((AppCompatImageView) ((Pkcs12Result) extra).secondary).setActivated(flag.element);
                return;
            }
            default:
                FragmentKt.findNavController((LoginErrorTipsFragment) target).popBackStack();
        }
    }
}
