/*
 * Abstract base that implements EntryHandler and adds no members of its own.
 */
package unnamed;

public abstract class BaseEntry implements EntryHandler {}
