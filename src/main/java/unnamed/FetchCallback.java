/*
 * Reports a fetch outcome: the data with its source and keys on success, or the exception on
 * failure.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public interface FetchCallback
{
    void onFetchReady(DigestSignature key, Object data, ResourceFetcher fetcher, DataSource dataSource, DigestSignature attemptedKey);

    void onFetchFailed(DigestSignature key, Exception e, ResourceFetcher fetcher, DataSource dataSource);
}
