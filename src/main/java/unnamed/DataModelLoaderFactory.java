/*
 * Model loader whose behaviour depends on kind. Kind 0 accepts every model and passes 1 to
 * ModelFetcher. Kind 1 treats the model as a File and passes 0. Any other kind accepts nothing and
 * builds no load data. INSTANCE is the shared kind-0 loader.
 */
package unnamed;

import java.io.File;

public final class DataModelLoaderFactory implements ModelSourceLoader {
    public static final DataModelLoaderFactory INSTANCE;
    public final int kind;

    static {
        INSTANCE = new DataModelLoaderFactory(0);
    }

    public DataModelLoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean handles(Object model) {
        switch (this.kind) {
            case 0:
                return true;
            case 1: {
                // A non-null model that is not a File makes this cast throw ClassCastException;
                // otherwise the answer is true.
                File file = (File) model;
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final ModelLoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
        switch (this.kind) {
            case 0:
                return new ModelLoadData(new ModelKey(model), new ModelFetcher(model, 1));
            case 1: {
                File file = (File) model;
                return new ModelLoadData(new ModelKey(file), new ModelFetcher(file, 0));
            }
            default:
                return null;
        }
    }
}
