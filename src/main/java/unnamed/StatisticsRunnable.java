/*
 * Runs one of two jobs for a MirrorSession, chosen by the type fixed at construction. Type 0 calls
 * runScheduledTask. Any other type reads statistics from the session's cast source, logs them at
 * debug level under "MirrorController" and passes them to the session's statistics listener.
 */
package unnamed;

import com.zaltatro.cast.common.api.ICastSource;
import com.zaltatro.cast.common.source.Statistics;

public final class StatisticsRunnable implements Runnable {
    public final int type;
    public final MirrorSession session;

    public StatisticsRunnable(MirrorSession mirrorSession, int i) {
        this.type = i;
        this.session = mirrorSession;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.session.runScheduledTask();
                return;
            default:
                MirrorSession session = this.session;
                ICastSource iCastSource = session.castSource;
                // Without a cast source nothing is read or logged; without a listener the
                // statistics are logged but not delivered.
                if (iCastSource != null) {
                    Statistics statistics = iCastSource.getStatistics();
                    session.logger.d("MirrorController", "ByteLink getStatistics statistics:" + statistics);
                    StatisticsListener statisticsListener = session.statisticsListener;
                    if (statisticsListener != null) {
                        statisticsListener.onStatistics(statistics);
                    }
                }
                return;
        }
    }
}
