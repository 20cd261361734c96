/*
 * Empty abstract subclass of AbstractBase that adds no members or behaviour of its own.
 */
package unnamed;

public abstract class BaseRequestHandler extends AbstractBase {}
