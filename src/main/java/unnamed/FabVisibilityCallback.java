/*
 * Callback base whose onShown and onHidden hooks both do nothing unless overridden.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabVisibilityCallback {
    public void onShown(FloatingActionButton floatingActionButton) {
    }

    public void onHidden() {
    }
}
