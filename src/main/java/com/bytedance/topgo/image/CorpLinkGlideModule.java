package com.bytedance.topgo.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.ActivityHelper;
import unnamed.AppPrefs;
import unnamed.BaseImageOptions;
import unnamed.BitmapDownsampler;
import unnamed.CacheManager;
import unnamed.ComponentRegistry;
import unnamed.DayWheelListener;
import unnamed.DisplayUtils;
import unnamed.GifDecodeOptions;
import unnamed.ImageExecutor;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageRequestOptions;
import unnamed.InternalDiskCacheFactory;
import unnamed.Intrinsics;
import unnamed.LruMemoryCache;
import unnamed.MemorySizeCalc;
import unnamed.MemorySizeSpec;
import unnamed.NamedThreadFactory;
import unnamed.OkHttpLoaderFactory;

public final class CorpLinkGlideModule extends ActivityHelper {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void applyOptions(Context context, ImageLoaderBuilder builder) {
        Intrinsics.checkNotNullParameter(context, "context");

        // 6 matches android.util.Log.ERROR, so only error-level image loader logs are emitted.
        builder.logLevel = 6;
        MemorySizeSpec sizeMultiplier = new MemorySizeSpec(context);
        MemorySizeCalc memorySizeCalculator = new MemorySizeCalc(sizeMultiplier);
        builder.memoryCache = new LruMemoryCache(memorySizeCalculator.memoryCacheSize);
        // The disk cache lives in the "image" directory and is capped at 100 MB, which is
        // 104,857,600 bytes.
        InternalDiskCacheFactory diskCacheFactory = new InternalDiskCacheFactory(context, "image", 100L * 1024 * 1024);
        builder.diskCacheFactory = diskCacheFactory;
        BaseImageOptions defaultOptions = new ImageRequestOptions();
        DisplayUtils.checkNotNull(DecodeFormat.PREFER_RGB_565);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. That halves bitmap memory but
        // gives up alpha, and it applies to both bitmap and GIF decoding.
        ImageRequestOptions requestOptions = (ImageRequestOptions) defaultOptions
                .set(BitmapDownsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                .set(GifDecodeOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
        builder.defaultRequestOptionsFactory = new CacheManager(requestOptions, 23);
        DayWheelListener throwableStrategy = new DayWheelListener(1, this, context);
        // The shared thread count is computed lazily on first use.
        if (ImageExecutor.bestThreadCount == 0) {
            ImageExecutor.bestThreadCount = Math.min(4, Runtime.getRuntime().availableProcessors());
        }
        if (TextUtils.isEmpty("diskcache")) {
            throw new IllegalArgumentException("Name must be non-null and non-empty, but given: diskcache");
        }
        // Both pools use a fixed size of 2 threads with an unbounded priority queue, so tasks
        // queue rather than being rejected, and the keep-alive time has no effect.
        ThreadPoolExecutor diskCacheExecutor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(), new NamedThreadFactory("diskcache", throwableStrategy, false));
        builder.diskCacheExecutor = new ImageExecutor(diskCacheExecutor);
        if (ImageExecutor.bestThreadCount == 0) {
            ImageExecutor.bestThreadCount = Math.min(4, Runtime.getRuntime().availableProcessors());
        }
        if (TextUtils.isEmpty("Resize")) {
            throw new IllegalArgumentException("Name must be non-null and non-empty, but given: Resize");
        }
        ThreadPoolExecutor resizeExecutor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(), new NamedThreadFactory("Resize", throwableStrategy, false));
        builder.sourceExecutor = new ImageExecutor(resizeExecutor);
    }

    @Override
    public void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // The self-signed certificate is trusted only when one is stored. Otherwise image loading
        // keeps the default network stack and trust settings.
        String certStr = AppPrefs.getInstance().getString("self_signed_cert");
        if (!TextUtils.isEmpty(certStr)) {
            okHttpBuilder.sslSocketFactory(HttpsClientUtil.createSSLSocketFactory(
                    HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(certStr))));
            // Replaces the default loader so that image requests go through this OkHttp client
            // with the custom trust manager.
            registry.replaceModelLoader(new OkHttpLoaderFactory(okHttpBuilder.build()));
        }
    }
}
