/*
 * Loads the stored otpauth URL, reads its secret, algorithm and digit count with defaults, decodes
 * the secret with decodeBase32, and runs HMAC truncation over the counter. Any failure inside the
 * crypto block comes back as an OtpSourceException.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.topgo.base.otp.Base32String;
import com.bytedance.topgo.base.otp.OtpSourceException;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codes of the user's default OTP: the otpauth URL kept in the user store under "otp"
 * (secret in Base32, algorithm, digits, period), HOTP over the counter it is given.
 */
public class OtpGenerator implements OtpSourceProvider {

    /** The stored otpauth URL, or null when the user has none. */
    static Uri defaultOtpUri() {
        String url = AppPrefs.getUserString("otp", "");
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * An absent, unparsable or non-positive value gives the default; with default 6, both digits=0
     * and digits=abc give 6.
     */
    static int intParam(Uri uri, String name, int defaultValue) {
        try {
            String value = uri == null ? null : uri.getQueryParameter(name);
            int parsed = TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
            return parsed > 0 ? parsed : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String generateCode(int counter) throws OtpSourceException {
        Uri uri = defaultOtpUri();
        String secret = uri == null ? null : uri.getQueryParameter("secret");
        if (TextUtils.isEmpty(secret)) {
            throw new OtpSourceException("Null or empty secret");
        }
        String algorithm = uri.getQueryParameter("algorithm");
        if (TextUtils.isEmpty(algorithm)) {
            algorithm = "SHA1";
        }
        // Capped at 9 because 10^10 does not fit in an int for the modulus below.
        int digits = Math.min(intParam(uri, "digits", 6), 9);
        try {
            // The name is built from the parameter, so sha256 becomes HmacSHA256; an unsupported
            // name throws inside the try and is reported as a crypto failure.
            Mac mac = Mac.getInstance("Hmac" + algorithm.toUpperCase());
            // An illegal character reported by decodeBase32 is also caught below and rethrown as a
            // crypto failure.
            mac.init(new SecretKeySpec(decodeBase32(secret), "RAW"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            // Dynamic truncation: the low four bits of the last byte pick an offset from 0 to 15.
            // The four bytes at that offset, with the sign bit cleared, are reduced modulo
            // 10^digits.
            int offset = hash[hash.length - 1] & 0x0F;
            int binary = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % (int) Math.pow(10, digits);
            StringBuilder code = new StringBuilder(Integer.toString(binary));
            // Leading zeros are put back, so 12345 with six digits becomes 012345.
            while (code.length() < digits) {
                code.insert(0, '0');
            }
            return code.toString();
        } catch (Exception e) {
            throw new OtpSourceException("Crypto failure", e);
        }
    }

    /** Base32 (RFC 4648 alphabet of Base32String.STANDARD); spaces, dashes and padding are skipped. */
    static byte[] decodeBase32(String secret) throws OtpSourceException {
        Base32String base32 = Base32String.STANDARD;
        String s = secret.trim().replace(" ", "").replace("-", "").replace("=", "").toUpperCase();
        // The output holds only the whole bytes the bits fill; with 5 bits per character, 16
        // characters give 10 bytes, and leftover bits under 8 are dropped.
        byte[] out = new byte[s.length() * base32.bitsPerChar / 8];
        int buffer = 0;
        int bitsLeft = 0;
        int next = 0;
        for (char c : s.toCharArray()) {
            Integer value = base32.decodeMap.get(c);
            if (value == null) {
                throw new OtpSourceException("Illegal character in secret: " + c);
            }
            // Bits build up at the low end and older bits shift off the top, which does not matter
            // because only the lowest bitsLeft bits are ever read.
            buffer = (buffer << base32.bitsPerChar) | (value & base32.mask);
            bitsLeft += base32.bitsPerChar;
            if (bitsLeft >= 8) {
                out[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return out;
    }
}
