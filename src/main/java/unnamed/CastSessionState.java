/*
 * Holds a cast sink, source, context and logger as public mutable fields, all null until something
 * assigns them.
 */
package unnamed;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.api.ICastSource;

/**
 * Container for session-related state.
 */
public final class CastSessionState {
    public ICastSource sink;
    public ICastSource source;
    public ContextManager.CastContext context;
    public CastLogger logger;

    public CastSessionState() {
    }
}
