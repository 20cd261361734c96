/*
 * Holds one static OkHttpClient, created when the class loads, for other clients to derive from;
 * the holder cannot be instantiated.
 */
package unnamed;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client whose connection pool and dispatcher every Retrofit client shares
 * (ApiClientBase builds each client from it with newBuilder).
 */
public final class SharedHttpClient {
    public static final OkHttpClient client = new OkHttpClient();

    private SharedHttpClient() {
    }
}
