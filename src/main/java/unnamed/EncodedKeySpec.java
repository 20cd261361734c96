/*
 * Abstract, memberless base that marks subclasses as java.security.spec.KeySpec types.
 */
package unnamed;

import java.security.spec.KeySpec;

public abstract class EncodedKeySpec implements KeySpec
{
}
