/*
 * Configures Glide for the whole app. applyOptions sets logging, memory and disk caches, a default
 * RGB_565 decode format and two small executors. registerComponents swaps in an OkHttp-based URL
 * loader that trusts a stored self-signed certificate when one is configured. Glide calls
 * applyOptions while building its instance and registerComponents when registering its loaders.
 */
package com.bytedance.topgo.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.DecodeFormat;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import unnamed.AppPrefs;
import unnamed.DayWheelListener;
import kotlin.jvm.internal.Intrinsics;

public final class CorpLinkGlideModule extends AppGlideModule {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Level 6 is Android's Log.ERROR, so Glide logs only errors.
        builder.setLogLevel(6);
        MemorySizeCalculator.Builder sizeMultiplier = new MemorySizeCalculator.Builder(context);
        MemorySizeCalculator memorySizeCalculator = sizeMultiplier.build();
        // The memory cache size comes from MemorySizeCalculator's defaults for this device's
        // screen and memory class.
        builder.setMemoryCache(new LruResourceCache(memorySizeCalculator.getMemoryCacheSize()));
        // The disk cache lives in a directory named image under the app's internal cache dir and
        // is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
        InternalCacheDiskCacheFactory diskCacheFactory = new InternalCacheDiskCacheFactory(context, "image", 100L * 1024 * 1024);
        builder.setDiskCache(diskCacheFactory);
        BaseRequestOptions<RequestOptions> defaultOptions = new RequestOptions();
        Preconditions.checkNotNull(DecodeFormat.PREFER_RGB_565);
        // RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses, so a 1000x1000
        // bitmap takes about 2 MB instead of 4 MB; the same format is applied to GIF frames.
        RequestOptions requestOptions = defaultOptions
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(requestOptions);
        // One throwable strategy instance handles uncaught errors on both executors below.
        DayWheelListener throwableStrategy = new DayWheelListener(1, this, context);
        // Both pools use a fixed size of 2 threads with an unbounded priority queue, so tasks
        // queue rather than being rejected.
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheBuilder().setThreadCount(2).setName("diskcache")
                .setUncaughtThrowableStrategy(throwableStrategy::onError).build());
        builder.setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(2).setName("Resize")
                .setUncaughtThrowableStrategy(throwableStrategy::onError).build());
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        String certStr = AppPrefs.getGlobalString("self_signed_cert");
        // With no stored certificate, the registry is left unchanged and Glide keeps its default
        // URL loader. Otherwise the OkHttp client's SSL factory is built from a trust manager
        // holding that certificate.
        if (!TextUtils.isEmpty(certStr)) {
            okHttpBuilder.sslSocketFactory(HttpsClientUtil.createSSLSocketFactory(
                    HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(certStr))));
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpBuilder.build()));
        }
    }
}
