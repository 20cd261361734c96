/*
 * Each instance serves one role, chosen by the constructor that filled its fields, and must only
 * be used through that role's methods because the other roles' fields are null. Disk-cache users
 * reach one shared instance through Holder, which builds it lazily in ready(). put writes Gson
 * JSON to a file named by the key's MD5, and get reads it back as a given type. Image users get a
 * fresh instance from each with() call, wrapping a Glide RequestManager. The permission roles
 * forward results to the screen given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.BaseWebViewActivity;
import com.bytedance.topgo.fragment.EmployeeWifiCertFragment;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Five roles under one name (R8 merged them): an image loader over Glide (with/from), a disk
 * cache of JSON responses, one file per key under the app's cache dir, reached through the holder
 * (getHolder/instance/getInstance and the static holder fields), (kind 9) the camera
 * permission callback of a web screen, (kind 20) the location permission callback of the Wi-Fi
 * certificate screen, and (kind 8) the binding of an empty-state layout (root).
 * The holder's cache is null until the application context exists.
 */
public final class CacheManager implements PermissionCallback, ViewBinding {

    /**
     * One holder under the several names callers use. value, instance and cache are the same disk
     * cache; each accessor below fills them once the application context exists.
     */
    public static final class Holder {
        /**
         * All three fields hold the same disk-cache instance once it exists, and stay null until
         * then.
         */
        public CacheManager value;
        public CacheManager instance;
        public CacheManager cache;

        /**
         * synchronized, so two threads asking first still build only one instance. While the
         * application context is null nothing is built and each later call tries again. The holder
         * is returned either way, so its fields may still be null.
         */
        private synchronized Holder ready() {
            if (value == null && TopGoApplication.context != null) {
                // The files live in the app's cache dir, which the system may clear, so any entry
                // can vanish between reads.
                value = new CacheManager(new File(TopGoApplication.context.getCacheDir(), "response_cache"));
                instance = value;
                cache = value;
            }
            return this;
        }

        public final Holder get() {
            return ready();
        }

        public final Holder current() {
            return ready();
        }

        public final Holder holder() {
            return ready();
        }

        /** The "upgrade.xml" store holder (upgrade_info). */
        public final DBMMKV getInstance() {
            // Delegates to DBMMKV.getInstance and never touches the disk cache.
            return DBMMKV.getInstance();
        }

        public final void put(Object value, String key) {
            // Before the context exists, cache stays null and the write is dropped without a log.
            ready();
            if (cache != null) {
                cache.put(value, key);
            }
        }
    }

    public static final Holder holder = new Holder();
    public static final Holder shared = holder;
    public static final Holder instanceHolder = holder;
    public static final Holder provider = holder;

    /**
     * getHolder, instance and getInstance all run ready() on the one holder that the four static
     * fields share.
     */
    public static Holder getHolder() {
        return holder.ready();
    }

    public static Holder instance() {
        return holder.ready();
    }

    public static Holder getInstance() {
        return holder.ready();
    }

    private final File dir;
    private final RequestManager glide;
    private final BaseWebViewActivity webActivity;
    /** Kind 20: the Wi-Fi certificate screen that asked for location. */
    private EmployeeWifiCertFragment certFragment;
    /** Kind 8: the empty-state layout. */
    public final View root;

    /**
     * Only Holder.ready calls this constructor, so one disk-cache instance exists per process.
     */
    private CacheManager(File dir) {
        this.dir = dir;
        this.glide = null;
        this.webActivity = null;
        this.root = null;
    }

    private CacheManager(RequestManager glide) {
        this.dir = null;
        this.glide = glide;
        this.webActivity = null;
        this.root = null;
    }

    /** Kind 9: the web screen whose page asked for the camera. */
    public CacheManager(BaseWebViewActivity activity, int kind) {
        // kind is not stored; whichever field is non-null decides how the permission callbacks
        // behave.
        this.dir = null;
        this.glide = null;
        this.webActivity = activity;
        this.root = null;
    }

    /** Kind 20: the Wi-Fi certificate screen that asked for location before connecting. */
    public CacheManager(EmployeeWifiCertFragment fragment, int kind) {
        this.dir = null;
        this.glide = null;
        this.webActivity = null;
        this.root = null;
        this.certFragment = fragment;
    }

    /** Kind 8: the empty-state layout. */
    @Override
    public View getRoot() {
        return root;
    }

    /** Kind 8: the empty-state layout (its image and text are looked up by the screen). */
    public CacheManager(LinearLayout layout, int kind) {
        this.dir = null;
        this.glide = null;
        this.webActivity = null;
        this.root = layout;
    }

    /**
     * Camera granted: the page's pending request is shown in the web permission dialog (taken off
     * the pending slot first, since the dialog refuses to open over a pending request).
     */
    @Override
    public void onPermissionAllowed() {
        // A kind-20 instance is checked first and returns before webActivity, which it leaves
        // null, is read.
        if (certFragment != null) {
            // Location allowed: the tips banner goes and the shown SSID is connected.
            if (certFragment.tipsDialog != null) {
                certFragment.tipsDialog.dismiss();
            }
            certFragment.connectCurrentSsid();
            return;
        }
        PermissionRequest request = webActivity.mPendingPermissionRequest;
        String[] resources = webActivity.mPendingGrantResources;
        webActivity.mPendingPermissionRequest = null;
        webActivity.mPendingGrantResources = null;
        // When the slot was already empty, nothing is shown and the resources read with it are
        // dropped.
        if (request != null) {
            webActivity.showWebPermissionDialog(request, resources);
        }
    }

    /** Camera refused: the page's pending request is denied. */
    @Override
    public void onPermissionDenied() {
        if (certFragment != null) {
            if (certFragment.tipsDialog != null) {
                certFragment.tipsDialog.dismiss();
            }
            certFragment.showPermissionDeniedDialog();
            return;
        }
        webActivity.resolvePendingPermission(false);
    }

    // image loader

    public static CacheManager with(View view) {
        // Each with() returns a new instance over Glide's RequestManager for that view, fragment
        // or context, so its loads follow that owner's lifecycle.
        return new CacheManager(Glide.with(view));
    }

    public static CacheManager with(Fragment fragment) {
        return new CacheManager(Glide.with(fragment));
    }

    public static CacheManager with(Context context) {
        return new CacheManager(Glide.with(context));
    }

    public static CacheManager from(View view) {
        return with(view);
    }

    public final void load(ImageView view, int placeholder, String url) {
        // The same placeholder shows while loading and again if the load fails.
        glide.load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public final void loadImage(ImageView view, int placeholder, String url) {
        load(view, placeholder, url);
    }

    public final void loadWithPlaceholder(ImageView view, int placeholder, String url) {
        load(view, placeholder, url);
    }

    public final void load(ImageView view, String url) {
        // No placeholder or error drawable is set here.
        glide.load(url).into(view);
    }

    public final void loadResource(ImageView view, int resId) {
        glide.load(resId).into(view);
    }

    // disk cache

    private static final Gson gson = new Gson();

    private File file(String key) {
        // The key's MD5 names the file, so any key fits a file name and the same key always maps
        // to the same file.
        return new File(dir, Md5Util.getStringMd5(key));
    }

    /** Stores value as JSON under key; a null value removes the entry. */
    public final synchronized void put(Object value, String key) {
        try {
            // The folder is recreated on every write because the cache dir can be cleared while
            // the app runs.
            dir.mkdirs();
            if (value == null) {
                // Deleting a missing file only returns false, so removing an absent key has no
                // effect.
                file(key).delete();
            } else {
                // Files.write replaces the whole file, so a new value fully overwrites the old
                // one.
                Files.write(file(key).toPath(), gson.toJson(value).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Failures are logged and swallowed; the caller cannot tell that nothing was stored.
            Logger2.logError("CacheManager", "write cache failed", e);
        }
    }

    /** The value stored under key read as type, or null when nothing is stored. */
    public final synchronized Object get(String key, Type type) {
        // put and get both lock this instance, and Holder hands out only one, so a read in this
        // process never overlaps a write.
        File f = file(key);
        // A key with no file returns null without logging.
        if (!f.isFile()) {
            return null;
        }
        try {
            // type lets Gson rebuild generic shapes such as a list of beans; the bytes are decoded
            // as UTF-8, matching put.
            return gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            // A file that cannot be read or parsed is logged and treated as a miss, and the file
            // itself is kept.
            Logger2.logError("CacheManager", "read cache failed", e);
            return null;
        }
    }

    /**
     * These aliases forward to put and get, so they share the same locking and file naming.
     */
    public final void putCache(Object value, String key) { put(value, key); }
    public final void saveCache(Object value, String key) { put(value, key); }
    public final void write(Object value, String key) { put(value, key); }
    public final Object getCache(String key, Type type) { return get(key, type); }
    public final Object readCache(String key, Type type) { return get(key, type); }
    public final Object getWithType(String key, Type type) { return get(key, type); }
    public final Object read(String key, Type type) { return get(key, type); }
}
