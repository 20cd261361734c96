/*
 * Model loader for Uri models whose scheme is file, android.resource or content; it builds load
 * data keyed by the Uri with a fetcher chosen by the factory's kind. Kinds 0 and 1 get a
 * ContentUriFetcher carrying that kind, any other kind gets a ResolverUriFetcher, and each uses
 * the factory's ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ResourceUriLoader implements ModelLoaderBase
{
    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"file", "android.resource", "content"})));
    /**
     * Typed as Object but cast to ContentUriLoaderFactory in buildLoadData, the only type the
     * constructor accepts.
     */
    public final Object factory;

    public ResourceUriLoader(ContentUriLoaderFactory contentUriLoaderFactory)
    {
        this.factory = contentUriLoaderFactory;
    }

    @Override
    public final boolean handles(Object model)
    {
        // A Uri with no scheme gives null, which is not in the set, so it is not handled; a model
        // that is not a Uri throws ClassCastException.
        return SUPPORTED_SCHEMES.contains(((Uri) model).getScheme());
    }

    @Override
    public final LoadDataHolder buildLoadData(Object obj, int i, int i2, LoadOptions options)
    {
        // Width, height and options are ignored; the result depends only on the Uri and the
        // factory kind.
        Uri uri = (Uri) obj;

        ModelKey key = new ModelKey(uri);
        ContentUriLoaderFactory contentUriLoaderFactory = (ContentUriLoaderFactory) this.factory;

        switch (contentUriLoaderFactory.kind)
        {
            case 0:
            {
                ContentResolver contentResolver = contentUriLoaderFactory.resolver;
                ContentUriFetcher fetcher = new ContentUriFetcher(contentResolver, uri, 0);
                return new LoadDataHolder(key, fetcher);
            }
            case 1:
            {
                ContentResolver contentResolver = contentUriLoaderFactory.resolver;
                ContentUriFetcher fetcher = new ContentUriFetcher(contentResolver, uri, 1);
                return new LoadDataHolder(key, fetcher);
            }
            default:
            {
                Object shared = ResolverUriFetcher.SHARED;
                ContentResolver contentResolver = contentUriLoaderFactory.resolver;
                ResolverUriFetcher fetcher = new ResolverUriFetcher(1, uri, contentResolver);
                return new LoadDataHolder(key, fetcher);
            }
        }
    }
}
