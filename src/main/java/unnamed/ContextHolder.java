/*
 * Context element keyed by the given ContextKey, with one shared DefaultTransformation kept as a
 * static default.
 */
package unnamed;

public final class ContextHolder extends AbstractContextElement {
    public static final DefaultTransformation DEFAULT = new DefaultTransformation();

    public ContextHolder(ContextKey contextKey) {
        super(contextKey);
    }
}
