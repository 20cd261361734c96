/*
 * Model loader that accepts every model and fetches image URLs with one shared OkHttp client.
 */
package unnamed;

import okhttp3.OkHttpClient;

public final class OkHttpGlideLoader implements ModelLoader {
    public final OkHttpClient client;

    public OkHttpGlideLoader(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    @Override
    public final boolean handles(Object model) {
        return true;
    }

    @Override
    public final LoadEntry buildLoadData(Object model, int width, int height, Options options) {
        // The URL doubles as cache key; width, height and options are unused.
        ImageUrl url = (ImageUrl) model;
        return new LoadEntry(url, new OkHttpImageFetcher(client, url));
    }
}
