package unnamed;

/**
 * Mutable holder of start and end targets, progress, start position and velocity.
 */
public final class TransformState {
    public Object endTarget;

    public Object startTarget;
    public float progress;
    public float startY;
    public float startX;
    public float velocityY;
    public float velocityX;
}
