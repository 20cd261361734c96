/*
 * Translates the animation library's line-join and line-cap enum ordinals into case numbers 1 to
 * 3, in the order assigned here, for use in switch statements. Each assignment is guarded against
 * NoSuchFieldError, so a constant missing at runtime leaves its slot at 0, like any ordinal not
 * listed.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeStroke;

public abstract class LineCapJoinSwitchMap {

    public static final int[] lineCapSwitchMap;

    public static final int[] lineJoinSwitchMap = new int[ShapeStroke.LineJoinType.values().length];

    static {
        try {
            lineJoinSwitchMap[ShapeStroke.LineJoinType.BEVEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lineJoinSwitchMap[ShapeStroke.LineJoinType.MITER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            lineJoinSwitchMap[ShapeStroke.LineJoinType.ROUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        lineCapSwitchMap = new int[ShapeStroke.LineCapType.values().length];
        try {
            lineCapSwitchMap[ShapeStroke.LineCapType.BUTT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lineCapSwitchMap[ShapeStroke.LineCapType.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            lineCapSwitchMap[ShapeStroke.LineCapType.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
