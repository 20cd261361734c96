/*
 * The accessor returns another CallerFrame, so implementations can be linked and walked one frame
 * at a time.
 */
package unnamed;

public interface CallerFrame {
    CallerFrame getCallerFrame();
}
