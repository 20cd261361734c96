/*
 * When run, checks that the fragment and manager are still usable, then builds an
 * OTPVerifyDialogFragment with the MFA types as its argument and shows it under a fixed tag.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.fragment.HomeFragment;
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment;

/**
 * Posted on the home view: opens the OTP verify dialog for the MFA types the server offered, once
 * the fragment is still added and its state not saved.
 */
public final class OtpDialogRunnable implements Runnable {
    public final HomeFragment fragment;
    public final View view;
    public final FragmentManager fragmentManager;
    public final MfaTypeBean mfaTypeBean;
    public final int kind;

    public OtpDialogRunnable(HomeFragment fragment, View view, FragmentManager fragmentManager, MfaTypeBean mfaTypeBean, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.fragmentManager = fragmentManager;
        this.mfaTypeBean = mfaTypeBean;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Showing the dialog after state is saved would throw IllegalStateException, and the tag
        // lookup stops a second dialog when the runnable is posted more than once; in each of
        // these cases run does nothing.
        if (!fragment.isAdded() || fragmentManager.isStateSaved()
                || fragmentManager.findFragmentByTag("OTPVerifyDialogFragment") != null) {
            return;
        }
        OTPVerifyDialogFragment dialog = new OTPVerifyDialogFragment();
        Bundle args = new Bundle();
        // The bean goes in as Serializable under get_otp_types, which is the key the dialog has to
        // read.
        args.putSerializable("get_otp_types", mfaTypeBean);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "OTPVerifyDialogFragment");
    }
}
