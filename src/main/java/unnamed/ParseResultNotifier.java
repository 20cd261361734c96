/*
 * Runnable that reports a parse result to its listener. resultCode 0, 1 and 2 map to 40006, 40002
 * and 40001, and any other value maps to 40003, always with a null second argument.
 */
package unnamed;

public final class ParseResultNotifier implements Runnable {
    public final int resultCode;
    public final FragmentEventDispatcher listener;

    public ParseResultNotifier(FragmentEventDispatcher listener, int resultCode) {
        this.resultCode = resultCode;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (resultCode) {
            case 0:
                listener.onParseResult(40006, null);
                break;
            case 1:
                listener.onParseResult(40002, null);
                break;
            case 2:
                listener.onParseResult(40001, null);
                break;
            default:
                listener.onParseResult(40003, null);
                break;
        }
    }
}
