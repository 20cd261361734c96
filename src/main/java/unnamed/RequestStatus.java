/*
 * Six states a request can be in; ordinal() follows declaration order.
 */
package unnamed;

public enum RequestStatus {
    PENDING,
    RUNNING,
    WAITING_FOR_SIZE,
    COMPLETE,
    FAILED,
    CLEARED
}
