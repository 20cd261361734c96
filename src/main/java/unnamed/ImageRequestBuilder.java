/*
 * Image request builder whose overrides each delegate to the base builder and cast the result back
 * to ImageRequestBuilder. Chained calls therefore keep this concrete type. Each cast holds only
 * while the base returns this builder or a copy of the same class; any other class would throw
 * ClassCastException. A few methods differ from plain delegation: transition sets its fields
 * directly, autoClone does nothing, and centerCrop and downsample build their option values here.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

public final class ImageRequestBuilder extends RequestBuilderBase {
  public ImageRequestBuilder(
      Glide glide,

      RequestManager requestManager,

      Class transcodeClass,

      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public final BaseHandler clearOptions() {
    return (ImageRequestBuilder) super.clearOptions();
  }

  @Override
  public final BaseHandler priority(Priority priority) {
    return (ImageRequestBuilder) super.priority(priority);
  }

  @Override
  public final BaseHandler signatureDigest(DigestSignature pl) {
    return (ImageRequestBuilder) super.signatureDigest(pl);
  }

  @Override
  public final BaseHandler optionalTransform(ImageTransformation transformation) {
    // Goes through transform with the flag true instead of calling a base optionalTransform.
    return (ImageRequestBuilder) transform(transformation, true);
  }

  @Override
  public final BaseHandler apply(BaseHandler requestOptions) {
    // apply and replaceOptions take the same path, so applying options replaces them through the
    // base replaceOptions.
    return (ImageRequestBuilder) super.replaceOptions(requestOptions);
  }

  @Override
  public final RequestBuilderBase replaceOptions(BaseHandler o) {
    return (ImageRequestBuilder) super.replaceOptions(o);
  }

  /**
   * Empty, so asking this builder to auto-clone has no effect.
   */
  @Override
  public final void autoClone() {
    // Intentionally empty.
  }

  @Override
  public final RequestBuilderBase transition(TransitionOptions transitionOptions) {
    // Stores the transition options on this builder and marks them as set, returning this same
    // builder rather than a copy.
    this.transitionOptions = transitionOptions;
    isDefaultTransitionOptionsSet = true;
    return this;
  }

  @Override
  public final RequestBuilderBase cloneRequest() {
    return (ImageRequestBuilder) super.cloneRequest();
  }

  @Override
  public final BaseHandler cloneOptions() {
    // cloneOptions, clone and cloneRequest all go through the base cloneRequest, so all three
    // produce the same kind of copy.
    return (ImageRequestBuilder) super.cloneRequest();
  }

  @Override
  public final Object clone() {
    return (ImageRequestBuilder) super.cloneRequest();
  }

  @Override
  public final BaseHandler decode(Class resourceClass) {
    return (ImageRequestBuilder) super.decode(resourceClass);
  }

  @Override
  public final BaseHandler diskCacheStrategy(CacheStrategy strategy) {
    return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
  }

  @Override
  public final BaseHandler downsample(DownsampleStrategy strategy) {
    // Stores the strategy as the value of the option held in DownsampleStrategy.g, through this
    // class's own set.
    return (ImageRequestBuilder) set(DownsampleStrategy.g, strategy);
  }

  @Override
  public final BaseHandler placeholder(int res) {
    return (ImageRequestBuilder) super.placeholder(res);
  }

  @Override
  public final BaseHandler dontAnimate() {
    return (ImageRequestBuilder) super.dontAnimate();
  }

  @Override
  public final BaseHandler dontTransform() {
    return (ImageRequestBuilder) super.dontTransform();
  }

  @Override
  public final BaseHandler override(int width, int height) {
    return (ImageRequestBuilder) super.override(width, height);
  }

  @Override
  public final BaseHandler error(int res) {
    return (ImageRequestBuilder) super.error(res);
  }

  @Override
  public final BaseHandler set(RequestOption option, Object value) {
    return (ImageRequestBuilder) super.set(option, value);
  }

  @Override
  public final BaseHandler lock() {
    return (ImageRequestBuilder) super.lock();
  }

  @Override
  public final BaseHandler disallowHardwareConfig() {
    return (ImageRequestBuilder) super.disallowHardwareConfig();
  }

  /**
   * Same as apply, but declared to return ImageRequestBuilder, so callers need no cast.
   */
  public final ImageRequestBuilder applyOptions(BaseHandler options) {
    return (ImageRequestBuilder) super.replaceOptions(options);
  }

  public final ImageRequestBuilder centerCrop() {
    // Pairs the downsample strategy DownsampleStrategy.d with a new CenterCropTransformation in a
    // single applyTransform call.
    return (ImageRequestBuilder) applyTransform(
        DownsampleStrategy.d, new CenterCropTransformation());
  }

  /**
   * Typed variant of placeholder; errorRes below does the same for error.
   */
  public final ImageRequestBuilder placeholderRes(int res) {
    return (ImageRequestBuilder) super.placeholder(res);
  }

  public final ImageRequestBuilder errorRes(int res) {
    return (ImageRequestBuilder) super.error(res);
  }
}
