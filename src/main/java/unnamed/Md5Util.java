/*
 * Static helpers: digest and hash give raw bytes from MessageDigest, and hex turns them into
 * lower-case text for md5 and getFileMd5. The otp methods split the label of an otpauth URI. A
 * missing algorithm gives null bytes, which hex turns into an empty string, so md5 answers ""
 * rather than throwing. A null text still throws in getBytes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest helpers (MD5, and SHA-256 for the PKCE challenge), otpauth label parsing, the screen
 * width, and the last server time: serverDate = server "Date" header, serverDateReceivedAt = local clock when it came.
 */
public final class Md5Util {
    public static long serverDate;
    public static long serverDateReceivedAt;

    private Md5Util() {
    }

    /**
     * Any failure, such as an unknown algorithm name, is swallowed and gives null.
     */
    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff gives 0 to 255, so a byte -1 prints as ff. %02x pads 10 to 0a, so each byte
            // is exactly two characters: 32 for MD5 and 64 for SHA-256.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** MD5 of the UTF-8 bytes; null if the digest is not available. */
    public static byte[] digest(String text) {
        return digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    /** SHA-256 of the UTF-8 bytes (PKCE S256 code challenge). */
    public static byte[] hash(String text) {
        return digest("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 as lower-case hex. */
    public static String md5(String text) {
        return hex(digest(text));
    }

    public static String getStringMd5(String text) {
        return md5(text);
    }

    public static String encodeName(String text) {
        return md5(text);
    }

    /** MD5 hex of the file's bytes, "" when it cannot be read. */
    public static String getFileMd5(String path) {
        // The stream is read in 8 KB chunks, so a large file needs no full buffer.
        // Try-with-resources closes it, and a missing file or read error gives "".
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    /** The label of otpauth://type/Issuer:account, without the leading slash. */
    private static String otpLabel(String otpUrl) {
        String path = Uri.parse(otpUrl).getPath();
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** The issuer parameter, else the label part before ':'. */
    public static String otpIssuer(String otpUrl) {
        String issuer = Uri.parse(otpUrl).getQueryParameter("issuer");
        if (issuer != null && !issuer.isEmpty()) {
            return issuer;
        }
        String label = otpLabel(otpUrl);
        // indexOf finds the first colon: label A:b:c gives issuer A here and account b:c below,
        // and a label without a colon gives the issuer "".
        int colon = label.indexOf(':');
        return colon >= 0 ? label.substring(0, colon) : "";
    }

    /** The label part after ':' (the whole label when it has none). */
    public static String otpAccountName(String otpUrl) {
        String label = otpLabel(otpUrl);
        int colon = label.indexOf(':');
        // Only the account is trimmed, so Issuer: user gives user here, while the issuer keeps any
        // spaces.
        return (colon >= 0 ? label.substring(colon + 1) : label).trim();
    }
}
