/*
 * Handles clicks in the Wi-Fi connection dialogs by sending the user to a system settings screen
 * chosen by kind: Wi-Fi settings for 0 and 1, app settings for 2, and location settings for any
 * other value. Every branch throws if the dialog argument is null.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
   public final WifiConnectBaseFragment fragment;
   public final int kind;

   public DialogClickHandler(WifiConnectBaseFragment fragment, int kind) {this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0 : {
            Intrinsics.checkNotNullParameter(dialog, "<unused var>");
            Activity activity = this.fragment.getActivity();
            // getActivity returns null once the fragment is detached, so in that case the click
            // does nothing instead of crashing.
            if (activity != null) {
               activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }

            return;
         }
         case 1 : {
            Intrinsics.checkNotNullParameter(dialog, "<unused var>");
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
               activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }

            return;
         }
         case 2 : {
            Intrinsics.checkNotNullParameter(dialog, "<unused var>");
            PermissionHelper.openAppSettings(this.fragment.getActivity());
            return;
         }
         default: {
            Intrinsics.checkNotNullParameter(dialog, "<unused var>");
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            // The screen is started for a result with request code 1003, so the fragment's
            // onActivityResult can recognise the return from location settings.
            this.fragment.startActivityForResult(intent, 1003);
            return;
         }
      }
   }
}
