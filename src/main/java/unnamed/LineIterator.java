/*
 * Splits a string into lines lazily, taking \n, \r and \r\n as separators and returning each line
 * without its separator. hasNext scans from index to the next separator and caches the line end
 * and separator length; next returns that cached line and moves index past the separator. The
 * state field keeps repeated hasNext calls from scanning again, and remove always throws. An empty
 * string yields one empty line, and text ending in a separator yields a final empty line, so "a\n"
 * gives "a" and then "".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator, ReadOnlyMarker {

    public final String text;
    // 0 = next line not computed yet, 1 = a line is ready, 2 = no more lines
    public int state;
    public int index = 0;
    public int lineEnd = 0;
    // Length of the separator after the current line, -1 once the end of the text is reached
    public int separatorLength = 0;

    public LineIterator(String string) {
        this.text = string;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int currentState = this.state;
        if (currentState != 0) {
            return currentState == 1;
        }
        int currentSeparatorLength = this.separatorLength;
        // Assumes a two-character \r\n separator until the checks below show otherwise.
        int nextSeparatorLength = 2;
        // A negative separator length means the last line has already been returned.
        if (currentSeparatorLength < 0) {
            this.state = 2;
            return false;
        }
        String str = this.text;
        int length = str.length();
        int pos = this.index;
        int length2 = str.length();
        while (true) {
            if (pos >= length2) {
                // At the end with no separator, the line runs to the text's length; -1 makes the
                // following hasNext report the end.
                nextSeparatorLength = -1;
                break;
            }
            char cCharAt = str.charAt(pos);
            if (cCharAt != '\n' && cCharAt != '\r') {
                pos++;
                continue;
            }
            int next;
            // A lone \n, a lone \r, or a \r as the final character counts as a one-character
            // separator; only \r directly followed by \n keeps 2.
            if (cCharAt != '\r' || (next = pos + 1) >= str.length() || str.charAt(next) != '\n') {
                nextSeparatorLength = 1;
            }
            length = pos;
            break;
        }
        this.state = 1;
        this.separatorLength = nextSeparatorLength;
        this.lineEnd = length;
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Resetting to 0 makes the next hasNext scan again from the new index.
        this.state = 0;
        int end = this.lineEnd;
        int start = this.index;
        // Example: for "a\r\nb" the first line ends at 1 with separator length 2, so index moves
        // to 3, where "b" starts.
        this.index = this.separatorLength + end;
        return this.text.subSequence(start, end).toString();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
