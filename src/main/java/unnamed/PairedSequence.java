/*
 * Two-element ASN.1 sequence of an algorithm identifier and its parameters. getInstance returns an
 * existing instance as is, reads elements 0 and 1 of any other encodable as a constructed
 * sequence, and rejects null. toAsn1Object writes both elements back in the same order.
 */
package unnamed;

public final class PairedSequence extends SerializableValue {
   public AlgorithmId algorithm;
   public Asn1Encodable parameters;

   public static PairedSequence getInstance(Asn1Encodable encodable) {

      if(encodable instanceof PairedSequence) {
         return (PairedSequence)encodable;
      } else if(encodable != null) {
         Asn1Constructed sequence = Asn1Constructed.getInstance(encodable);
         PairedSequence result = new PairedSequence();
            // Element 0 must be an AlgorithmId, or this cast throws ClassCastException.
            result.algorithm = (AlgorithmId) sequence.getObjectAt(0);
            result.parameters = sequence.getObjectAt(1);
         return result;
      } else {
         throw new IllegalArgumentException("null value in getInstance()");
      }
   }

   @Override
   public final Asn1Object toAsn1Object() {
      CacheManager vector = new CacheManager(3);
      vector.add(this.algorithm);
      vector.add(this.parameters);
       return new DerConstructedSequence(0, vector);
   }
}
