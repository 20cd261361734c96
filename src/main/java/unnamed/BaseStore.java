/*
 * Abstract implementation of Flow that adds no members and leaves behaviour to subclasses.
 */
package unnamed;

public abstract class BaseStore implements Flow {}
