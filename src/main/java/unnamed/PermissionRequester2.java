/*
 * Activity-hosted permission requester whose kind chooses the fragment framework for the rationale
 * dialog: kind 0 uses the platform fragment manager, and every other kind uses the AndroidX
 * support manager, which needs an AppCompatActivity host. Requesting permissions, supplying the
 * context and deciding whether to show a rationale work the same way for every kind, through
 * ActivityCompat on the host activity.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public final class PermissionRequester2 extends PermissionRequester {
	public final int kind;
	public PermissionRequester2(Activity activity, int kind) {
		super(activity, 2);
		this.kind = kind;
	}
	@Override
	public final void requestPermissions(String[] permissions, int requestCode) {
		switch(this.kind) {
			case 0:
				ActivityCompat.requestPermissions(((Activity)host), permissions, requestCode);
				break;
			default:
				ActivityCompat.requestPermissions(((Activity)host), permissions, requestCode);
				break;
		}
	}

	@Override
	public final Context getContext() {
		switch(this.kind) {
			case 0:
				return (Activity)host;
			default:
				return (Activity)host;
		}
	}

	@Override
	public final boolean shouldShowRationale(String permission) {
		switch(this.kind) {
			case 0:
				return ActivityCompat.shouldShowRequestPermissionRationale(((Activity)host),  permission);
			default:
				return ActivityCompat.shouldShowRequestPermissionRationale(((Activity)host),  permission);
		}
	}


	@Override
	public final void showRationale(String rational, String positiveButton, String negativeButton, int themeId, String... permissions) {
		switch(this.kind) {
			case 0: {
				FragmentManager fm = ((Activity)host).getFragmentManager();
				// A dialog already registered under this tag means one is showing, so calling
				// again adds no duplicate.
				if(!(fm.findFragmentByTag("RationaleDialogFragment") instanceof ConfirmDialogFragment)) {
					ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
					Bundle bundle = new Bundle();
					bundle.putString("positiveButton", positiveButton);
					bundle.putString("negativeButton", negativeButton);
					bundle.putString("rationaleMsg", rational);
					bundle.putInt("theme", themeId);
					// The request code passed to the dialog is fixed at 100, because this method
					// takes no request code of its own.
					bundle.putInt("requestCode", 100);
					bundle.putStringArray("permissions", permissions);
					dialogFragment.setArguments(bundle);
					// Showing a fragment after its manager has saved state throws
					// IllegalStateException, so the dialog is skipped in that case. isStateSaved
					// exists only from API 26, so older devices check only the dialog's own
					// stateSaved flag.
					if((Build.VERSION.SDK_INT < 26 || !fm.isStateSaved()) && !dialogFragment.stateSaved ){
						dialogFragment.show(fm, "RationaleDialogFragment");
					}
				}
				break;
			}
			default: {
				// Throws ClassCastException when the host activity is not an AppCompatActivity.
				androidx.fragment.app.FragmentManager fm = ((AppCompatActivity)(Activity)host).getSupportFragmentManager();
				if(!(fm.findFragmentByTag("RationaleDialogFragmentCompat") instanceof ConfirmDialogFragmentCompat)) {
					ConfirmDialogFragmentCompat  dialogFragment = new ConfirmDialogFragmentCompat();
					Bundle bundle = new Bundle();
					bundle.putString("positiveButton", positiveButton);
					bundle.putString("negativeButton", negativeButton);
					bundle.putString("rationaleMsg", rational);
					bundle.putInt("theme", themeId);
					bundle.putInt("requestCode", 100);
					bundle.putStringArray("permissions", permissions);
					dialogFragment.setArguments(bundle);
					if(!fm.isStateSaved()) {
						dialogFragment.show(fm, "RationaleDialogFragmentCompat");
					}
				}
				break;
			}
		}
	}
}
