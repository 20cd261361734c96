/*
 * SerializableValue whose ASN.1 conversion allocates three vectors and then ends with throw null,
 * so it never returns normally.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Vector;

public final class NullSerializer extends SerializableValue {

   static {
            BigInteger.valueOf(0L);
   }

   @Override
   public final Asn1Object toAsn1Object() {
            new Vector<>();
            new Vector<>();
            new Vector<>();
            throw null;
   }
}
