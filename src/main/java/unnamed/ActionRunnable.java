/*
 * Runs one of two actions on a RenderDrawable target, picked by a kind fixed at construction: kind
 * 0 calls runMainAction, and any other kind calls runAlternateAction.
 */
package unnamed;

public final class ActionRunnable implements ActionTask
{
    public final int kind;
    public final RenderDrawable target;

    public ActionRunnable(RenderDrawable renderDrawable, int n) {
        this.kind = n;
        this.target = renderDrawable;
    }

    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0: {
                this.target.runMainAction();
                return;
            }
        }

        this.target.runAlternateAction();
    }
}
