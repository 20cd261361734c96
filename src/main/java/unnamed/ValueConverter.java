/*
 * Two-way conversion contract: decode builds a value from a ValueReader, and encode writes a value
 * to a ValueWriter.
 */
package unnamed;

public abstract class ValueConverter {
    public abstract Object decode(ValueReader reader);

    public abstract void encode(ValueWriter writer, Object obj);
}
