/*
 * Groups the four SDK objects of one cast sender in public mutable fields; CastSession drops the
 * whole holder to release them.
 */
package unnamed;

import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;

/** One cast sender set up by the cast screen: its SDK context, monitor, event track and source. */
public final class CastSourceHolder {
    public ContextManager.CastContext castContext;
    public CastMonitor monitor;
    public TeaEventTrack eventTrack;
    public CastSourceImpl source;
}
