/*
 * Holds one CornerSize for each of the four corners, plus a shared zero-size constant.
 */
package unnamed;

public final class CornerSizes {

    public static final AbsoluteCornerSize ZERO = new AbsoluteCornerSize(0.0f);

    public final CornerSize topLeft;

    public final CornerSize topRight;

    public final CornerSize bottomLeft;

    public final CornerSize bottomRight;

    /**
     * The arguments are not in field order: the first is top-left, the second bottom-right, the
     * third top-right and the fourth bottom-left.
     */
    public CornerSizes(CornerSize cornerSize, CornerSize cornerSize2, CornerSize cornerSize3, CornerSize cornerSize4) {
        this.topLeft = cornerSize;
        this.topRight = cornerSize3;
        this.bottomLeft = cornerSize4;
        this.bottomRight = cornerSize2;
    }
}
