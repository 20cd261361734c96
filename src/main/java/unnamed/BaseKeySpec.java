/*
 * Base class that adds nothing to the KeySpec interface it implements.
 */
package unnamed;

import java.security.spec.KeySpec;

public abstract class BaseKeySpec implements KeySpec {
}
