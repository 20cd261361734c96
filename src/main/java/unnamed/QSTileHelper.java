/*
 * A static helper that asks the tile service to start the given PendingIntent through
 * startActivityAndCollapse.
 */
package unnamed;

import android.app.PendingIntent;

import com.bytedance.topgo.widget.QSTileService;

public abstract class QSTileHelper {
    public static void launchIntentAndCollapse(QSTileService tileService, PendingIntent pendingIntent) {
        tileService.startActivityAndCollapse(pendingIntent);
    }
}
