package unnamed;

/**
 * Implemented by types that can hand out a FunctionDelegate.
 */
public interface FunctionDelegateProvider {
    FunctionDelegate getFunctionDelegate();
}
