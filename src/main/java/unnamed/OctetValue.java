/*
 * Holds a byte array as a non-constructed Asn1Object value: equality and hashing are computed by
 * DeviceUtils over the bytes, and encoding hands the bytes to CacheManager.y with the constant 10.
 */
package unnamed;

import java.io.IOException;

public final class OctetValue extends Asn1Object {
    public static final OctetValue[] CACHE = new OctetValue[12];

    public final byte[] octets;

    public OctetValue(byte[] bArr) {
        this.octets = bArr;
    }

    @Override
    public final boolean matches(Asn1Object asn1Object) {
        if (!(asn1Object instanceof OctetValue)) {
            return false;
        }
        return DeviceUtils.c(this.octets, ((OctetValue) asn1Object).octets);
    }

    @Override
    public final void encodeTo(CacheManager cacheManager) throws IOException {
        cacheManager.y(10, this.octets);
    }

    @Override
    public final int hashCode() {
        return DeviceUtils.x(this.octets);
    }

    @Override
    public final int encodedLength() {
        int length = this.octets.length;
        // Size is the LengthUtils.a prefix for the length, one more byte, and the octets; five
        // octets give LengthUtils.a(5) + 6.
        return LengthUtils.a(length) + 1 + length;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }
}
