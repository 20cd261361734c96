/*
 * Callbacks fired when a spinner's dropdown opens and when it closes.
 */
package unnamed;

public interface SpinnerListener {
    void onSpinnerOpened();

    void onSpinnerClosed();
}
