/*
 * Single-method contract that turns any data object into a conversion result.
 */
package unnamed;

public interface Converter2 {
    public ConversionResult convert(Object data);
}
