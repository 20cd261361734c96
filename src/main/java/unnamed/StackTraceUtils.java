/*
 * Pulls the stack-frame lines out of a throwable's printed trace and returns them as a list.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class StackTraceUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static ArrayList getStackTraceLines(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter, true));

        String stringBuffer = stringWriter.toString();
        StringTokenizer stringTokenizer = new StringTokenizer(stringBuffer, LINE_SEPARATOR);
        ArrayList arrayList = new ArrayList();
        boolean marked = false;
        while (stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            // A line counts as a frame when at appears with only whitespace before it, so the
            // message header and Caused by lines are excluded. The first non-frame line after
            // frames have begun stops collection, so only the top block is returned.
            int indexOf = nextToken.indexOf("at");
            if (indexOf == -1 || !nextToken.substring(0, indexOf).trim().isEmpty()) {
                if (marked) break;
            } else {
                marked = true;
                arrayList.add(nextToken);
            }
        }

        return arrayList;
    }
}
