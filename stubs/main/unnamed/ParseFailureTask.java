// Stands in for the cast SDK's parse-failure callback task: tells the listener no receiver was found.
package unnamed;

import com.zaltatro.cast.common.api.pin.IServiceInfoParseListener;

public final class ParseFailureTask implements Runnable {
    public final IServiceInfoParseListener listener;
    public final int kind;

    public ParseFailureTask(IServiceInfoParseListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onParseResult(null);
    }
}
