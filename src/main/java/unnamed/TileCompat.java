/*
 * Static pass-throughs used by the quick-settings tile service. Only the foreground check does any
 * work of its own, and it reads the application singleton's foreground flag.
 */
package unnamed;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.bytedance.topgo.TopGoApplication;

/**
 * Quick-settings tile helpers of QSTileService (API 24+ calls made through one class).
 */
public final class TileCompat {
    private TileCompat() {
    }

    /** Whether a screen of the app is in front (the tile then leaves the state to the app). */
    public static boolean isAppInForeground(TileService service) {
        // The answer comes from the application singleton, so it covers every screen of the
        // process, not only screens tied to this tile.
        return TopGoApplication.getInstance().isForeground();
    }

    /** Before API 34: opens the activity and collapses the quick-settings panel. */
    @SuppressWarnings("deprecation")
    public static void startActivityAndCollapse(TileService service, Intent intent) {
        // The call is deprecated from API 34, which is why the warning is suppressed here.
        service.startActivityAndCollapse(intent);
    }

    public static Tile getTile(TileService service) {
        return service.getQsTile();
    }
}
