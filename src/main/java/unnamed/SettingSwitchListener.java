/*
 * Saves a settings switch's state under one of three boolean keys chosen by kind; the vibrate
 * switch also announces the change on the default EventBus.
 */
package unnamed;

import android.widget.CompoundButton;

import com.bytedance.topgo.fragment.SettingFragment;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind; // 0: voice, 1: vibrate, otherwise: VPN first

    public SettingSwitchListener(SettingFragment settingFragment, int i) {
        this.kind = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kinds other than 0 and 1 all write is_vpn_first; the stored value is the new checked
        // state.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                DomainHelper.putBoolean("is_voice_on", isChecked);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                DomainHelper.putBoolean("is_vibrate_on", isChecked);
                // Posted only after the value is written, and only for the vibrate switch.
                EventBus.getDefault().post(new VibrateChangedEvent());
                return;
            default:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                DomainHelper.putBoolean("is_vpn_first", isChecked);
                return;
        }
    }
}
