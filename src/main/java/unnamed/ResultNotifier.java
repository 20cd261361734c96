/*
 * Callback receiving a ResultData together with an int progress value.
 */
package unnamed;

public interface ResultNotifier {
    void notifyProgress(ResultData result, int progress);
}
