/*
 * Abstract base that adds no members to Reportable; subclasses supply its methods.
 */
package unnamed;

public abstract class BaseMergeable implements Reportable {
}
