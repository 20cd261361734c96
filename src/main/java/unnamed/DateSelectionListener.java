/*
 * One callback for several pickers, so the receiver must check whether value is a Calendar or a
 * String before using it.
 */
package unnamed;

/**
 * Told what a guest Wi-Fi picker's ok button confirmed: the end time (a Calendar) or the reason (a String).
 */
public interface DateSelectionListener {
    void onSelected(Object value);
}
