/*
 * A single-method contract: take a decoded Glide Resource with its Options and return a new
 * Resource. Implementations may return null for inputs they cannot handle.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Turns one decoded resource into another (ViewBindingHolder's drawable-to-bitmap role). The OTP
 * code provider (ViewBindingHolder of kind 27, CoroutineBuilders.getOtpProvider) is handed around
 * under this type as well.
 */
public interface Transformer {
    Resource transform(Resource resource, Options options);
}
