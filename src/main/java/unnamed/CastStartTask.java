/*
 * Runnable that starts a cast session through the holder's controller. When config is present, it
 * first attaches the holder's cast context to it. It then calls start with the Android context,
 * the config (possibly null) and a new CastStartCallback that carries the holder, config, timeout
 * and manager.
 */
package unnamed;

import android.content.Context;

import com.zaltatro.cast.common.config.Config;

public final class CastStartTask implements Runnable {
    public final CastContextHolder session;
    public final Config config;
    public final Context context;
    public final long timeoutMillis;
    public final CastManager manager;

    public CastStartTask(CastContextHolder session, Config config, Context context, long timeoutMillis, CastManager manager) {
        this.session = session;
        this.config = config;
        this.context = context;
        this.timeoutMillis = timeoutMillis;
        this.manager = manager;
    }

    public final void run() {
        CastContextHolder holder = this.session;
        Config config = this.config;
        // A null config is allowed: the attach step is skipped and start receives null.
        if (config != null) {
            config.attachCastContext(holder.castContext);
        }

        holder.controller.start(this.context, config, new CastStartCallback(holder, config, this.timeoutMillis, manager), false);
    }
}
