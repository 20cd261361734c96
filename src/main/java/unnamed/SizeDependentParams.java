/*
 * Passes all constructor values to BaseParams unchanged and fixes two overrides. getLevel is
 * always 10, and getValueForLength gives 156 up to index 8 and 155 above it.
 */
package unnamed;

public final class SizeDependentParams extends BaseParams {
    public SizeDependentParams(boolean flag, int capacity, int errorCodes, int width, int height, int regions, int blockData, int blockErrors) {
        super(flag, capacity, errorCodes, width, height, regions, blockData, blockErrors);
    }

    @Override
    public final int getValueForLength(int index) {
        return index <= 8 ? 156 : 155;
    }

    @Override
    public final int getLevel() {
        return 10;
    }
}
