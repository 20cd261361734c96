/*
 * Callback given the selected MenuItem, returning a boolean for that selection.
 */
package unnamed;

import android.view.MenuItem;

public interface NavigationListener {
    boolean onNavigationItemSelected(MenuItem menuItem);
}
