/*
 * Abstract base that implements Interceptor2 and adds no members of its own.
 */
package unnamed;

public abstract class AbstractInterceptor implements Interceptor2 {
}
