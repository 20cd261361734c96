package unnamed;

/**
 * Constants shared for json serialization and deserialization.
 */
public abstract class JsonConstants {
    /**
     * Common names used for json serialization and deserialization.
     */
    public static final Pkcs12Result NAMES =
        Pkcs12Result.quoteStrings(
            "nm",
            "p",
            "s",
            "hd",
            "d");
}
