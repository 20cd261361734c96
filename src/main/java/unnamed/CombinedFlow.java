package unnamed;

/**
 * Interface that joins MutableFlow and ValueSource into one type and adds no methods.
 */
public interface CombinedFlow extends MutableFlow, ValueSource {
}
