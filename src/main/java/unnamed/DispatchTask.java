/*
 * Wraps one call to a RenderDrawable with a string argument, and kind chooses which of three
 * callbacks run invokes.
 */
package unnamed;

public final class DispatchTask implements ActionTask {
    public final int kind;
    public final RenderDrawable renderDrawable;
    public final String value;

    public DispatchTask(RenderDrawable renderDrawable, String str, int i) {
        this.kind = i;
        this.renderDrawable = renderDrawable;
        this.value = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        RenderDrawable renderDrawable = this.renderDrawable;
        String str = this.value;
        // Kind 0 reports device authentication and kind 1 a URI intent; any other value falls
        // through to the single-command callback.
        switch (i) {
            case 0:
                renderDrawable.onDeviceAuthenticated(str);
                return;
            case 1:
                renderDrawable.onIntentForUri(str);
                return;
            default:
                renderDrawable.onSingleCommand(str);
                return;
        }
    }
}
