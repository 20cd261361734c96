/*
 * Declares a single method that returns a raw, untyped annotations List.
 */
package unnamed;

import java.util.List;

public interface AnnotationsHolder {
    List getAnnotations();
}
