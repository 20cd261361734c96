/*
 * Lets an object expose the Kotlin Function it delegates to.
 */
package unnamed;

import kotlin.Function;

public interface FunctionDelegateProvider {
    Function<?> getFunctionDelegate();
}
