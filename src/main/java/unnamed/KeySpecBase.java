/*
 * Marker base class for key specifications; it adds nothing to the KeySpec interface.
 */
package unnamed;

import java.security.spec.KeySpec;

public abstract class KeySpecBase implements KeySpec {
}
