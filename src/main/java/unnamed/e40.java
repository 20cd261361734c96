/*
 * Abstract class that implements x30 and adds nothing of its own.
 */
package unnamed;

public abstract class e40 implements x30 {
}
