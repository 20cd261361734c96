/*
 * Resolves image models into load entries in one of two modes chosen by the constructor. In asset
 * mode, file URIs whose first path segment is android_asset become an AssetFetcher over the shared
 * AssetManager. In resource mode, an integer resource id is turned into an android.resource URI
 * and handed to a wrapped URI loader. The two source fields swap roles between modes, so each
 * branch casts them to match kind.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

public final class AssetOrResourceLoader implements ModelLoader {
    // 0: asset uris, 1: resource ids
    public final int kind;
    /**
     * Holds the AssetManager when kind is 0 and the wrapped URI loader when kind is 1;
     * secondSource holds the other object.
     */
    public final Object firstSource;
    public final Object secondSource;

    /**
     * Loads assets using the given {@link AssetFetcherFactory}.
     */
    public AssetOrResourceLoader(AssetManager assets, AssetFetcherFactory loadingStrategy) {
        kind = 0;
        firstSource = assets;
        secondSource = loadingStrategy;
    }

    public AssetOrResourceLoader(Resources resources, ModelLoader uriLoader) {
        kind = 1;
        secondSource = resources;
        firstSource = uriLoader;
    }

    @Override
    public final boolean handles(Object model) {
        switch (kind) {
            case 0: {
                Uri uri = (Uri) model;
                // The model must be a Uri or the cast throws; a URI with no path segments is
                // rejected before get(0) is reached.
                return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
            }
            default: {
                // Resource mode accepts every model, and buildLoadData then casts it to Integer.
                return true;
            }
        }
    }

    @Override
    public final LoadEntry buildLoadData(Object model, int i, int i2, Options options) {
        switch (kind) {
            case 0: {
                Uri uri = (Uri) model;
                // Strip the leading "file:///android_asset/" (22 characters).
                String assetPath = uri.toString().substring(22);
                UriKey key = new UriKey(uri);
                AssetManager assets = (AssetManager) firstSource;
                AssetFetcher fetcher;
                // Factory type 0 selects fetcher mode 0; every other factory type selects mode 1.
                switch (((AssetFetcherFactory) secondSource).fetcherType) {
                    case 0:
                        fetcher = new AssetFetcher(assets, assetPath, 0);
                        break;
                    default:
                        fetcher = new AssetFetcher(assets, assetPath, 1);
                        break;
                }
                return new LoadEntry(key, fetcher);
            }
            default: {
                Uri uri = null;
                try {
                    uri =
                            Uri.parse(
                                    ContentResolver.SCHEME_ANDROID_RESOURCE
                                            + "://"
                                            + ((Resources) secondSource).getResourcePackageName(((Integer) model))
                                            + '/'
                                            + ((Resources) secondSource).getResourceTypeName(((Integer) model))
                                            + '/'
                                            + ((Resources) secondSource).getResourceEntryName(((Integer) model)));
                } catch (Resources.NotFoundException e) {
                }
                // An unknown id leaves uri null, so null is returned instead of delegating;
                // otherwise width, height and options pass through unchanged.
                return uri != null ? ((ModelLoader) firstSource).buildLoadData(uri, i, i2, options) : null;
            }
        }
    }
}
