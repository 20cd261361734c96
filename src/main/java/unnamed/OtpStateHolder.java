/*
 * Computes the current OTP time step from the shared clock offset.
 */
package unnamed;

import com.bytedance.topgo.viewmodel.HomeViewModel;

/**
 * The time step of the user's default OTP now: server time (device time plus the offset
 * HomeViewModel.timeDiff) over the OTP's period (30 s unless its URL says otherwise).
 */
public class OtpStateHolder {
    public int getCounter() {
        int period = OtpGenerator.intParam(OtpGenerator.defaultOtpUri(), "period", 30);
        // Example: a corrected clock of 95,000 ms with a 30 s period gives step 3, since integer
        // division rounds down.
        return (int) ((System.currentTimeMillis() + HomeViewModel.timeDiff) / 1000L / period);
    }
}
