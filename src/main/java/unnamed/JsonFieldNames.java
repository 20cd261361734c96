/*
 * Holds one static constant built once from five short field-name strings.
 */
package unnamed;

public abstract class JsonFieldNames {
   public static final Pkcs12Result FIELD_NAMES = Pkcs12Result.of("nm", "c", "o", "tr", "hd");
}
