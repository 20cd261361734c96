/*
 * Carries many unrelated roles in one class: kind names the role, and the untyped slots primary
 * and secondary hold that role's state. Each method casts the slots to what its own role expects,
 * so a method used on an instance built for another role casts them to the wrong type. The
 * constructors set these kinds: 2 is a polynomial over integers mod 929, 8 a Reed-Solomon encoder
 * that caches generator polynomials, 5 a record buffer flushed to files, 10 a bucketed decoder
 * registry, 17 a holder for a WorkService intent, and any other int gets a key-to-list map. The
 * remaining methods forward cast, OkHttp web-socket, Glide and safe-mode callbacks to the objects
 * in the slots, or run permission and launcher helpers.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import androidx.collection.ArrayMap;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.bumptech.glide.load.DataSource;
import com.zaltatro.cast.common.api.IServerListener;
import com.zaltatro.cast.common.bean.MediaInfo;
import com.zaltatro.cast.common.config.IMediaInfoListener;
import com.zaltatro.cast.common.sink.CastInfo;
import com.zaltatro.cast.common.sink.ClientInfo;
import com.zaltatro.cast.common.sink.ServerInfo;
import com.zaltatro.cast.common.sink.Statistics;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.bytedance.topgo.activity.AuthPermissionActivity;
import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.safemode.SafeModeActivity;
import com.bytedance.topgo.service.WorkService;
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel;
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel$getConfigAndCheck$1$loadFail$response$1;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

// RomInfo's other roles, out of the build (copy of ZXing, EventBus, Glide and the cast SDK): ZXing's
// GenericGFPoly/ReedSolomonEncoder and PDF417 ModulusPoly, EventBus's PendingPostQueue, Glide's
// ResourceDecoderRegistry entries and GIF bitmap provider, and the cast SDK's server, media and
// mirror listeners; with them the app roles R8 merged into the same class (package launcher,
// permission editor, MIUI version, record file) that nothing in the tree constructs.
public final class RomInfoCopy implements IServerListener, IMediaInfoListener, Callback, DownloadCallback, DataSource2, ResultCallback2, BitmapDecodeCallbacks, OnApplyWindowInsetsListener {

    /**
     * Role tag set by each constructor. Only toString reads it, to print kind 2 as a polynomial.
     */
    int kind;
    /**
     * First slot: for example the field for polynomials, the head node for the post queue, the
     * flush directory for the record buffer, or the wrapped listener for the cast callbacks.
     */
    Object primary;
    /**
     * Second slot: for example coefficients (highest degree first) for polynomials, the tail node
     * for the queue, the ByteBuffer for the record buffer, or the CastSink for the cast callbacks.
     */
    Object secondary;

    /**
     * The wrapped listener in primary always hears the start first. The sink's castManager hears
     * it too, but only when one is set.
     */
    @Override
    public void onStart(int type, ServerInfo info) {
        ((IServerListener)this.primary).onStart(type, info);
        CastManager castManager = ((CastSink)this.secondary).castManager;
        if (castManager != null) {
            castManager.onStart(type, info);
        }

    }

    /**
     * Returns the first line the getprop process prints, or null if starting or reading the
     * process throws. readLine also gives null when the process prints nothing.
     */
    public static String getMiuiVersionName() {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String versionName = reader.readLine();
            reader.close();
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores the list under a key made of the three classes. Locking on the map keeps concurrent
     * puts from corrupting the ArrayMap, and a key equal to an earlier one replaces that entry's
     * list.
     */
    public void putEntry(Class modelClass, Class resourceClass, Class transcodeClass, List resourceClasses) {
        synchronized ((ArrayMap)this.secondary) {
            ((ArrayMap)this.secondary).put(new MultiClassKey(modelClass, resourceClass, transcodeClass), resourceClasses);
        }
    }

    /**
     * Kind 10 builds the bucket registry that getOrCreateListFor and findMatchingValues use:
     * ordered bucket names plus a bucket-to-entries map. Every other kind gets an empty
     * AtomicReference and the ArrayMap that putEntry locks on.
     */
    public RomInfoCopy(int kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                break;
            default:
                this.primary = new AtomicReference();
                this.secondary = new ArrayMap();
        }
    }

    /**
     * clear rewinds the position to 0, so a fresh 16-byte header is written over the old one and
     * the next record starts at offset 16. Records not yet flushed are dropped.
     */
    public void resetHeader() {
        // Header: magic, 1, record count, payload size
        ByteBuffer buffer = (ByteBuffer)this.secondary;
        buffer.clear();
        // flushToFile checks this value, so a buffer whose first int differs is never written out.
        buffer.putInt(1095781686);
        buffer.putInt(1);
        // Count (offset 8) and payload size (offset 12) start at 0. appendRecord then updates them
        // in place.
        buffer.putInt(0);
        buffer.putInt(0);
    }

    /**
     * Both polynomials must share the same field. Subtracting the zero polynomial returns this
     * instance itself, not a copy.
     */
    public RomInfoCopy subtract(RomInfoCopy other) {
        Gf929Field otherField = (Gf929Field)other.primary;
        if (!((Gf929Field)this.primary).equals(otherField)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (other.isZero()) {
            return this;
        } else {
            int[] coefficients = (int[])other.secondary;
            int length = coefficients.length;
            int[] negated = new int[length];

            for(int i = 0; i < length; ++i) {
                int coefficient = coefficients[i];
                // Each coefficient c becomes its additive inverse mod 929: 5 becomes 924, and 0
                // stays 0 because of the final % 929.
                negated[i] = (929 - coefficient) % 929;
            }

            // The constructor trims any leading zeros, then add2 sums the two, so subtraction is
            // addition of the negated polynomial.
            RomInfoCopy negative = new RomInfoCopy(otherField, negated);
            return this.add2(negative);
        }
    }

    @Override
    public void onResult(Object obj) {
        MainThreadExecutor.post(new DispatchRunnable(14, (SafeModeActivity)this.primary, obj));
    }

    public RomInfoCopy(GenericGF field) {
        kind = 8;
        this.primary = field;
        this.secondary = new ArrayList();
        ((List)this.secondary).add(new GenericGFPoly(field, new int[]{1}));
    }

    /**
     * Adds coefficient by coefficient, with the two arrays aligned at their low-degree ends. The
     * longer array's extra high-degree coefficients are copied over unchanged.
     */
    public RomInfoCopy add2(RomInfoCopy other) {
        Gf929Field otherField = (Gf929Field)other.primary;
        Gf929Field field = (Gf929Field)this.primary;
        if (!field.equals(otherField)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (this.isZero()) {
            return other;
        } else if (other.isZero()) {
            return this;
        } else {
            int[] larger = (int[])this.secondary;
            int[] smaller = (int[])other.secondary;
            // Equal lengths swap too, which does not change the sum because addition is
            // commutative.
            if (larger.length <= smaller.length) {
                int[] swap = larger;
                larger = smaller;
                smaller = swap;
            }

            int[] sum = new int[larger.length];
            // Example with lengths 4 and 2: lengthDiff is 2, sum[0..1] come straight from the
            // longer array, and sum[2..3] add smaller[0..1] to larger[2..3].
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);

            for(int i = lengthDiff; i < larger.length; ++i) {
                sum[i] = field.add(smaller[i - lengthDiff], larger[i]);
            }

            // High-order terms that cancel, such as 5 + 924, become 0 and are trimmed by the
            // constructor, so the degree can drop.
            RomInfoCopy result = new RomInfoCopy(field, sum);
            return result;
        }
    }

    @Override
    public void onError2(Exception e) {
        // Reports the failure only while this load is still the generator's current one, so a
        // callback from an earlier, replaced load is ignored.
        SourceGenerator generator = (SourceGenerator)this.secondary;
        LoadData loadData = (LoadData)this.primary;
        LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            DataCacheKey originalKey = generator.originalKey;
            DataFetcher fetcher = loadData.fetcher;
            DataSource source = fetcher.getDataSource();
            generator.callback.onDataFetcherFailed(originalKey, e, fetcher, source);
        }
    }

    /**
     * Starts the first launcher activity the package manager lists for the package. If the package
     * is absent or has no launcher activity, nothing happens.
     */
    public void launchPackage(String packageName) {
        AuthPermissionActivity activity = (AuthPermissionActivity)this.primary;
        PackageInfo packageInfo;

        try {
            // getPackageInfo throws for a package that is not installed. The null set in the catch
            // ends the method quietly.
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }

        if (packageInfo != null) {
            Intent launcherIntent = new Intent("android.intent.action.MAIN", (Uri)null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            launcherIntent.setPackage(packageInfo.packageName);
            List activities = activity.getPackageManager().queryIntentActivities(launcherIntent, 0);
            // Logs the number of matches, then each match's package and activity name, at error
            // level.
            StringBuilder sizeMessage = new StringBuilder("resolveinfoList");
            sizeMessage.append(activities.size());
            Log.e("PermissionPageManager", sizeMessage.toString());

            for(int i = 0; i < activities.size(); ++i) {
                StringBuilder entryMessage = new StringBuilder();
                entryMessage.append(((ResolveInfo)activities.get(i)).activityInfo.packageName);
                entryMessage.append(((ResolveInfo)activities.get(i)).activityInfo.name);
                Log.e("PermissionPageManager", entryMessage.toString());
            }

            // When several launcher activities match, only the first is used.
            ResolveInfo info = activities.isEmpty() ? null : (ResolveInfo)activities.iterator().next();
            if (info != null) {
                String targetPackage = info.activityInfo.packageName;
                String targetName = info.activityInfo.name;
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                ComponentName component = new ComponentName(targetPackage, targetName);
                intent.setComponent(component);

                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // If starting the activity fails, this app's details settings page is opened
                    // instead.
                    this.openAppSettings();
                    e.printStackTrace();
                    return;
                }
            }
        }

    }

    @Override
    public void onStatusChanged(int status) {
        // Posts to the main thread instead of calling the activity in primary directly, so the
        // activity is only touched from that thread.
        MainThreadExecutor.post(new ValueRunnable(status, (SafeModeActivity)this.primary, 4));
    }

    @Override
    public void onUriReady(String localUri) {
        // Posts the URI to the main thread, together with the activity and the VpnSettingBean from
        // secondary.
        MainThreadExecutor.post(new ArgsRunnable(5, localUri, (SafeModeActivity)this.primary, (VpnSettingBean)this.secondary));
    }

    /**
     * Raises the stream's mark limit to its whole buffer length. It does so under the stream's own
     * lock, so it cannot interleave with other code that holds that lock.
     */
    @Override
    public void resetCount() {
        ReusableStream stream = (ReusableStream)this.primary;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    @Override
    public void onSuccess2(Object data) {
        SourceGenerator generator = (SourceGenerator)this.secondary;
        LoadData loadData = (LoadData)this.primary;
        LoadData current = generator.loadData;
        // Same stale-load check as onError2: a result for a load that is no longer current is
        // dropped.
        if (current != null && current == loadData) {
            DiskCacheStrategy strategy = generator.helper.diskCacheStrategy;
            // Data is stored in dataToCache and the load is rescheduled only when it is non-null
            // and the disk strategy caches this data source. Otherwise the data goes straight to
            // the callback, even when it is null.
            if (data != null && strategy.isDataCacheable(loadData.fetcher.getDataSource())) {
                generator.dataToCache = data;
                generator.callback.reschedule();
            } else {
                Key sourceKey = loadData.sourceKey;
                DataFetcher fetcher = loadData.fetcher;
                DataSource source = fetcher.getDataSource();
                DataCacheKey originalKey = generator.originalKey;
                generator.callback.onDataFetcherReady(sourceKey, data, fetcher, source, originalKey);
            }
        }
    }

    /**
     * Fills the last ecBytes entries of toEncode with Reed-Solomon check symbols for the data in
     * the entries before them. The shifted data polynomial is divided by the degree-ecBytes
     * generator, and the remainder becomes the check symbols. Example: 10 entries with ecBytes 4
     * leave 6 data entries, and the remainder goes into indices 6 to 9.
     */
    public void generateErrorCorrection(int ecBytes, int[] toEncode) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        } else {
            int dataBytes = toEncode.length - ecBytes;
            if (dataBytes <= 0) {
                throw new IllegalArgumentException("No data bytes provided");
            } else {
                ArrayList generators = (ArrayList)this.secondary;
                int cachedCount = generators.size();
                GenericGF field = (GenericGF)this.primary;
                // Generators are built only when first needed. Each new degree d multiplies the
                // previous generator by (x + alpha^(d-1+generatorBase)) and caches the result, so
                // later calls with the same or a smaller ecBytes reuse it.
                if (ecBytes >= cachedCount) {
                    GenericGFPoly lastGenerator = (GenericGFPoly)generators.get(generators.size() - 1);

                    for(int degree = generators.size(); degree <= ecBytes; ++degree) {
                        int[] factor = new int[]{1, field.expTable[degree - 1 + field.generatorBase]};
                        lastGenerator = lastGenerator.multiply(new GenericGFPoly(field, factor));
                        generators.add(lastGenerator);
                    }
                }

                // The list index equals the generator's degree, because the cache is seeded with
                // degree 0 and gains one degree per step.
                GenericGFPoly generator = (GenericGFPoly)generators.get(ecBytes);
                int[] infoCoefficients = new int[dataBytes];
                System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
                if (dataBytes == 0) {
                    throw new IllegalArgumentException();
                }

                // Strip leading zero coefficients
                if (dataBytes > 1 && infoCoefficients[0] == 0) {
                    int firstNonZero;
                    for(firstNonZero = 1; firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0; ++firstNonZero) {
                    }

                    // Data that is all zeros collapses to the single coefficient 0, the zero
                    // polynomial.
                    if (firstNonZero == dataBytes) {
                        infoCoefficients = new int[]{0};
                    } else {
                        int trimmedLength = dataBytes - firstNonZero;
                        int[] trimmed = new int[trimmedLength];
                        System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmedLength);
                        infoCoefficients = trimmed;
                    }
                }

                if (ecBytes < 0) {
                    throw new IllegalArgumentException();
                }

                // Shift the data polynomial up by ecBytes degrees
                int length = infoCoefficients.length;
                int[] shifted = new int[length + ecBytes];

                for(int i = 0; i < length; ++i) {
                    // Multiplying by 1 leaves each value as it is. The shift comes from the
                    // ecBytes zero entries left at the end of the longer array.
                    shifted[i] = field.multiply(infoCoefficients[i], 1);
                }

                GenericGFPoly remainder = new GenericGFPoly(field, shifted);
                if (!field.equals(generator.field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }

                if (generator.isZero()) {
                    throw new IllegalArgumentException("Divide by 0");
                }

                // Polynomial long division. Each step scales the generator so its top term cancels
                // the remainder's top term: a degree-9 remainder against a degree-4 generator
                // subtracts generator * scale * x^5.
                int inverseLeading = field.inverse(generator.getCoefficient(generator.getDegree()));
                GenericGFPoly quotient = field.zero;

                GenericGFPoly term;
                // In this field addOrSubtract both adds and subtracts. The loop stops once the
                // remainder's degree drops below the generator's, which leaves at most ecBytes
                // coefficients.
                for(; remainder.getDegree() >= generator.getDegree() && !remainder.isZero(); remainder = remainder.addOrSubtract(term)) {
                    int degreeDifference = remainder.getDegree() - generator.getDegree();
                    int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeading);
                    term = generator.multiplyByMonomial(degreeDifference, scale);
                    quotient = quotient.addOrSubtract(field.buildMonomial(degreeDifference, scale));
                }

                int[] coefficients = (new GenericGFPoly[]{quotient, remainder})[1].coefficients;
                // A remainder shorter than ecBytes is right-aligned with leading zeros: 3
                // coefficients for 4 check symbols write one 0, then the 3 values.
                int numZeroCoefficients = ecBytes - coefficients.length;

                for(int i = 0; i < numZeroCoefficients; ++i) {
                    toEncode[dataBytes + i] = 0;
                }

                System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
            }
        }
    }

    /**
     * Appends at the tail and wakes any thread waiting in takeNode. Head and tail are both null or
     * both set, and a head without a tail throws IllegalStateException.
     */
    public synchronized void enqueue(PendingPost post) {
        PendingPost tail = (PendingPost)this.secondary;
        if (tail != null) {
            tail.next = post;
            this.secondary = post;
        } else {
            if ((PendingPost)this.primary != null) {
                throw new IllegalStateException("Head present, but no tail");
            }

            this.secondary = post;
            this.primary = post;
        }

        this.notifyAll();
    }

    @Override
    public void onFrameDecoded(BitmapPool pool, Bitmap bitmap) {
        // If the wrapped stream recorded an IOException during decoding, the decoded bitmap goes
        // back to the pool for reuse and the exception is rethrown. With no recorded error, the
        // bitmap is left alone.
        IOException exception = ((ExceptionCatchingStream)this.secondary).exception;
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap);
            }

            // sneakyThrow lets the checked IOException leave a method that declares no checked
            // exceptions.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Evaluates the polynomial at x in the mod-929 field with Horner's rule over the coefficients,
     * highest degree first. For 2x^2 + 3x + 4 at x = 5: (2*5 + 3)*5 + 4 = 69.
     */
    public int evaluate(int x) {
        if (x == 0) {
            // At x = 0 every term but the constant vanishes.
            return this.getCoefficient(0);
        } else {
            Gf929Field field = (Gf929Field)this.primary;
            int[] coefficients = (int[])this.secondary;
            int index = 1;
            int result;
            // At x = 1 every power of x is 1, so the value is simply the sum of the coefficients.
            if (x == 1) {
                int length = coefficients.length;

                int sum = 0;
                for(int i = 0; i < length; ++i) {
                    sum = field.add(sum, coefficients[i]);
                }

                return sum;
            } else {
                result = coefficients[0];
                int length = coefficients.length;

                for(; index < length; ++index) {
                    result = field.add(field.multiply(x, result), coefficients[index]);
                }

                return result;
            }
        }
    }

    @Override
    public void loadFail(Throwable e) {
        // When the fetch fails, the last cached response for the key in primary is read back. If
        // there is none, or its data is null, the view model's default configs are published, so
        // securityConfigs is set either way.
        CacheManager cacheManager = (CacheManager)CacheManager.provider.get().value;
        BaseResponse response;
        if (cacheManager != null) {
            // The anonymous subclass supplies the Type that the cache reads the stored entry as.
            Type type = (new SecurityConfigViewModel$getConfigAndCheck$1$loadFail$response$1()).getType();
            response = (BaseResponse)cacheManager.read((String)this.primary, type);
        } else {
            response = null;
        }

        SecurityConfigViewModel viewModel = (SecurityConfigViewModel)this.secondary;
        LiveData2 securityConfigs = viewModel.securityConfigs;
        List data;
        if (response == null || (data = (List)response.data) == null) {
            data = viewModel.constructDefaultSecurityConfigs();
        }

        securityConfigs.setValue(data);
    }

    @Override
    public void loadSuccess(Object result) {
        // A non-null response is saved twice, its data in AppPrefs under security_check_config and
        // the whole response in the cache under the key, before the data is published. A null
        // response changes nothing.
        BaseResponse response = (BaseResponse)result;
        if (response != null) {
            AppPrefs.getInstance().cacheObject(response.data, "security_check_config");
            CacheManager cacheManager = (CacheManager)CacheManager.provider.get().value;
            if (cacheManager != null) {
                cacheManager.write(response, (String)this.primary);
            }

            ((SecurityConfigViewModel)this.secondary).securityConfigs.setValue(response.data);
        }
    }

    /**
     * Writes the buffered records, header included, to a new file in the flush directory, then
     * resets the header on every path, so the buffer is empty afterwards whether or not the write
     * worked. Only a buffer with the magic value, at least one record and a positive payload size
     * is written.
     */
    public synchronized void flushToFile() {
        ByteBuffer buffer = (ByteBuffer)this.secondary;
        boolean written = false;
        int magic = buffer.getInt(0);
        buffer.getInt(4);
        int recordCount = buffer.getInt(8);
        int payloadSize = buffer.getInt(12);
        if (magic == 1095781686 && payloadSize > 0 && recordCount > 0) {
            Context context = EventReporter.context;
            System.nanoTime();
            FileChannel channel = null;
            try {
                // The current time plus a random UUID keeps file names unique, even for flushes
                // within the same millisecond.
                String name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
                try {
                    if (!((File)this.primary).exists()) {
                        File parentFile = ((File)this.primary).getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        ((File)this.primary).mkdirs();
                    }
                } catch (Throwable e) {
                    Md5Util.logError("flushDir create error.", e);
                }

                // Written under a temporary name, then renamed once complete
                File file = new File((File)this.primary, name + ".tmp");
                if (file.exists()) {
                    Md5Util.log("APM-SDK", "file is exist:" + file.getName());
                }

                channel = new FileOutputStream(file, false).getChannel();
                // The header takes 16 bytes. Example: 3 records with 600 payload bytes give
                // position 616, then flip sets the limit to 616 and rewinds to 0, so bytes 0 to
                // 615 are written.
                payloadSize += 16;
                buffer.position(payloadSize);
                buffer.flip();
                channel.write(buffer);
                // Only a successful rename counts as written. If the rename fails, the .tmp file
                // stays and the records are also kept in memory below.
                if (file.renameTo(new File((File)this.primary, name + ".log"))) {
                    written = true;
                } else {
                    Md5Util.log("APM-SDK", "rename error" + file.getAbsolutePath());
                }

                Context reporterContext = EventReporter.context;
            } catch (Throwable e) {
                try {
                    Md5Util.logError(((File)this.primary).exists() + " flush to file failed.", e);
                } catch (Throwable ignored) {
                }
            }

            Streams.closeQuietly(channel);
            if (!written) {
                // Keep the records that could not be written in memory
                int end = buffer.getInt(12) + 16;
                buffer.position(end);
                buffer.flip();
                LogChunk chunk = LogChunk.fromBuffer(buffer);
                Context reporterContext = EventReporter.context;
                PendingLogStore store = PendingLogs.store;
                if (chunk != null) {
                    BoundedQueue pending = store.queue;
                    ConcurrentLinkedQueue items = (ConcurrentLinkedQueue)pending.items;
                    items.add(chunk);
                    // The pending queue is bounded: once it holds more than its capacity, the
                    // oldest chunk is dropped.
                    if (items.size() > pending.capacity) {
                        items.poll();
                    }
                }
            }

            this.resetHeader();
            Context reporterContext = EventReporter.context;
            return;
        }

        Context context = EventReporter.context;
        this.resetHeader();
    }

    /**
     * Coefficients are stored highest degree first, so degree d sits at index length-1-d. For
     * [2,3,4], degree 0 is 4.
     */
    public int getCoefficient(int degree) {
        int[] coefficients = (int[])this.secondary;
        return coefficients[coefficients.length - 1 - degree];
    }

    public int getDegree() {
        return ((int[])this.secondary).length - 1;
    }

    /**
     * Works because the constructor trims leading zeros, so only the zero polynomial can start
     * with 0.
     */
    public boolean isZero() {
        return ((int[])this.secondary)[0] == 0;
    }

    /**
     * Scalar 0 returns the field's shared zero polynomial and scalar 1 returns this instance. Any
     * other scalar multiplies each coefficient mod 929 into a new polynomial.
     */
    public RomInfoCopy multiply(int scalar) {
        Gf929Field field = (Gf929Field)this.primary;
        if (scalar == 0) {
            return field.zero;
        } else if (scalar == 1) {
            return this;
        } else {
            int[] coefficients = (int[])this.secondary;
            int length = coefficients.length;
            int[] product = new int[length];

            for(int i = 0; i < length; ++i) {
                product[i] = field.multiply(coefficients[i], scalar);
            }

            return new RomInfoCopy(field, product);
        }
    }

    /**
     * Schoolbook product: each coefficient pair i, j adds into index i + j, so lengths 3 and 2
     * give 4 coefficients. A zero operand returns the field's zero.
     */
    public RomInfoCopy multiply(RomInfoCopy other) {
        Gf929Field otherField = (Gf929Field)other.primary;
        Gf929Field field = (Gf929Field)this.primary;
        if (!field.equals(otherField)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (!this.isZero() && !other.isZero()) {
            int[] coefficients = (int[])this.secondary;
            int length = coefficients.length;
            int[] otherCoefficients = (int[])other.secondary;
            int otherLength = otherCoefficients.length;
            int[] product = new int[length + otherLength - 1];

            for(int i = 0; i < length; ++i) {
                int coefficient = coefficients[i];

                for(int j = 0; j < otherLength; ++j) {
                    int index = i + j;
                    product[index] = field.add(product[index], field.multiply(coefficient, otherCoefficients[j]));
                }
            }

            return new RomInfoCopy(field, product);
        } else {
            return field.zero;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Passes a fresh copy of the padding stored in secondary, so the listener can change it
        // without altering the stored initial values.
        RelativePadding padding = new RelativePadding();
        RelativePadding initialPadding = (RelativePadding)this.secondary;
        padding.start = initialPadding.start;
        padding.top = initialPadding.top;
        padding.end = initialPadding.end;
        padding.bottom = initialPadding.bottom;
        return ((PaddingInsetsListener)this.primary).onApplyWindowInsets(view, insets, padding);
    }

    @Override
    public void onAudioFrame(byte[] frame, int offset, int size, int sampleRate, int channelCount, long timestamp) {
        // Unlike onStart with info, this is not forwarded to the wrapped listener.
        // ServerListenerDefaults receives it along with this instance.
        ServerListenerDefaults.onAudioFrame(this, frame, offset, size, sampleRate, channelCount, timestamp);
    }

    @Override
    public void onAuthSDK(int type, int result) {
        ServerListenerDefaults.onAuthSDK(this, type, result);
    }

    /**
     * Cast events are ignored: neither the wrapped listener nor the sink hears of them.
     */
    @Override
    public void onCast(int type, CastInfo info) {
    }

    @Override
    public void onConnect(int type, ClientInfo info) {
        ((IServerListener)this.primary).onConnect(type, info);
        // After the wrapped listener, the client is reported to the sink's castManager as a
        // ServiceInfo built from its name, ip, port and state, with the fixed values 7 and 200.
        CastSink sink = (CastSink)this.secondary;
        if (sink.castManager != null) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.name = info.name;
            serviceInfo.ip = info.ip;
            serviceInfo.port = info.port;
            serviceInfo.data = info.state;
            serviceInfo.protocols = "VastCast";
            sink.castManager.onConnect(7, serviceInfo, 200);
        }

    }

    @Override
    public void onDisconnect(int type, ClientInfo info) {
        ((IServerListener)this.primary).onDisconnect(type, info);
        // Same copy into a ServiceInfo as onConnect, reported with the fixed values 7, 0 and 400,
        // and only when a castManager is set.
        CastSink sink = (CastSink)this.secondary;
        if (sink.castManager != null) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.name = info.name;
            serviceInfo.ip = info.ip;
            serviceInfo.port = info.port;
            serviceInfo.data = info.state;
            serviceInfo.protocols = "VastCast";
            sink.castManager.onDisconnect(7, serviceInfo, 0, 400);
        }

    }

    @Override
    public void onError(int type, int what, int extra) {
        ((IServerListener)this.primary).onError(7, what, extra);
        BaseEdgeTreatment mirrorListener = ((CastSink)this.secondary).mirrorListener;
        if (mirrorListener != null) {
            MirrorEvents.notifyStatus(mirrorListener, 7, what, extra, "");
        }

    }

    @Override
    public void onFail(int code, String message) {
        // Nothing is recorded or forwarded while the service has no media info listener. Otherwise
        // the key in primary is first recorded as failed.
        Service2 service = (Service2)this.secondary;
        if (service.mediaInfoListener != null) {
            service.resultTracker.record((String)this.primary, false);
            service.mediaInfoListener.onFail(code, message);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((RealWebSocket)this.secondary).failWebSocket(e, (Response)null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Checks the handshake, then turns the HTTP connection into the socket's streams. The call
        // timeout is exited (exiting twice throws IllegalStateException), the read timeout is set
        // to 0 so an idle socket is not cut off, and the connection takes no new exchanges so no
        // other request reuses it.
        RealWebSocket webSocket = (RealWebSocket)this.secondary;
        Exchange exchange = Internal.instance.exchange(response);

        WebSocketStreams streams;
        try {
            webSocket.checkUpgradeSuccess(response, exchange);
            Transmitter transmitter = exchange.transmitter;
            if (transmitter.timeoutEarlyExit) {
                throw new IllegalStateException();
            }

            transmitter.timeoutEarlyExit = true;
            transmitter.timeout.exit();
            RealConnection connection = exchange.codec.connection();
            connection.socket.setSoTimeout(0);
            connection.noNewExchanges();
            streams = new WebSocketStreams(connection.source, connection.sink, exchange);
        } catch (IOException e) {
            // On a failed handshake the exchange is released first, then the socket is failed and
            // the response closed.
            if (exchange != null) {
                exchange.messageDone(-1L, true, true, (IOException)null);
            }

            webSocket.failWebSocket(e, response);
            HttpUtil.closeQuietly(response);
            return;
        }

        try {
            StringBuilder name = new StringBuilder("OkHttp WebSocket ");
            // The thread name uses the redacted URL, which keeps only the scheme, host and port.
            name.append(((Request)this.primary).url().redact());
            webSocket.initReaderAndWriter(name.toString(), streams);
            webSocket.listener.onOpen(webSocket, response);
            // loopReader keeps reading frames on this callback's thread until the socket closes.
            // An exception while opening or reading fails the socket.
            webSocket.loopReader();
        } catch (Exception e) {
            webSocket.failWebSocket(e, (Response)null);
        }
    }

    @Override
    public void onSinkLatencyStat(int type, String key, String value) {
        ServerListenerDefaults.onSinkLatencyStat(this, type, key, value);
    }

    @Override
    public void onSinkStuckStat(int type, String key, String value) {
        ServerListenerDefaults.onSinkStuckStat(this, type, key, value);
    }

    @Override
    public void onStart(int type) {
        ServerListenerDefaults.onStart(this, type);
    }

    @Override
    public boolean onStartMirrorAuthorization() {
        // When a mirror listener is set it is notified and the answer is false. Only without one
        // does the wrapped listener decide the result.
        BaseEdgeTreatment mirrorListener = ((CastSink)this.secondary).mirrorListener;
        if (mirrorListener != null) {
            mirrorListener.onStartMirrorAuthorization();
            return false;
        } else {
            return ((IServerListener)this.primary).onStartMirrorAuthorization();
        }
    }

    @Override
    public void onStartRecorder(int type) {
        ((IServerListener)this.primary).onStartRecorder(type);
        // Both the wrapped listener and the mirror listener hear of the start; the mirror listener
        // always gets type 7.
        BaseEdgeTreatment mirrorListener = ((CastSink)this.secondary).mirrorListener;
        if (mirrorListener != null) {
            mirrorListener.onStart(7);
        }

    }

    @Override
    public void onStatistics(Statistics statistics) {
        ServerListenerDefaults.onStatistics(this, statistics);
    }

    @Override
    public void onStop(int type) {
        ((IServerListener)this.primary).onStop(type);
        // Mirrors onStart: the wrapped listener first, then the castManager if one is set.
        CastManager castManager = ((CastSink)this.secondary).castManager;
        if (castManager != null) {
            castManager.onStop(type);
        }

    }

    @Override
    public void onStopRecorder(int type) {
        ((IServerListener)this.primary).onStopRecorder(type);
        BaseEdgeTreatment mirrorListener = ((CastSink)this.secondary).mirrorListener;
        if (mirrorListener != null) {
            mirrorListener.onStop(7);
        }

    }

    @Override
    public void onSuccess(MediaInfo info) {
        // Like onFail: the key in primary is recorded as a success before the listener is called,
        // and only while a listener is set.
        Service2 service = (Service2)this.secondary;
        if (service.mediaInfoListener != null) {
            service.resultTracker.record((String)this.primary, true);
            service.mediaInfoListener.onSuccess(info);
        }
    }

    /**
     * Registers the bucket name, in order, on first use. It returns the stored list itself (new
     * and empty if needed), so anything added to it is visible to findMatchingValues.
     */
    public synchronized List getOrCreateListFor(String bucket) {
        if (!((ArrayList)this.primary).contains(bucket)) {
            ((ArrayList)this.primary).add(bucket);
        }

        List entries = (List)((HashMap)this.secondary).get(bucket);
        if (entries == null) {
            entries = new ArrayList();
            ((HashMap)this.secondary).put(bucket, entries);
        }

        return entries;
    }

    /**
     * Walks the buckets in registration order and collects each entry's resource class when the
     * entry accepts dataClass and its resource class is assignable to resourceClass. Duplicates
     * are skipped, so earlier buckets give earlier results.
     */
    public synchronized ArrayList findMatchingValues(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList();

        for(String bucket : (ArrayList<String>)this.primary) {
            List entries = (List)((HashMap)this.secondary).get(bucket);
            if (entries == null) {
                continue;
            }

            for(DecoderEntry entry : (List<DecoderEntry>)entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }

        return result;
    }

    /**
     * Opens the system details page for this app's package. A failure to start it is only printed.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        AuthPermissionActivity activity = (AuthPermissionActivity)this.primary;
        Uri uri = Uri.fromParts("package", activity.getPackageName(), (String)null);
        intent.setData(uri);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the permission editor by version name: V6 and V7 open one activity, V8 and V9 another,
     * each with the package name from secondary as an extra. Any other version, or any exception,
     * falls back to the app details page.
     */
    public void openPermissionEditor() {
        try {
            String versionName = getMiuiVersionName();
            Intent intent = new Intent();
            boolean isV6 = "V6".equals(versionName);
            if (!isV6 && !"V7".equals(versionName)) {
                if (!"V8".equals(versionName) && !"V9".equals(versionName)) {
                    this.openAppSettings();
                    return;
                }

                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", (String)this.secondary);
                ((AuthPermissionActivity)this.primary).startActivity(intent);
                return;
            }

            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", (String)this.secondary);
            ((AuthPermissionActivity)this.primary).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            this.openAppSettings();
        }

    }

    /**
     * Removes and returns the head, or null when the queue is empty. Taking the last node also
     * clears the tail, so enqueue starts a new chain.
     */
    public synchronized PendingPost pollNode() {
        PendingPost head = (PendingPost)this.primary;
        if (head != null && (this.primary = head.next) == null) {
            this.secondary = null;
        }

        return head;
    }

    /**
     * Waits at most once, for up to 1000 ms, when the queue is empty, then polls. It can therefore
     * still return null after the timeout.
     */
    public synchronized PendingPost takeNode() throws InterruptedException {
        if (this.primary == null) {
            this.wait(1000L);
        }

        return this.pollNode();
    }

    /**
     * Appends one record after the current ones and updates the header's count and size in place.
     * A record larger than 262144 bytes is dropped, and one that does not fit in the remaining
     * space first flushes the buffer. Example: a 100-byte JSON string makes a 120-byte record.
     */
    public synchronized void appendRecord(long firstValue, long secondValue, JSONObject record) {
        byte[] bytes = record.toString().getBytes();
        // Record layout: payload length, two longs, payload
        int recordSize = bytes.length + 20;
        if (recordSize > 262144) {
            Context context = EventReporter.context;
            return;
        }

        if (recordSize > ((ByteBuffer)this.secondary).remaining()) {
            this.flushToFile();
        }

        ((ByteBuffer)this.secondary).putInt(bytes.length);
        ((ByteBuffer)this.secondary).putLong(firstValue);
        ((ByteBuffer)this.secondary).putLong(secondValue);
        ((ByteBuffer)this.secondary).put(bytes);
        int recordCount = ((ByteBuffer)this.secondary).getInt(8) + 1;
        ((ByteBuffer)this.secondary).putInt(8, recordCount);
        int payloadSize = ((ByteBuffer)this.secondary).getInt(12) + recordSize;
        ((ByteBuffer)this.secondary).putInt(12, payloadSize);
        Context context = EventReporter.context;
        // Flushes once the write position, header included, reaches 131072 bytes or the buffer
        // holds 100 records, whichever comes first.
        if (((ByteBuffer)this.secondary).position() >= 131072 || ((ByteBuffer)this.secondary).getInt(8) >= 100) {
            this.flushToFile();
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so any Throwable, checked ones included,
     * is thrown without being declared. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Keeps the context in secondary and an explicit intent for WorkService in primary.
     */
    public RomInfoCopy(Context context) {
        this.kind = 17;
        this.secondary = context;
        this.primary = new Intent(context, WorkService.class);
    }

    /**
     * Rejects an empty array and strips leading zeros so that getDegree and isZero stay right:
     * [0,0,5,1] becomes [5,1] and [0,0,0] becomes [0]. An array without a leading zero is stored
     * as given, not copied.
     */
    public RomInfoCopy(Gf929Field field, int[] coefficients) {
        this.kind = 2;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        } else {
            this.primary = field;
            int length = coefficients.length;
            if (length > 1 && coefficients[0] == 0) {
                int firstNonZero;
                for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
                }

                if (firstNonZero == length) {
                    this.secondary = new int[]{0};
                } else {
                    int[] trimmed = new int[length - firstNonZero];
                    this.secondary = trimmed;
                    System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                }
            } else {
                this.secondary = coefficients;
            }

        }
    }

    /**
     * Maps 262160 bytes of the file read-write (the 16-byte header plus 262144 bytes of records)
     * and first flushes whatever the file already holds. If mapping fails, the buffer lives on the
     * heap and nothing persists in the file.
     */
    public RomInfoCopy(File file, File flushDir) {
        this.kind = 5;
        this.primary = flushDir;

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            this.secondary = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0L, 262160L);
            this.flushToFile();
        } catch (Throwable e) {
            Md5Util.logError("create MappedByteBuffer failed. will fallback into HeapByteBuffer", e);
        }

        if (this.secondary == null) {
            this.secondary = ByteBuffer.allocate(262160);
        }

        // Runs after the flush attempt on every path, so the buffer always starts empty.
        this.resetHeader();
    }
    // toString, kind 2:
    @Override
    public String toString() {
        // Prints kind 2 from the highest degree down, skipping zero terms and omitting a
        // coefficient of 1 except in the constant term: [2,0,1,5] gives "2x^3 + x + 5".
        switch (this.kind) {
            case 2:
                StringBuilder builder = new StringBuilder(this.getDegree() * 8);

                for (int degree = this.getDegree(); degree >= 0; --degree) {
                    int coefficient = this.getCoefficient(degree);
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            builder.append(" - ");
                            coefficient = -coefficient;
                        } else if (builder.length() > 0) {
                            builder.append(" + ");
                        }

                        if (degree == 0 || coefficient != 1) {
                            builder.append(coefficient);
                        }

                        if (degree != 0) {
                            if (degree == 1) {
                                builder.append('x');
                            } else {
                                builder.append("x^");
                                builder.append(degree);
                            }
                        }
                    }
                }

                return builder.toString();
            default:
                return super.toString();
        }
    }
}
