/*
 * Callback that applies a given value to a MediaMetadataRetriever.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

public interface MediaMetadataConsumer {
    void apply(MediaMetadataRetriever retriever, Object value);
}
