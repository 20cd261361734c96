package unnamed;

/**
 * Declares an input class and wraps an input into a TaskHandle.
 */
public interface ResultMapper {
    Class getInputClass();
    TaskHandle createWrapper(Object input);
}
