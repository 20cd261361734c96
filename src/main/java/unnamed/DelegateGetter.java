/*
 * Property descriptor that can fetch the delegate object for a receiver and expose its getter.
 */
package unnamed;

public interface DelegateGetter extends PropertyDescriptor, ErrorCallback {
    public abstract Object getDelegate(Object receiver);

    public abstract PropertyGetter getGetter();
}
