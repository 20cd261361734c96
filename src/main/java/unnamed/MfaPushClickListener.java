package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.MfaPushConfirmActivity;

public final class MfaPushClickListener implements View.OnClickListener {
    public final int action;
    public final MfaPushConfirmActivity activity;

    public MfaPushClickListener(MfaPushConfirmActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
        case 0:
            MfaPushConfirmActivity.onCloseClick(this.activity, view);
            break;
        case 1:
            MfaPushConfirmActivity.onBackPressedFromView(this.activity, view);
            break;
        case 2:
            MfaPushConfirmActivity.onConfirmClick(this.activity, view);
            break;
        default:
            MfaPushConfirmActivity.onCancelClick(this.activity, view);
        }
    }
}
