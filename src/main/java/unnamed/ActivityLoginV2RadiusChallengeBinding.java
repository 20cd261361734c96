/*
 * Turns the RADIUS challenge layout into typed fields. Either inflate builds a fresh view tree
 * from activity_login_v2_radius_challenge, or bind wraps a tree inflated elsewhere. Both end in
 * bind, which looks up the title, the challenge input and the confirm button under the root.
 * Callers then read those fields directly, and getRoot hands the root back for display.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.byteplus.sealsuite.R;

/**
 * View binding of activity_login_v2_radius_challenge: the RADIUS challenge step.
 */
public final class ActivityLoginV2RadiusChallengeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final PasswordEditText challengeInput;
    public final LoadingButton confirmButton;

    public ActivityLoginV2RadiusChallengeBinding(ConstraintLayout rootView, TextView titleText, PasswordEditText challengeInput, LoadingButton confirmButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.challengeInput = challengeInput;
        this.confirmButton = confirmButton;
    }

    /**
     * Inflates detached: with no parent, the root gets no container layout params, and the caller
     * must add it to a window or parent itself.
     */
    public static ActivityLoginV2RadiusChallengeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginV2RadiusChallengeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_login_v2_radius_challenge, parent, attachToParent));
    }

    public static ActivityLoginV2RadiusChallengeBinding bind(View view) {
        // The cast throws ClassCastException unless the view is a ConstraintLayout. Each lookup
        // returns null for an id the tree lacks, and that null is stored as is.
        ConstraintLayout root = (ConstraintLayout) view;
        return new ActivityLoginV2RadiusChallengeBinding(root,
                (TextView) root.findViewById(R.id.tv_title),
                (PasswordEditText) root.findViewById(R.id.password_input),
                (LoadingButton) root.findViewById(R.id.login_btn_next));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
