/*
 * Glide DataFetcher with two modes chosen by fetchType. Mode 0 treats target as a content Uri and
 * argument as a Context, queries the provider's file-path column and delivers a File. Any other
 * mode treats target as a DataSourceHelper and argument as a byte array, and delivers the helper's
 * conversion. loadData reports its result to the callback synchronously on the calling thread, and
 * getDataClass must match what it delivers.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

public final class ContentDataFetcher implements DataFetcher {
    /**
     * Single-column projection asking the media provider only for the stored file-system path.
     */
    public static final String[] DATA_PROJECTION = {
            MediaStore.Images.Media.DATA
    };

    public final Object target;
    public final Object argument;
    /**
     * 0 selects the Uri-to-File path; every other value selects the byte-conversion path.
     */
    public final int fetchType;

    public ContentDataFetcher(int fetchType, Object argument, Object target) {
        this.fetchType = fetchType;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final Class getDataClass() {
        // Must agree with loadData: File for mode 0, otherwise whatever class the helper declares.
        switch (fetchType) {
            case 0:
                return File.class;
            default:
                DataSourceHelper sourceHelper = (DataSourceHelper) target;
                return sourceHelper.getDataClass();
        }
    }

    @Override
    public final void cleanup() {
        int type = fetchType;
    }

    @Override
    public final void cancel() {
        int type = fetchType;
    }

    /**
     * Both branches report LOCAL: the data comes from a local provider or an in-memory array.
     */
    @Override public final DataSource getDataSource() {
        switch (fetchType) {
            case 0:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }

    @Override
    public final void loadData(Priority priority, ResultCallback2 callback) {
        switch (fetchType) {
            case 0:
                // Casts are unchecked, so a wrong argument or target type throws
                // ClassCastException; query may return null, which is handled below.
                Cursor cursor = ((Context) argument).getContentResolver().query((Uri) target, DATA_PROJECTION, null, null, null);
                String filePath = null;
                if (cursor != null) {
                    try {
                        // Only the first row is read; an empty cursor leaves filePath null.
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            filePath = cursor.getString(index);
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if
                        // getColumnIndexOrThrow throws IllegalArgumentException.
                        cursor.close();
                    }
                }

                // Covers a null cursor, no rows, and a null or empty path; the failure is
                // delivered through onError2 instead of thrown.
                if (TextUtils.isEmpty(filePath)) {
                    callback.onError2(new FileNotFoundException("Failed to find file path for: " + (Uri) target));
                    return;
                }

                callback.onSuccess2(new File(filePath));
                break;
            default:
                DataSourceHelper sourceHelper = (DataSourceHelper) target;
                // The conversion runs on the calling thread, and any exception it throws leaves
                // loadData instead of reaching onError2.
                Object data = sourceHelper.convert((byte[]) argument);
                callback.onSuccess2(data);
                return;
        }
    }

    private void finishFetch() {

    }

    private void resetState() {

    }

    private void releaseResources() {

    }

    private void prepareFetch() {

    }
}
