/*
 * Serves two unrelated roles through the same four fields, chosen by the constructor used or by
 * how the fields are filled. In the disk-cache editing role, cache holds the owning cache, source
 * holds the entry and extra holds one written flag per value. getFile marks value 0 written and
 * returns its file, and commit hands the edit back to the cache. In the QR matrix role, source
 * holds the bit matrix, cache memoizes the decoded format information and extra memoizes the
 * version. readFormatInfo must succeed before unmask, which otherwise does nothing.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import com.bytedance.topgo.richtext.span.MySpan$SpanType;
import com.google.zxing.FormatException;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

// SpanEditorParser's library roles: a copy of Glide's DiskLruCache.Editor (disk cache entry edit)
// and of ZXing's QR code BitMatrixParser (format info, version, unmasking). Out of the build (copy of
// Glide disklrucache and ZXing).
public final class SpanEditorParserCopy {
    public boolean hasClickableSpan;
    public Object cache;
    public Object extra;
    public Object source;

    public SpanEditorParserCopy(DiskCache diskCache, DiskEntry diskEntry) {
        this.cache = diskCache;
        this.source = diskEntry;
        // A readable entry gets no flags array. Otherwise there is one flag per value, all false
        // until a file is handed out.
        this.extra = diskEntry.readable ? null : new boolean[diskCache.valueCount];
    }

    public void commit() throws IOException {
        // Hands this editor back to the owning cache with the flag argument set to true.
        DiskCache.completeEdit((DiskCache) cache, this, true);
    }

    // The flag also selects the transposed read order of the matrix.
    public int readBit(int i, int j, int k) {
        boolean bit;
        QrBitMatrix bitMatrix = (QrBitMatrix) this.source;
        if (this.hasClickableSpan) {
            bit = bitMatrix.get(j, i);
        } else {
            bit = bitMatrix.get(i, j);
        }
        // Appends the read module as the new lowest bit. With k = 5 (101), a set module gives 11
        // (1011) and a clear one gives 10 (1010).
        if (bit) {
            return (k << 1) | 1;
        }
        return k << 1;
    }

    public File getFile() {
        File file;
        // Locks on the owning cache object, so the editor check, the flag update and the directory
        // creation happen as one step against other code synchronized on it.
        synchronized (this.cache) {
            DiskEntry diskEntry = (DiskEntry) this.source;
            // Only the entry's current editor may obtain a file; any other editor gets an
            // IllegalStateException.
            if (diskEntry.currentEditor == this) {
                // Marks value 0 as written. A readable entry has no flags array, as set up in the
                // constructor.
                if (!diskEntry.readable) {
                    ((boolean[]) this.extra)[0] = true;
                }
                file = diskEntry.files[0];
                // Recreates the cache directory if it is gone, so the returned file's directory
                // exists.
                if (!((DiskCache) this.cache).directory.exists()) {
                    ((DiskCache) this.cache).directory.mkdirs();
                }
            } else {
                throw new IllegalStateException();
            }
        }
        return file;
    }

    public FormatInfo readFormatInfo() throws FormatException {
        // A previously decoded result is returned as is. A failed decode stores null, so the next
        // call reads the bits again.
        FormatInfo formatInfo = (FormatInfo) this.cache;
        if (formatInfo != null) {
            return formatInfo;
        }
        // First copy: positions (0..5, 8), then (7, 8), (8, 8), (8, 7), then (8, 5..0). That is 15
        // bits in all, skipping index 6 on both axes.
        int formatInfoBits1 = 0;
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = readBit(i, 8, formatInfoBits1);
        }
        int formatInfoBits12 = readBit(8, 7, readBit(8, 8, readBit(7, 8, formatInfoBits1)));
        for (int j = 5; j >= 0; j--) {
            formatInfoBits12 = readBit(8, j, formatInfoBits12);
        }
        int dimension = ((QrBitMatrix) this.source).dimension;
        // Second copy: (8, dimension-1 down to dimension-7), then (dimension-8 up to dimension-1,
        // 8), also 15 bits. For dimension 21 these are (8, 20..14) and (13..20, 8).
        int formatInfoBits2 = 0;
        for (int k = dimension - 1; k >= dimension - 7; k--) {
            formatInfoBits2 = readBit(8, k, formatInfoBits2);
        }
        for (int l = dimension - 8; l < dimension; l++) {
            formatInfoBits2 = readBit(l, 8, formatInfoBits2);
        }
        FormatInfo decode = FormatInfo.decode(formatInfoBits12, formatInfoBits2);
        // If neither raw pair decodes, both words are retried XORed with the constant 21522 before
        // giving up.
        if (decode == null) {
            decode = FormatInfo.decode(formatInfoBits12 ^ 21522, formatInfoBits2 ^ 21522);
        }
        this.cache = decode;
        if (decode != null) {
            return decode;
        }
        throw FormatException.getFormatInstance();
    }

    public QrVersion readVersion() throws FormatException {
        // extra caches a version only after a version block has decoded; small versions are
        // recomputed on each call.
        QrVersion version = (QrVersion) this.extra;
        if (version != null) {
            return version;
        }
        int dimension = ((QrBitMatrix) this.source).dimension;
        // Derives the version from the size: dimension 21 gives (21-17)/4 = 1, and dimension 45
        // gives 7, the first value that needs the encoded version block.
        int versionNumber = (dimension - 17) / 4;
        if (versionNumber <= 6) {
            return QrVersion.forNumber(versionNumber);
        }
        // Reads 18 bits: for each second index from 5 down to 0, the three first indices
        // dimension-9 down to dimension-11. The decode is accepted only if it matches the
        // size-derived version.
        int i = 0;
        for (int i2 = 5; i2 >= 0; i2--) {
            for (int i3 = dimension - 9; i3 >= dimension - 11; i3--) {
                i = readBit(i3, i2, i);
            }
        }
        QrVersion decodeVersionInformation = QrVersion.decodeVersionInformation(i);
        if (decodeVersionInformation == null || decodeVersionInformation.versionNumber * 4 != dimension - 17) {
            // Falls back to the block with both coordinates swapped. If that also fails or
            // disagrees with the size, the matrix is rejected.
            int i4 = 0;
            for (int i5 = 5; i5 >= 0; i5--) {
                for (int i6 = dimension - 9; i6 >= dimension - 11; i6--) {
                    i4 = readBit(i5, i6, i4);
                }
            }
            QrVersion decodeVersionInformation2 = QrVersion.decodeVersionInformation(i4);
            if (decodeVersionInformation2 == null || decodeVersionInformation2.versionNumber * 4 != dimension - 17) {
                throw FormatException.getFormatInstance();
            }
            this.extra = decodeVersionInformation2;
            return decodeVersionInformation2;
        }
        this.extra = decodeVersionInformation;
        return decodeVersionInformation;
    }

    public void unmask() {
        // Without a cached format, meaning readFormatInfo has not yet succeeded, nothing is
        // unmasked.
        if (((FormatInfo) this.cache) == null) {
            return;
        }
        // The format's dataMask value selects the DataMask constant by its ordinal.
        DataMask.values()[((FormatInfo) this.cache).dataMask].unmaskBitMatrix((QrBitMatrix) this.source, ((QrBitMatrix) this.source).dimension);
    }

}
