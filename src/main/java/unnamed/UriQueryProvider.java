/*
 * A contract that returns a Cursor for a query on the given Uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface UriQueryProvider {
    Cursor query(Uri uri);
}
