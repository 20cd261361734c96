package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.AuthPermissionActivity;

public final class AuthPermissionClickListener implements View.OnClickListener {
    public final int index;
    public final AuthPermissionActivity activity;

    public AuthPermissionClickListener(AuthPermissionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index picks the handler; the mapping is not in numeric order: 0 goes to the third, 1 to
        // the first, 2 to the second, any other to the fourth.
        switch (index) {
            case 0:
                AuthPermissionActivity.onThirdViewClicked(activity, view);
                break;
            case 1:
                AuthPermissionActivity.onFirstViewClicked(activity, view);
                break;
            case 2:
                AuthPermissionActivity.onSecondViewClicked(activity, view);
                break;
            default:
                AuthPermissionActivity.onFourthViewClicked(activity, view);
                break;
        }
    }
}
