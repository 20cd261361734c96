/*
 * Function interface with one invoke method taking six Object arguments.
 */
package unnamed;

public interface SixArgFunction extends FunctionDelegate {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6);
}
