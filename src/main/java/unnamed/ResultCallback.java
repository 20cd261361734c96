/*
 * The result's type depends on the caller, so implementers cast it themselves.
 */
package unnamed;

/**
 * The app's one-method callback: a list item, dialog or task hands its result to onResult.
 */
public interface ResultCallback {
    void onResult(Object result);
}
