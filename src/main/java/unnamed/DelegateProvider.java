/*
 * Adds getters for a delegate and a PropertyGetter to ProviderBase and BinaryFunction.
 */
package unnamed;

public interface DelegateProvider extends ProviderBase, BinaryFunction {
    Object getDelegate(Object receiver, Object property);

    PropertyGetter getGetter();
}
