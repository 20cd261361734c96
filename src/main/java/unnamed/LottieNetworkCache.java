/*
 * Stores Lottie network downloads as files in a lottie_network_cache folder under the cache
 * directory of the CacheManager's context. cacheFileName builds names from a cleaned key plus
 * either the temporary or the final extension. cacheDir makes sure the folder exists on every
 * call, and writeTempFile uses it to copy a stream into a temp-named file and return that file.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.network.FileExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LottieNetworkCache {
    public final CacheManager cacheManager;

    public LottieNetworkCache(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public static String cacheFileName(String key, FileExtension fileExtension, boolean temp) {
        return "lottie_cache_" + key.replaceAll("\\W+", "") + (temp ? fileExtension.tempExtension() : fileExtension.extension);
    }

    public final File cacheDir() {
        CacheManager cacheManager = this.cacheManager;
        cacheManager.getClass();
        File file = new File(((Context) cacheManager.context).getCacheDir(), "lottie_network_cache");
        // A plain file with the folder's name would block mkdirs, so it is deleted first.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final File writeTempFile(String key, InputStream inputStream, FileExtension fileExtension) throws IOException {
        // The name uses the temporary extension, so the returned file carries that extension, not
        // the final one.
        File file = new File(cacheDir(), cacheFileName(key, fileExtension, true));
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Copies in 1024-byte chunks until read returns -1, writing only the bytes
                // actually read each time.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                // The nested finally blocks close the output even if writing fails, and close the
                // input even if opening the output file fails.
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }
}
