/*
 * Concrete subclass that adds nothing to BaseHandler beyond a no-argument constructor.
 */
package unnamed;

public class PlaceholderBase extends BaseHandler {
    public PlaceholderBase() {
    }
}
