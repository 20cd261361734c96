/*
 * Binds a settings row whose root is the ConstraintLayout itself. It looks up the title, the
 * description and the switch once, so callers can set text and state on the fields.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * View binding of item_setting (one switch row of the settings page): title, description and the
 * switch; its root is layoutSetting.
 */
public final class ItemSettingBinding implements ViewBinding {
    public final ConstraintLayout layoutSetting;
    public final TextView tvTitle;
    public final TextView tvDesp;
    public final SwitchButton cSwitch;

    private ItemSettingBinding(ConstraintLayout root) {
        this.layoutSetting = root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvDesp = root.findViewById(R.id.tv_desp);
        this.cSwitch = root.findViewById(R.id.c_switch);
    }

    public static ItemSettingBinding bind(View root) {
        // Casts root to ConstraintLayout, so any other root type throws. Children are found by id
        // and may be null.
        return new ItemSettingBinding((ConstraintLayout) root);
    }

    @Override
    public View getRoot() {
        return layoutSetting;
    }
}
