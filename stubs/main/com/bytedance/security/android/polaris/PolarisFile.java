// Stand-in for the vendor security SDK's file check (PolarisFile.isFileInAppSandbox): tells whether a path lies in the app's own storage.
package com.bytedance.security.android.polaris;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class PolarisFile {
    private PolarisFile() {
    }

    /** True when the path, once resolved, is inside the app's data directory or one of its cache/file dirs. */
    public static boolean isFileInAppSandbox(String path, Context context) {
        if (path == null || context == null) {
            return false;
        }
        try {
            String target = new File(path).getCanonicalPath();
            File[] roots = {context.getDataDir(), context.getFilesDir(), context.getCacheDir(), context.getExternalFilesDir(null), context.getExternalCacheDir()};
            for (File root : roots) {
                if (root == null) {
                    continue;
                }
                String base = root.getCanonicalPath();
                if (target.equals(base) || target.startsWith(base + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
