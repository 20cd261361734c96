/*
 * Interface that joins ki1, x30 and y30 and declares nothing else.
 */
package unnamed;

public interface e01 extends ki1, x30, y30 {
}
