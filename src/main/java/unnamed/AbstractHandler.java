/*
 * Abstract base that implements Interceptor2 and adds no members.
 */
package unnamed;

public abstract class AbstractHandler implements Interceptor2 {
}
