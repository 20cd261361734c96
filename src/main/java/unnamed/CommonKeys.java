/*
 * Holds two shared key groups built by Pkcs12Result.quoteStrings from short literals.
 */
package unnamed;

public abstract class CommonKeys {

    public static final Pkcs12Result primaryKeys = Pkcs12Result.quoteStrings("a");
    public static final Pkcs12Result secondaryKeys = Pkcs12Result.quoteStrings("fc", "sc", "sw", "t");
}
