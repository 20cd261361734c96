/*
 * Declares an empty abstract subtype of AbstractBase with no members of its own.
 */
package unnamed;

public abstract class AbstractTask extends AbstractBase {
}
