/*
 * A mutable holder for one String, null until assigned.
 */
package unnamed;

public final class TextHolder {
    public String text;
}
