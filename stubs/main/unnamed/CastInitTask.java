// Stands in for the cast SDK's source start-up task: initializes the holder's source with the config on the cast thread.
package unnamed;

import android.content.Context;

import com.zaltatro.cast.common.api.IConnectListener;
import com.zaltatro.cast.common.config.Config;

public final class CastInitTask implements Runnable {
    public final CastSourceHolder holder;
    public final Config config;
    public final Context context;
    public final long startTime;
    public final IConnectListener callback;

    public CastInitTask(CastSourceHolder holder, Config config, Context context, long startTime, IConnectListener callback) {
        this.holder = holder;
        this.config = config;
        this.context = context;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        holder.source.init(context, config, callback);
        holder.source.logger.i("ByteCastSourceImpl", "init cost " + (System.currentTimeMillis() - startTime) + "ms");
    }
}
