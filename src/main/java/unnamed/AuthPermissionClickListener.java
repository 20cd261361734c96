package unnamed;

import android.Manifest;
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
        // Index picks the row; the mapping is not in numeric order: 0 goes to the third (album), 1
        // to the first (location), 2 to the second (camera), any other to the fourth (audio).
        switch (index) {
            case 0:
                activity.onPermissionItemClicked(Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case 1:
                activity.onPermissionItemClicked(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 2:
                activity.onPermissionItemClicked(Manifest.permission.CAMERA);
                break;
            default:
                activity.onPermissionItemClicked(Manifest.permission.RECORD_AUDIO);
                break;
        }
    }
}
