/*
 * Serves two roles chosen by the constructor. As a Glide transcoder it compresses a Bitmap into
 * bytes, using config as the compress format and digits as the quality. generateCode instead turns
 * a counter into a zero-padded numeric code from config's signature. Each method casts config to
 * the type it needs, so a config of another type throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class OtpBitmapTransform implements ResourceTranscoder {
    /**
     * Indexed by digits, so generateCode accepts 0 to 9 digits.
     */
    public static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    public Object config;
    public int digits;

    public OtpBitmapTransform(int type) {
        switch (type) {
            case 3:
                this.config = new ConcurrentLinkedQueue<>();
                this.digits = 10;
                return;
            default:
                this.config = Bitmap.CompressFormat.JPEG;
                this.digits = 100;
                return;
        }
    }

    public OtpBitmapTransform(int i, NumberWheelAdapter adapter) {
        this.digits = i;
        this.config = new NumberWheelAdapter[]{adapter};
    }

    public OtpBitmapTransform(int i, NumberWheelAdapter... adapters) {
        this.digits = i;
        this.config = adapters;
    }

    public OtpBitmapTransform() {}

    @Override
    public Resource transcode(Resource resource, Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) resource.get();
        bitmap.compress((Bitmap.CompressFormat) this.config, this.digits, byteArrayOutputStream);
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }

    // Dynamic truncation of the HMAC into a zero-padded numeric code.
    public String generateCode(long counter) throws GeneralSecurityException {
        // The counter becomes 8 big-endian bytes; config must be the account's Signer.
        byte[] bytes = ByteBuffer.allocate(8).putLong(counter).array();
        byte[] hash = ((SigningOracle.Signer) this.config).sign(bytes);
        // The low 4 bits of the last hash byte choose where to read 4 bytes. For example, a last
        // byte of 0x5A gives offset 10, so bytes 10 to 13 are read.
        final int offset = hash[hash.length - 1] & 0x0F;
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(hash, offset, hash.length - offset));
        try {
            // Masks off the sign bit, then keeps the low decimal digits; for example, 1234567890
            // with 6 digits gives 567890.
            final int binary = (in.readInt() & 0x7fffffff) % POWERS_OF_TEN[digits];
            String result = Integer.toString(binary);
            while (result.length() < digits) {
                result = "0".concat(result);
            }
            return result;
        }
        catch (IOException impossible) {
            // If fewer than 4 bytes follow the offset, readInt's EOFException is rethrown here as
            // IllegalStateException.
            throw new IllegalStateException(impossible);
        }
    }
}
