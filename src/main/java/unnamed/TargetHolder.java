/*
 * An ExpectedState that hands back the WaitingNode it was built with and always reports inactive.
 */
package unnamed;

public final class TargetHolder implements ExpectedState {
    public final WaitingNode target;

    public TargetHolder(WaitingNode target) {
        this.target = target;
    }

    @Override
    public final WaitingNode getTarget() {
        return this.target;
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
