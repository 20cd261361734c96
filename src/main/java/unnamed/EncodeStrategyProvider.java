/*
 * Extends FileProcessor with a lookup of Glide's EncodeStrategy for given Options.
 */
package unnamed;

import com.bumptech.glide.load.EncodeStrategy;

public interface EncodeStrategyProvider extends FileProcessor {
    EncodeStrategy getEncodeStrategy(Options options);
}
