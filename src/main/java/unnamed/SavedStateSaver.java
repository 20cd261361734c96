/*
 * A saved-state provider whose type decides how target is turned into a Bundle when the registry
 * asks for state.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int type;
    public final Object target;

    public SavedStateSaver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        // Type 0 needs target to be a ComponentActivity, and any other type treats it as a
        // SavedStateHandle; a target of the wrong class throws ClassCastException.
        switch (this.type) {
            case 0:
                return ComponentActivity.f((ComponentActivity) this.target);
            default:
                return SavedStateHandle.a((SavedStateHandle) this.target);
        }
    }
}
