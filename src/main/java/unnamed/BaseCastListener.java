/*
 * Abstract base that adds no members to the Flow interface it implements.
 */
package unnamed;

public abstract class BaseCastListener implements Flow {
}
