/*
 * Adds no members of its own to Job.
 */
package unnamed;

public interface ValueListener2 extends Job {}
