/*
 * Float value variant whose getValue always returns 0, whatever listener it holds.
 */
package unnamed;

public final class ZeroFloatValue extends BaseFloatValue {
    public ZeroFloatValue(FabAnimationListener listener) {
        super(listener);
    }

    @Override
    public final float getValue() {
        return 0;
    }
}
