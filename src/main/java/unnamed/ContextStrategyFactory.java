/*
 * Factory that ignores the registry it is handed and builds a ContextView from the stored context
 * and a mode derived from type.
 */
package unnamed;

import android.content.Context;

public final class ContextStrategyFactory implements Converter3 {

    public final int type;

    public final Context context;

    public ContextStrategyFactory(Context context, int i) {
        this.type = i;
        this.context = context;
    }

    @Override // unnamed.Converter3
    public final ModelLoader convert(ModelLoaderRegistry multiModelLoaderFactory) {
        // Types 0 and 1 pass through as modes 0 and 1. Any other value, such as 5 or -1, yields
        // mode 2.
        switch (this.type) {
            case 0:
                return new ContextView(this.context, 0);
            case 1:
                return new ContextView(this.context, 1);
            default:
                return new ContextView(this.context, 2);
        }
    }
}
