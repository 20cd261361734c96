package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ExpiredBinFileFilter implements FileFilter {
    // Deletes ".bin" files whose name carries a timestamp (shifted left by 16 bits)
    // older than seven days, or no readable timestamp at all; never accepts a file.
    @Override
    public final boolean accept(File file) {
        try {
            String name = file.getName();
            int lastIndexOf = name.lastIndexOf(".bin");
            if (lastIndexOf != -1) {
                String[] split = name.substring(0, lastIndexOf).split("_");
                if (split.length >= 2) {
                    String timestamp = split[1];
                    // 604800000 ms is 7 × 24 × 3600 × 1000; a negative timestamp counts as 0, so
                    // such files are deleted.
                    if (System.currentTimeMillis() - ((Long.parseLong(timestamp) >= 0 ? Long.parseLong(timestamp) : 0) >> 16) < 604800000) {
                        return false;
                    }
                }
            }
        } catch (Throwable unused) {
        }
        BigNumber.deleteFile(file);
        return false;
    }
}
