/*
 * Holds a set of domain parameters read from an ASN.1 sequence and writes them back as one.
 * fromSequence takes the prime, the subgroup order and the generator in that order. It then reads
 * an optional integer factor and an optional two-element validation sequence. toPrimitive emits
 * the same fields in the same order and skips optional ones that are absent.
 */
package unnamed;

import java.util.Enumeration;

public final class DHDomainParameters extends SerializableValue {
    public AsnInteger prime;
    public AsnInteger subgroupOrder;
    public AsnInteger generator;
    public AsnInteger factor;
    public ValidationParams validationParams;

    public static DHDomainParameters fromSequence(Asn1Constructed sequence) {
        if (sequence != null) {
            DHDomainParameters params = new DHDomainParameters();

            // Three required integers plus up to two optional elements give the allowed range of 3
            // to 5; for example, size 2 or size 6 throws IllegalArgumentException.
            if (sequence.size() < 3 || sequence.size() > 5) {
                throw new IllegalArgumentException("Bad sequence size: "
                        + sequence.size());
            }

            Enumeration               e = sequence.getObjects();

            params.prime = ASN1Integer.getInstance(e.nextElement());
            params.subgroupOrder = ASN1Integer.getInstance(e.nextElement());
            params.generator = ASN1Integer.getInstance(e.nextElement());

            // An integer in the fourth slot is taken as the factor; anything else there is treated
            // as the validation parameters. For example, a 4-element sequence that ends in a
            // sequence leaves factor null and fills validationParams.
            Asn1Element    next = e.hasMoreElements() ? (Asn1Element)e.nextElement() : null;
            if (next != null && next instanceof AsnInteger)
            {
                params.factor = ASN1Integer.getInstance(next);
                next = e.hasMoreElements() ? (Asn1Element)e.nextElement() : null;
            }

            if (next != null) {
                ValidationParams validationParms = null;
                Asn1Object       vParams = next.toPrimitive();
                if (vParams != null)
                {
                    if (vParams instanceof Asn1Constructed)
                    {
                        Asn1Constructed paramsSequence = (Asn1Constructed)vParams;
                        validationParms = new ValidationParams();
                        // The validation sequence must hold exactly two elements: the seed, then
                        // the counter.
                        if (paramsSequence.size() != 2)
                        {
                            throw new IllegalArgumentException("Bad sequence size: " + paramsSequence.size());
                        }
                        validationParms.seed = SeedParser.parse(paramsSequence.getObjectAt(0));
                        validationParms.counter = ASN1Integer.getInstance(paramsSequence.getObjectAt(1));
                    }
                    else
                    {
                        throw new IllegalArgumentException("Invalid DHValidationParms: " + vParams.getClass().getName());
                    }
                }

                params.validationParams = validationParms;
            }

            return params;
        }

        // Reached only when sequence is null, so this returns null.
        return (DHDomainParameters)(Object)sequence;
    }

    @Override
    public Asn1Object toPrimitive() {
        // The initial capacity of 3 matches the required fields, which are added without null
        // checks.
        CacheManager         v = new CacheManager(3);

        v.add(this.prime);
        v.add(this.subgroupOrder);
        v.add(this.generator);

        if (this.factor != null)
        {
            v.add(this.factor);
        }

        if (this.validationParams != null)
        {
            v.add(this.validationParams);
        }

        return new DerConstructedSequence(0, v);
    }
}
