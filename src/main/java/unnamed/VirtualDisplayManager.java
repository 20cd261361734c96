/*
 * Tears down a screen capture session. release() logs, then stops and drops the current
 * MediaProjection if one is held. On API level 26 and above it also stops ProjectionService
 * through the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.bytedance.topgo.service.ProjectionService;

public final class VirtualDisplayManager {
    public Context context;

    public MediaProjection mediaProjection;

    public MediaProjectionManager projectionManager;

    public final void release() {
        Logger2.log("VirtualDisplayManager", "release");
        int sdkInt = Build.VERSION.SDK_INT;
        Logger2.log("VirtualDisplayManager", "tearDownMediaProjection");
        MediaProjection mediaProjection = this.mediaProjection;
        if (mediaProjection != null) {
            mediaProjection.stop();
            // Clearing the field makes a later release() skip the stop call.
            this.mediaProjection = null;
        }
        // On API 26 and above, context must be set before release(), because it is used without a
        // null check.
        if (sdkInt >= 26) {
            Context context = this.context;
            context.stopService(new Intent(context, ProjectionService.class));
        }
    }
}
