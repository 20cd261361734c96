/*
 * Produces a new ContentUriLoader on each convert call and passes it this factory, which carries
 * the ContentResolver and the kind. All three switch branches build the loader the same way, so
 * kind does not change what convert returns.
 */
package unnamed;

import android.content.ContentResolver;

public final class ContentUriLoaderFactory implements Converter3 {
    public final int kind;
    public final ContentResolver resolver;

    public ContentUriLoaderFactory(ContentResolver contentResolver, int kind) {
        this.kind = kind;
        this.resolver = contentResolver;
    }

    @Override // unnamed.Converter3
    public final DataLoader convert(LoaderRegistry registry) {
        switch (this.kind) {
            case 0:
                return new ContentUriLoader(this);
            case 1:
                return new ContentUriLoader(this);
            default:
                return new ContentUriLoader(this);
        }
    }
}
