/*
 * Holds one AuthSource, created when the class initializes and shared through a static field.
 */
package unnamed;

import com.bytedance.topgo.source.AuthSource;

public abstract class SourceHolder {
    public static final AuthSource source = new AuthSource();
}
