/*
 * Holder with a private constructor for one static helper that hashes an object's Gson JSON.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;

/**
 * Small helpers merged under one name. generateUniqueSign: a key that names one report, so the
 * same report stored twice lands under the same key.
 */
public final class Util {

    private Util() {
    }

    /**
     * The lowercase MD5 of the object's JSON. kind is the selector the merged method took; the one
     * caller passes 102.
     */
    public static String generateUniqueSign(Object report, int kind) {
        // Equal JSON gives an equal sign, so a match depends on the fields and values exactly as
        // Gson writes them.
        return Md5Util.getStringMd5(TopGoApplication.getGson().toJson(report));
    }
}
