/*
 * Abstract base that implements Flow and adds no members.
 */
package unnamed;

public abstract class AbstractSource implements Flow {

}
