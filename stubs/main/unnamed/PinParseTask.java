// Stands in for the cast SDK's cast-code parse task: runs the source's pin parser and hands the result to the listener on the main thread.
package unnamed;

import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.api.pin.IServiceInfoParseListener;
import com.zaltatro.cast.common.source.ServiceInfo;

public final class PinParseTask implements Runnable {
    public final CastSourceImpl source;
    public final String content;
    public final IServiceInfoParseListener listener;
    public final int kind;

    public PinParseTask(CastSourceImpl source, String content, IServiceInfoParseListener listener, int kind) {
        this.source = source;
        this.content = content;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        ServiceInfo info = source.pinParser.parse(content);
        Dispatcher.getInstance().runOnMainThread(() -> listener.onParseResult(info));
    }
}
