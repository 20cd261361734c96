/*
 * Wraps an ASN.1 sequence for an EC private key, either adopting a parsed sequence through
 * fromAsn1 or building one from a private value and tagged fields. Readers take the private value
 * from element index 1 and a bit string from the element tagged 1, which is where the building
 * constructor puts them.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class EcPrivateKeyData
        extends SerializableValue
{
    public Asn1Constructed sequence;

    public EcPrivateKeyData() {}

    public static EcPrivateKeyData fromAsn1(Asn1Object asn1Object)
    {
        // A null input gives null rather than an empty wrapper.
        if (asn1Object != null)
        {
            Asn1Constructed constructed = Asn1Constructed.getInstance(asn1Object);
            EcPrivateKeyData data = new EcPrivateKeyData();
            data.sequence = constructed;
            return data;
        }

        return null;
    }

    @Override
    public final Asn1Object toPrimitive()
    {
        return sequence;
    }

    public final BigInteger getPrivateKeyValue()
    {
        OctetStringValue obj = ((OctetStringValue) sequence.getObjectAt(1));

        // Signum 1 reads the octets as an unsigned big-endian number, so a first byte with its top
        // bit set still yields a positive value.
        return new BigInteger(1, obj.getOctets());
    }

    public final Asn1BitString getPublicKeyHolder()
    {
        Asn1Object result = null;
        Enumeration e = sequence.getObjects();

        while (e.hasMoreElements())
        {
            EncodableElement o = (EncodableElement) e.nextElement();

            if (o instanceof TaggedObject)
            {
                TaggedObject tagged = (TaggedObject) o;
                if (tagged.tagNo != 1)
                {
                    continue;
                }

                result = tagged.getBaseObject();
                // getClass throws NullPointerException when the tagged object has no base object,
                // so that case fails here instead of returning null.
                result.getClass();
                break;
            }
        }

        // Null when no element carries tag 1.
        return (Asn1BitString) result;
    }

    // Encodes version 1, the private value without a leading zero byte and the tagged fields.
    public EcPrivateKeyData(BigInteger privateKey, Asn1BitString parameters, KeyParameters encodedPublicKey)
    {
        int bitLength = KeyConstants.BIT_LENGTH;

        byte[] bytes = privateKey.toByteArray();
        // BigInteger.toByteArray prepends a zero sign byte when the top bit is set, e.g. 255 gives
        // {0x00, 0xFF}; dropping it stores just {0xFF}.
        if (bytes[0] == 0)
        {
            byte[] tmp = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, tmp, 0, tmp.length);

            bytes = tmp;
        }

        CacheManager v = new CacheManager(3);

        v.add(new AsnInteger(1L));
        v.add(new OctetStringElement(bytes));
        v.add(new ExplicitTaggedObject(true, 0, encodedPublicKey));

        if (parameters != null)
        {
            // Tag 0 always holds the KeyParameters argument, while tag 1 is added only for a
            // non-null bit string, the element getPublicKeyHolder reads back.
            v.add(new ExplicitTaggedObject(true, 1, parameters));
        }

        this.sequence = new DerConstructedSequence(0, v);
    }
}
