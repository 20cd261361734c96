/*
 * Holds a mutable list of three lowercase proxy tool names, filled once when the class is
 * initialized.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ProxyToolNames {
    public static final ArrayList<String> PROXY_TOOLS;

    static {
        PROXY_TOOLS = new ArrayList<>();
        PROXY_TOOLS.add("charles");
        PROXY_TOOLS.add("fiddler");
        PROXY_TOOLS.add("portswigger");
    }
}
