/*
 * Holds one ApiService2 created through ServiceFactory.instance when the holder is constructed.
 */
package unnamed;

public final class ApiServiceHolder2 extends DomainHelper {
    public final ApiService2 apiService = ServiceFactory.instance.createService(ApiService2.class);
}
