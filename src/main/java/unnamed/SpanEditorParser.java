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

/**
 * One holder reused in several roles. What cache, extra, source and hasClickableSpan mean depends
 * on which constructor or factory filled them, and each method casts them to the types of its own
 * role.
 */
public final class SpanEditorParser {
    public boolean hasClickableSpan;
    public Object cache;
    public Object extra;
    public Object source;

    public SpanEditorParser(DiskCache diskCache, DiskEntry diskEntry) {
        this.cache = diskCache;
        this.source = diskEntry;
        // An entry that is not yet readable gets one flag per value, sized by the cache's
        // valueCount.
        this.extra = diskEntry.readable ? null : new boolean[diskCache.valueCount];
    }

    public SpanEditorParser() {
    }

    /**
     * Span-builder role: cache queues span holders, extra is the SpanTable used to locate text,
     * and source is the whole string.
     */
    public static SpanEditorParser create(String str) {
        SpanEditorParser builder = new SpanEditorParser();
        builder.extra = new SpanTable(0);
        builder.cache = new LinkedList();
        builder.source = str;
        return builder;
    }

    public void commit() throws IOException {
        DiskCache.completeEdit((DiskCache) cache, this, false);
    }

    /**
     * Setting the flag makes applyTo install LinkMovementMethod, without which the TextView does
     * not deliver clicks to the span.
     */
    public void addClickableSpan(int color, View.OnClickListener listener, String text) {
        hasClickableSpan = true;
        ClickableLinkHolder span = new ClickableLinkHolder((SpanSource) extra, MySpan$SpanType.Clickable, text);
        span.value = color;
        span.setOnClickListener(listener);
        ((LinkedList) cache).add(span);
    }

    public void addColorSpan(int color, String text) {
        ClickableLinkHolder span = new ClickableLinkHolder((SpanSource) extra, MySpan$SpanType.ForegroundColor, text);
        span.value = color;
        ((LinkedList) cache).add(span);
    }

    /**
     * Polling drains the queue, so a second call sets only the plain string. Each holder's text
     * may match several ranges, and every range gets its own span object.
     */
    public void applyTo(TextView tv) {
        LinkedList spanList = (LinkedList) cache;
        boolean isEmpty = spanList.isEmpty();
        String str = (String) source;
        CharSequence text = str;
        if (!isEmpty) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            while (true) {
                ClickableLinkHolder holder = (ClickableLinkHolder) spanList.poll();
                if (holder == null) {
                    text = builder;
                    break;
                }
                SpanRanges ranges = holder.source.getSpanRanges(str, holder.text);
                // The range cursor is reset before walking the starts and ends arrays in parallel.
                ranges.index = 0;
                while (true) {
                    int i = ranges.index;
                    if (i < ((int[]) ranges.starts).length) {
                        int start = ((int[]) ranges.starts)[i];
                        int end = ((int[]) ranges.ends)[i];
                        ranges.index = i + 1;
                        CharacterStyle span = null;
                        MySpan$SpanType spanType = holder.type;

                        switch (spanType) {
                            case ForegroundColor:
                                span = new ForegroundColorSpan(holder.value);
                                break;
                            case Bold:
                                span = new StyleSpan(Typeface.BOLD);
                                break;
                            case RelativeSize:
                                span = new RelativeSizeSpan(0.0f);
                                break;
                            case Clickable:
                                span = new LinkSpan(holder);
                                break;
                            case Image:
                                span = new ImageStyleSpan(holder.extra);
                                break;
                        }

                        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge stays
                        // outside the span.
                        builder.setSpan(span, start, end, 33);
                    } else {
                        break;
                    }
                }
            }
        }
        tv.setText(text);
        if (this.hasClickableSpan) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // The flag also selects the transposed read order of the matrix.
    public int readBit(int i, int j, int k) {
        // Bits are appended least significant, so the result builds most significant bit first.
        // Example: k = 0b101 with a dark module gives 0b1011.
        boolean bit;
        QrBitMatrix bitMatrix = (QrBitMatrix) this.source;
        if (this.hasClickableSpan) {
            bit = bitMatrix.get(j, i);
        } else {
            bit = bitMatrix.get(i, j);
        }
        if (bit) {
            return (k << 1) | 1;
        }
        return k << 1;
    }

    /**
     * Only the entry's current editor may ask for the file; any other caller gets
     * IllegalStateException. The check runs under the cache lock.
     */
    public File getFile() {
        File file;
        synchronized (this.cache) {
            DiskEntry diskEntry = (DiskEntry) this.source;
            if (diskEntry.currentEditor == this) {
                if (!diskEntry.readable) {
                    ((boolean[]) this.extra)[0] = true;
                }
                file = diskEntry.files[0];
                if (!((DiskCache) this.cache).directory.exists()) {
                    ((DiskCache) this.cache).directory.mkdirs();
                }
            } else {
                throw new IllegalStateException();
            }
        }
        return file;
    }

    /**
     * A result that decodes successfully is cached in cache. A failure stores null, so the next
     * call reads the matrix again.
     */
    public FormatInfo readFormatInfo() throws FormatException {
        FormatInfo formatInfo = (FormatInfo) this.cache;
        if (formatInfo != null) {
            return formatInfo;
        }
        int formatInfoBits1 = 0;
        // The first copy is read around the top-left corner. Index 6 is skipped in both directions
        // because the timing pattern lies there.
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = readBit(i, 8, formatInfoBits1);
        }
        int formatInfoBits12 = readBit(8, 7, readBit(8, 8, readBit(7, 8, formatInfoBits1)));
        for (int j = 5; j >= 0; j--) {
            formatInfoBits12 = readBit(8, j, formatInfoBits12);
        }
        int dimension = ((QrBitMatrix) this.source).dimension;
        int formatInfoBits2 = 0;
        // The second copy comes from the bottom-left and top-right edges.
        for (int k = dimension - 1; k >= dimension - 7; k--) {
            formatInfoBits2 = readBit(8, k, formatInfoBits2);
        }
        for (int l = dimension - 8; l < dimension; l++) {
            formatInfoBits2 = readBit(l, 8, formatInfoBits2);
        }
        FormatInfo decode = FormatInfo.decode(formatInfoBits12, formatInfoBits2);
        if (decode == null) {
            // On failure, both words are retried XORed with 21522.
            decode = FormatInfo.decode(formatInfoBits12 ^ 21522, formatInfoBits2 ^ 21522);
        }
        this.cache = decode;
        if (decode != null) {
            return decode;
        }
        throw FormatException.getFormatInstance();
    }

    public QrVersion readVersion() throws FormatException {
        QrVersion version = (QrVersion) this.extra;
        if (version != null) {
            return version;
        }
        int dimension = ((QrBitMatrix) this.source).dimension;
        // The version follows from the size. Example: dimension 21 gives (21 - 17) / 4 = 1.
        // Versions up to 6 are returned without being cached.
        int versionNumber = (dimension - 17) / 4;
        if (versionNumber <= 6) {
            return QrVersion.forNumber(versionNumber);
        }
        int i = 0;
        for (int i2 = 5; i2 >= 0; i2--) {
            // For larger sizes, 18 version bits are read from a 6 by 3 block. The transposed block
            // is the fallback.
            for (int i3 = dimension - 9; i3 >= dimension - 11; i3--) {
                i = readBit(i3, i2, i);
            }
        }
        QrVersion decodeVersionInformation = QrVersion.decodeVersionInformation(i);
        // A decoded version is accepted only if it matches the size, e.g. version 7 needs
        // dimension 45.
        if (decodeVersionInformation == null || decodeVersionInformation.versionNumber * 4 != dimension - 17) {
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
        // Does nothing until format info has been read successfully.
        if (((FormatInfo) this.cache) == null) {
            return;
        }
        DataMask.values()[((FormatInfo) this.cache).dataMask].unmaskBitMatrix((QrBitMatrix) this.source, ((QrBitMatrix) this.source).dimension);
    }
}
