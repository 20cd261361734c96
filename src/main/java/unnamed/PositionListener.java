package unnamed;

/**
 * Callback reporting a new target x and y for a child object.
 */
public interface PositionListener {
    void onPositionChanged(Object child, float targetX, float targetY);
}
