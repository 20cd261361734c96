package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.base.otp.AccountDb;
import com.bytedance.topgo.base.otp.OtpSourceException;
import com.bytedance.topgo.bean.OTPBean;
import com.bytedance.topgo.viewmodel.HomeViewModel;
import com.byteplus.sealsuite.R;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.CharacterSetECI;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.Cursor;

public final class ViewBindingHolder implements ViewBinding, ResultSource, Transformer {
    /**
     * Guards bitmap writes into the shared asset map in setCachedBitmap.
     */
    public static final Object LOCK = new Object();
    // selects which role this instance plays; the three slots below hold different objects per kind
    public final int kind;
    public Object secondary;
    public Object tertiary;
    public Object primary;

    /**
     * Sets only kind; all three slots stay null.
     */
    public ViewBindingHolder(char marker, int kind) {
        this.kind = kind;
    }

    /**
     * id always holds the view being looked up, so the exception names the first missing one. Kind
     * 2 keeps the root, the button and the text view.
     */
    public static ViewBindingHolder bindRetryLayout(View view) {
        int id = R.id.btn_retry;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btn_retry);
        if (button != null) {
            id = R.id.tv_diagnose2;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_diagnose2);
            if (textView != null) {
                return new ViewBindingHolder(2, (LinearLayout) view, button, textView);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reads bits most significant first. For example, bits 1, 0, 1 with count 3 give 4 + 1 = 5.
     * count must stay below 32 for the shifts to fit an int.
     */
    public static int readBits(int start, int count, BitSource source) {
        int value = 0;
        for (int offset = 0; offset < count; offset++) {
            if (source.get(start + offset)) {
                value |= 1 << count - offset - 1;
            }
        }
        return value;
    }

    /**
     * Inflates with no parent and without attaching, so the layout root itself is returned. Kind
     * 24 keeps the root and both text views.
     */
    public static ViewBindingHolder inflatePermissionTips(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_permission_tips, null, false);
        int id = R.id.tv_desc;
        TextView descView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_desc);
        if (descView != null) {
            id = R.id.tv_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (titleView != null) {
                return new ViewBindingHolder(24, (LinearLayout) view, descView, titleView);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A null listener is ignored. Adding a listener cancels the pending PostTask and queues it
     * again 30 seconds out, so only one delayed task stays pending. Any Throwable is swallowed.
     */
    public void addListener(Listener listener) {
        if (listener != null) {
            try {
                ((CopyOnWriteArraySet) this.tertiary).add(listener);
                ((MessageHandler) this.primary).remove((PostTask) this.secondary);
                MessageHandler messageHandler = (MessageHandler) this.primary;
                PostTask postTask = (PostTask) this.secondary;
                messageHandler.sendDelayed(Message.obtain(messageHandler.handler, postTask), 30000L);
            } catch (Throwable ignored) {
            }
        }
    }

    public void appendChar(char value) {
        ((StringBuilder) this.primary).append((char) (value & 255));
    }

    /**
     * Pending bytes are flushed under the old charset first. An unknown ECI value throws
     * FormatException and leaves the charset unchanged.
     */
    public void setEci(int value) throws FormatException {
        flushBytes();
        CharacterSetECI characterSetECIByValue = CharacterSetECI.getCharacterSetECIByValue(value);
        if (characterSetECIByValue == null) {
            throw FormatException.getFormatInstance();
        }
        this.tertiary = characterSetECIByValue.getCharset();
    }

    /**
     * Appends fields segment by segment. A carried digit is passed into the next segment, and
     * decoding stops once a segment ends at the position it started from. A null result from
     * parseFields appends nothing.
     */
    public String decodeAllCodes(StringBuilder builder, int position) throws FormatException, NotFoundException {
        String remaining = null;
        while (true) {
            DecodedSegment segment = decodeSegment(position, remaining);
            String parsed = StringDecoder.parseFields(segment.text);
            if (parsed != null) {
                builder.append(parsed);
            }
            if (segment.hasRemaining) {
                remaining = String.valueOf(segment.remainingValue);
            } else {
                remaining = null;
            }
            int next = segment.newPosition;
            if (position == next) {
                return builder.toString();
            }
            position = next;
        }
    }

    /**
     * The source is reset or rewound before decoding, because header sniffing has already consumed
     * bytes.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        switch (this.kind) {
            case 16: {
                ReusableStream reusableStream = (ReusableStream) ((Asn1OutputStream) this.primary).wrapped;
                reusableStream.reset();
                return BitmapFactory.decodeStream(reusableStream, null, options);
            }
            default:
                return BitmapFactory.decodeFileDescriptor(((FileDescriptorHolder) this.tertiary).rewind().getFileDescriptor(), null, options);
        }
    }

    /**
     * Decodes one run of general-purpose field bits in three modes: numeric, alphanumeric and
     * ISO/IEC 646. state.number is the bit position and state.value is the current mode. The
     * buffer is cleared and then seeded with any digit carried over from the previous segment.
     */
    public DecodedSegment decodeSegment(int position, String remaining) throws FormatException {
        StringBuilder buffer = (StringBuilder) this.tertiary;
        buffer.setLength(0);
        if (remaining != null) {
            buffer.append(remaining);
        }
        Decoder state = (Decoder) this.secondary;
        state.number = position;
        int startPosition;
        BlockResult result;
        boolean finished;
        int endPosition;
        // Repeats until a block finishes or a pass consumes no bits. The second condition stops
        // the loop at the end of the source, where no branch can advance.
        do {
            startPosition = state.number;
            Mode mode = (Mode) state.value;
            BitSource source = (BitSource) this.primary;
            if (mode == Mode.ALPHA) {
                while (true) {
                    int current = state.number;
                    alphaCheck: {
                        // A character is valid alphanumeric if its first five bits are in [5, 16),
                        // or its first six bits are in [16, 63). Otherwise the code falls through
                        // to the latch checks below.
                        if (current + 5 <= source.size) {
                            int fiveBits = readBits(current, 5, source);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (current + 6 > source.size) {
                                    break alphaCheck;
                                }
                                int sixBits = readBits(current, 6, source);
                                if (sixBits < 16 || sixBits >= 63) {
                                    break alphaCheck;
                                }
                            }
                            int start = state.number;
                            int value = readBits(start, 5, source);
                            DecodedChar decodedChar;
                            if (value == 15) {
                                decodedChar = new DecodedChar('$', start + 5);
                            } else if (value >= 5 && value < 15) {
                                // 5-bit values 5..14 map to the digits. For example, 5 + 43 = 48
                                // gives '0' and 14 + 43 = 57 gives '9'.
                                decodedChar = new DecodedChar((char) (value + 43), start + 5);
                            } else {
                                int sixValue = readBits(start, 6, source);
                                if (sixValue >= 32 && sixValue < 58) {
                                    // 6-bit values 32..57 map to the capitals. For example, 32 +
                                    // 33 = 65 gives 'A'.
                                    decodedChar = new DecodedChar((char) (sixValue + 33), start + 6);
                                } else {
                                    char symbol;
                                    switch (sixValue) {
                                        case 58:
                                            symbol = '*';
                                            break;
                                        case 59:
                                            symbol = ',';
                                            break;
                                        case 60:
                                            symbol = '-';
                                            break;
                                        case 61:
                                            symbol = '.';
                                            break;
                                        case 62:
                                            symbol = '/';
                                            break;
                                        default:
                                            throw new IllegalStateException(MessageFormat.appendInt(sixValue, "Decoding invalid alphanumeric value: "));
                                    }
                                    decodedChar = new DecodedChar(symbol, start + 6);
                                }
                            }
                            int next = state.number = decodedChar.newPosition;
                            char character = decodedChar.value;
                            // '$' (5-bit value 15) marks FNC1. It ends the segment as finished,
                            // and the '$' is not appended.
                            if (character == '$') {
                                result = new BlockResult(new DecodedSegment(next, buffer.toString()), true, 0);
                                break;
                            }
                            buffer.append(character);
                            continue;
                        }
                    }
                    // Three zero bits latch back to numeric and consume those three bits.
                    // Otherwise the code checks for the five-bit latch to the other text encoding.
                    // Either way the block is returned unfinished, so the outer loop continues in
                    // the new mode.
                    int bit = state.number;
                    int latchEnd = bit + 3;
                    latch: {
                        if (latchEnd <= source.size) {
                            while (true) {
                                if (bit >= latchEnd) {
                                    state.number += 3;
                                    state.value = Mode.NUMERIC;
                                    break latch;
                                }
                                if (source.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                        }
                        if (isLatchToOtherMode(state.number)) {
                            int next = state.number;
                            int size = source.size;
                            // Near the end of the source the position is clamped to size, so it
                            // never runs past the last bit.
                            if (next + 5 < size) {
                                next += 5;
                                state.number = next;
                            } else {
                                state.number = size;
                            }
                            state.value = Mode.ISO_IEC_646;
                        }
                    }
                    result = new BlockResult(0);
                    break;
                }
                finished = result.finished;
            } else if (mode == Mode.ISO_IEC_646) {
                while (true) {
                    int current = state.number;
                    isoCheck: {
                        if (current + 5 <= source.size) {
                            int fiveBits = readBits(current, 5, source);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (current + 7 > source.size) {
                                    break isoCheck;
                                }
                                int sevenBits = readBits(current, 7, source);
                                // ISO/IEC 646 accepts a 5-bit value in [5, 16), a 7-bit value in
                                // [64, 116), or an 8-bit value in [232, 253).
                                if (sevenBits < 64 || sevenBits >= 116) {
                                    if (current + 8 > source.size) {
                                        break isoCheck;
                                    }
                                    int eightBits = readBits(current, 8, source);
                                    if (eightBits < 232 || eightBits >= 253) {
                                        break isoCheck;
                                    }
                                }
                            }
                            int start = state.number;
                            int value = readBits(start, 5, source);
                            DecodedChar decodedChar;
                            if (value == 15) {
                                decodedChar = new DecodedChar('$', start + 5);
                            } else if (value >= 5 && value < 15) {
                                decodedChar = new DecodedChar((char) (value + 43), start + 5);
                            } else {
                                int sevenValue = readBits(start, 7, source);
                                if (sevenValue >= 64 && sevenValue < 90) {
                                    // 7-bit values 64..89 map to 'A'..'Z' (64 + 1 = 65). Values
                                    // 90..115 map to 'a'..'z' (90 + 7 = 97).
                                    decodedChar = new DecodedChar((char) (sevenValue + 1), start + 7);
                                } else if (sevenValue >= 90 && sevenValue < 116) {
                                    decodedChar = new DecodedChar((char) (sevenValue + 7), start + 7);
                                } else {
                                    char symbol;
                                    switch (readBits(start, 8, source)) {
                                        case 232:
                                            symbol = '!';
                                            break;
                                        case 233:
                                            symbol = '\"';
                                            break;
                                        case 234:
                                            symbol = '%';
                                            break;
                                        case 235:
                                            symbol = '&';
                                            break;
                                        case 236:
                                            symbol = '\'';
                                            break;
                                        case 237:
                                            symbol = '(';
                                            break;
                                        case 238:
                                            symbol = ')';
                                            break;
                                        case 239:
                                            symbol = '*';
                                            break;
                                        case 240:
                                            symbol = '+';
                                            break;
                                        case 241:
                                            symbol = ',';
                                            break;
                                        case 242:
                                            symbol = '-';
                                            break;
                                        case 243:
                                            symbol = '.';
                                            break;
                                        case 244:
                                            symbol = '/';
                                            break;
                                        case 245:
                                            symbol = ':';
                                            break;
                                        case 246:
                                            symbol = ';';
                                            break;
                                        case 247:
                                            symbol = '<';
                                            break;
                                        case 248:
                                            symbol = '=';
                                            break;
                                        case 249:
                                            symbol = '>';
                                            break;
                                        case 250:
                                            symbol = '?';
                                            break;
                                        case 251:
                                            symbol = '_';
                                            break;
                                        case 252:
                                            symbol = ' ';
                                            break;
                                        default:
                                            throw FormatException.getFormatInstance();
                                    }
                                    decodedChar = new DecodedChar(symbol, start + 8);
                                }
                            }
                            int next = state.number = decodedChar.newPosition;
                            char character = decodedChar.value;
                            if (character == '$') {
                                result = new BlockResult(new DecodedSegment(next, buffer.toString()), true, 0);
                                break;
                            }
                            buffer.append(character);
                            continue;
                        }
                    }
                    int bit = state.number;
                    int latchEnd = bit + 3;
                    latch: {
                        if (latchEnd <= source.size) {
                            while (true) {
                                if (bit >= latchEnd) {
                                    state.number += 3;
                                    state.value = Mode.NUMERIC;
                                    break latch;
                                }
                                if (source.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                        }
                        if (isLatchToOtherMode(state.number)) {
                            int next = state.number;
                            int size = source.size;
                            if (next + 5 < size) {
                                next += 5;
                                state.number = next;
                            } else {
                                state.number = size;
                            }
                            state.value = Mode.ALPHA;
                        }
                    }
                    result = new BlockResult(0);
                    break;
                }
                finished = result.finished;
            } else {
                while (true) {
                    int current = state.number;
                    int size = source.size;
                    boolean numericAhead;
                    numericCheck: {
                        // With at least seven bits left, numeric data follows unless the next four
                        // bits are all zero, which latches to alphanumeric. With fewer than seven
                        // bits left, numeric data needs at least four bits.
                        if (current + 7 <= size) {
                            int bit = current;
                            while (true) {
                                int fnc1Bit = current + 3;
                                if (bit >= fnc1Bit) {
                                    numericAhead = source.get(fnc1Bit);
                                    break numericCheck;
                                }
                                if (source.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                            numericAhead = true;
                        } else {
                            numericAhead = current + 4 <= size;
                        }
                    }
                    if (numericAhead) {
                        int start = state.number;
                        int end = start + 7;
                        CountResult countResult;
                        if (end > source.size) {
                            // With fewer than seven bits left, four bits hold a single digit plus
                            // one, and 0 means FNC1. For example, 0101 = 5 gives digit 4. The
                            // position then jumps to the end of the source.
                            int fourBits = readBits(start, 4, source);
                            if (fourBits == 0) {
                                countResult = new CountResult(source.size, 10, 10);
                            } else {
                                countResult = new CountResult(source.size, fourBits - 1, 10);
                            }
                        } else {
                            // A full 7-bit numeric codeword holds two digits as value − 8 = d1 *
                            // 11 + d2, where 10 stands for FNC1. For example, 7-bit value 100
                            // gives 92, which splits into digits 8 and 4.
                            int sevenBits = readBits(start, 7, source) - 8;
                            countResult = new CountResult(end, sevenBits / 11, sevenBits % 11);
                        }
                        int next = countResult.newPosition;
                        state.number = next;
                        int firstDigit = countResult.firstDigit;
                        int secondDigit = countResult.secondDigit;
                        // A leading FNC1 finishes the segment. A real second digit is not
                        // appended; it is returned as the remaining value, and decodeAllCodes
                        // carries it into the next segment.
                        if (firstDigit == 10) {
                            DecodedSegment segment;
                            if (secondDigit == 10) {
                                segment = new DecodedSegment(next, buffer.toString());
                            } else {
                                segment = new DecodedSegment(next, secondDigit, buffer.toString());
                            }
                            result = new BlockResult(segment, true, 0);
                        } else {
                            buffer.append(firstDigit);
                            // When the second digit is FNC1, the segment finishes with only the
                            // first digit appended.
                            if (secondDigit != 10) {
                                buffer.append(secondDigit);
                                continue;
                            }
                            DecodedSegment segment = new DecodedSegment(state.number, buffer.toString());
                            result = new BlockResult(segment, true, 0);
                        }
                    } else {
                        int start = state.number;
                        // Up to four zero bits (fewer at the end of the source) latch from numeric
                        // to alphanumeric and advance the position by four.
                        if (start + 1 <= source.size) {
                            int offset = 0;
                            while (true) {
                                if (offset < 4) {
                                    int bit = offset + start;
                                    if (bit < source.size) {
                                        if (source.get(bit)) {
                                            break;
                                        }
                                        offset++;
                                        continue;
                                    }
                                }
                                state.value = Mode.ALPHA;
                                state.number += 4;
                                break;
                            }
                        }
                        result = new BlockResult(0);
                    }
                    finished = result.finished;
                    break;
                }
            }
            endPosition = state.number;
        } while (startPosition != endPosition && !finished);
        // information is null when the loop stopped without a finished block, so there is no
        // carried digit in that case.
        DecodedSegment information = (DecodedSegment) result.information;
        if (information != null && information.hasRemaining) {
            return new DecodedSegment(endPosition, information.remainingValue, buffer.toString());
        }
        return new DecodedSegment(endPosition, buffer.toString());
    }

    /**
     * Every kind returns primary. Only kinds whose primary is a LinearLayout or ConstraintLayout
     * can call this without a ClassCastException.
     */
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 2:
                return (LinearLayout) this.primary;
            case 7:
                return (LinearLayout) this.primary;
            case 11:
                return (ConstraintLayout) this.primary;
            case 12:
                return (ConstraintLayout) this.primary;
            case 13:
                return (ConstraintLayout) this.primary;
            case 14:
                return (ConstraintLayout) this.primary;
            case 19:
                return (ConstraintLayout) this.primary;
            case 20:
                return (ConstraintLayout) this.primary;
            case 21:
                return (ConstraintLayout) this.primary;
            case 22:
                return (ConstraintLayout) this.primary;
            case 23:
                return (ConstraintLayout) this.primary;
            case 24:
                return (LinearLayout) this.primary;
            default:
                return (LinearLayout) this.primary;
        }
    }

    /**
     * For kind 9, primary holds raw bytes stored one per char, tertiary holds the current charset,
     * and secondary holds the decoded text, which stays null until the first non-empty flush.
     * Pending bytes must be flushed before the charset changes, or they would be decoded with the
     * wrong one.
     */
    public void flushBytes() {
        if (!((Charset) this.tertiary).equals(StandardCharsets.ISO_8859_1)) {
            if (((StringBuilder) this.primary).length() > 0) {
                // The chars are turned back into their original bytes through ISO-8859-1 and then
                // decoded with the active charset. For example, with UTF-8 the pending chars 0xC3
                // 0xA9 become one 'é'.
                byte[] bytes = ((StringBuilder) this.primary).toString().getBytes(StandardCharsets.ISO_8859_1);
                this.primary = new StringBuilder();
                if (this.secondary == null) {
                    this.secondary = new StringBuilder(new String(bytes, (Charset) this.tertiary));
                } else {
                    ((StringBuilder) this.secondary).append(new String(bytes, (Charset) this.tertiary));
                }
            }
        } else if (((StringBuilder) this.primary).length() > 0) {
            // For ISO-8859-1 the chars already are the decoded text, so the builder is moved or
            // appended without re-encoding.
            if (this.secondary == null) {
                this.secondary = (StringBuilder) this.primary;
                this.primary = new StringBuilder();
                return;
            }
            ((StringBuilder) this.secondary).append((StringBuilder) this.primary);
            this.primary = new StringBuilder();
        }
    }

    /**
     * A bitmap drawable is wrapped in a pooled BitmapResource and handed to the bitmap
     * transformer. Any other drawable type yields null.
     */
    @Override
    public Resource transform(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapResource bitmapResource = BitmapResource.obtain((BitmapPoolHolder) this.primary, bitmap);
            return ((Decoder) this.secondary).transform(bitmapResource, options);
        } else if (drawable instanceof DrawableResource) {
            return ((DrawableTranscoder) this.tertiary).transform(resource, options);
        }
        return null;
    }

    /**
     * For kind 17, each parser gets a fresh stream over the rewound descriptor, and the descriptor
     * is rewound after every attempt, even a failing one. This way the next parser and later
     * decoding start at offset 0. The first type that is not UNKNOWN wins, and an empty parser
     * list gives UNKNOWN.
     */
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        if (this.kind != 16) {
            FileDescriptorHolder fileDescriptorHolder = (FileDescriptorHolder) this.tertiary;
            ArrayPool arrayPool = (ArrayPool) this.primary;
            ArrayList list = (ArrayList) this.secondary;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ImageTypeParser imageTypeParser = (ImageTypeParser) list.get(i);
                ReusableStream reusableStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    reusableStream = new ReusableStream(new FileInputStream(fileDescriptorHolder.rewind().getFileDescriptor()), arrayPool);
                    type = imageTypeParser.getType(reusableStream);
                } catch (Throwable th) {
                    if (reusableStream != null) {
                        try {
                            reusableStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    fileDescriptorHolder.rewind();
                    throw th;
                }
                try {
                    reusableStream.close();
                } catch (IOException ignored) {
                }
                fileDescriptorHolder.rewind();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // For kind 16, the buffered stream is reset first so header parsing starts at the
        // beginning.
        ReusableStream reusableStream = (ReusableStream) ((Asn1OutputStream) this.primary).wrapped;
        reusableStream.reset();
        return KotlinIntrinsics.getImageType((ArrayPool) this.secondary, reusableStream, (ArrayList) this.tertiary);
    }

    /**
     * Opens two separate queries: the first reads only the type and the second builds the bean.
     * Each cursor is closed in finally even if reading throws. A missing row is logged and yields
     * an empty code.
     */
    public String getOtpCode(int id) {
        try {
            Cursor cursor = ((OtpDatabase) this.primary).query(id);
            OTPBean bean = null;
            AccountDb.OtpType type = null;
            try {
                if (!OtpDatabase.isEmpty(cursor)) {
                    cursor.moveToFirst();
                    type = AccountDb.OtpType.getEnum(cursor.getInt(cursor.getColumnIndex("type")));
                }
            } finally {
                OtpDatabase.close(cursor);
            }
            Cursor beanCursor = ((OtpDatabase) this.primary).query(id);
            try {
                if (!OtpDatabase.isEmpty(beanCursor)) {
                    beanCursor.moveToFirst();
                    bean = OtpDatabase.toBean(beanCursor);
                }
            } finally {
                OtpDatabase.close(beanCursor);
            }
            if (bean == null) {
                LogHelper.log(id, "otp iem is null id = ", "OtpProvider");
                return "";
            }
            int period = bean.getPeriod();
            // A period of zero or less falls back to 30 seconds. TotpWindow instances are cached
            // per period in tertiary and created on first use.
            if (period <= 0) {
                period = 30;
            }
            TotpWindow totpWindow = (TotpWindow) ((HashMap) this.tertiary).get(period);
            if (totpWindow == null) {
                totpWindow = new TotpWindow(period);
                ((HashMap) this.tertiary).put(period, totpWindow);
            }
            // For types other than TOTP, the counter stays 0.
            long counter = 0L;
            if (type == AccountDb.OtpType.TOTP) {
                TimeCorrectionStore store = (TimeCorrectionStore) this.secondary;
                long currentTimeMillis = System.currentTimeMillis();
                int correctionMinutes;
                // The correction is read from preferences once and then cached. It may be stored
                // as an int or as a string, so a ClassCastException falls back to parsing the
                // string.
                synchronized (store.lock) {
                    if (store.minutes == null) {
                        try {
                            store.minutes = store.prefs.getInt("timeCorrectionMinutes", 0);
                        } catch (ClassCastException e) {
                            store.minutes = Integer.valueOf(store.prefs.getString("timeCorrectionMinutes", "0"));
                        }
                    }
                    correctionMinutes = store.minutes;
                }
                // The correction is in minutes and timeDiff is in milliseconds. For example, a
                // correction of 2 minutes, a time of 1,700,000,000,000 ms and a timeDiff of 0 give
                // 1,700,000,120 s. With a 30-second step the counter is 56,666,670.
                long seconds = (correctionMinutes * 60000L + currentTimeMillis + HomeViewModel.timeDiff) / 1000L;
                if (seconds < 0L) {
                    throw new IllegalArgumentException(MessageFormat.appendLong(seconds, "Negative notifyTime: "));
                }
                long step = totpWindow.stepSeconds;
                counter = seconds >= 0L ? seconds / step : (seconds - (step - 1L)) / step;
            }
            String secret = bean.getSecret();
            String algorithm = bean.getAlgorithm();
            String digits = bean.getDigits();
            if (secret == null || secret.length() == 0) {
                throw new OtpSourceException("Null or empty secret");
            }
            try {
                // createSigner can throw GeneralSecurityException without declaring it
                if (false) {
                    throw (GeneralSecurityException) null;
                }
                Asn1OutputStream signer = OtpDatabase.createSigner(secret, algorithm);
                int codeLength = 6;
                int parsedDigits;
                // Empty or unparsable digits fall back to 6, and so do non-positive values. A
                // length above 9 throws.
                if (!TextUtils.isEmpty(digits)) {
                    try {
                        parsedDigits = Integer.parseInt(digits);
                    } catch (NumberFormatException e) {
                        Logger.error("OtpProvider", "format otp digits fail", e);
                        parsedDigits = 6;
                    }
                } else {
                    parsedDigits = 6;
                }
                if (parsedDigits > 0) {
                    codeLength = parsedDigits;
                }
                Decoder generator = new Decoder();
                if (codeLength < 0 || codeLength > 9) {
                    throw new IllegalArgumentException("PassCodeLength must be between 1 and 9 digits.");
                }
                generator.value = signer;
                generator.number = codeLength;
                return generator.generateCode(counter);
            } catch (GeneralSecurityException e) {
                throw new OtpSourceException("Crypto failure", e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // five bits "00100" switch between the alphanumeric and ISO/IEC 646 encodings
    public boolean isLatchToOtherMode(int position) {
        BitSource source = (BitSource) this.primary;
        if (position + 1 > source.size) {
            return false;
        }
        // Zero bits that run out at the end of the source still count as the latch, because the
        // loop stops at size. At least one bit must remain.
        for (int offset = 0; offset < 5; offset++) {
            int bit = offset + position;
            if (bit >= source.size) {
                break;
            } else if (offset == 2) {
                if (!source.get(position + 2)) {
                    return false;
                }
            } else if (source.get(bit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queued with zero delay on the handler's thread, behind messages already queued.
     */
    public void post(Runnable runnable) {
        MessageHandler messageHandler = (MessageHandler) this.primary;
        messageHandler.sendDelayed(Message.obtain(messageHandler.handler, runnable), 0L);
    }

    /**
     * The key must already be in the asset map. Writes are serialized on LOCK.
     */
    public void setCachedBitmap(String key, Bitmap bitmap) {
        synchronized (LOCK) {
            ((LottieImageAsset) ((HashMap) this.tertiary).get(key)).bitmap = bitmap;
        }
    }

    // reads one module, wrapping positions that fall outside the symbol
    public boolean getModuleBit(int row, int column, int numRows, int numColumns) {
        // Wrapping follows the Data Matrix placement rule. For example, with row −1 and numRows
        // 10, row becomes 9 and column shifts by 4 − (14 & 7) = −2. Row is wrapped back only once.
        if (row < 0) {
            row += numRows;
            column += 4 - ((numRows + 4) & 7);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 7);
        }
        if (row >= numRows) {
            row -= numRows;
        }
        ((BitMatrix) this.secondary).set(column, row);
        return ((BitMatrix) this.primary).get(column, row);
    }

    // reads the eight modules of a standard codeword shape ending at (row, column)
    public int readCodewordBits(int row, int column, int numRows, int numColumns) {
        // Reads eight modules in a fixed order: two in row − 2, three in row − 1 and three in row.
        // The first read becomes the most significant bit, so the result is 0..255.
        int rowMinus2 = row - 2;
        int columnMinus2 = column - 2;
        int bits = (getModuleBit(rowMinus2, columnMinus2, numRows, numColumns) ? 1 : 0) << 1;
        int columnMinus1 = column - 1;
        bits = (getModuleBit(rowMinus2, columnMinus1, numRows, numColumns) ? bits | 1 : bits) << 1;
        int rowMinus1 = row - 1;
        bits = (getModuleBit(rowMinus1, columnMinus2, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(rowMinus1, columnMinus1, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(rowMinus1, column, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(row, columnMinus2, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(row, columnMinus1, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (getModuleBit(row, column, numRows, numColumns)) {
            return bits | 1;
        }
        return bits;
    }

    @Override
    public String toString() {
        String versionName = "";
        switch (this.kind) {
            case 4: {
                StringBuilder builder = new StringBuilder();
                String header = "************* " + ((String) this.secondary) + " Head ****************\n";
                builder.append(header);
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.primary).entrySet()) {
                    builder.append((String) entry.getKey());
                    builder.append(": ");
                    builder.append((String) entry.getValue());
                    builder.append("\n");
                }
                builder.append("Rom Info           : ");
                // Device ROM details are computed once and cached in RomInfoProvider.romInfo. The
                // first matching brand list wins, and its first entry becomes the name. Any other
                // device is named after its lowercased manufacturer.
                RomInfo romInfo = RomInfoProvider.romInfo;
                if (romInfo == null) {
                    RomInfoProvider.romInfo = new RomInfo(11, false);
                    String brand;
                    try {
                        // Brand and manufacturer fall back to "unknown" if reading them fails or
                        // they are empty.
                        String value = Build.BRAND;
                        brand = !TextUtils.isEmpty(value) ? value.toLowerCase() : "unknown";
                    } catch (Throwable e) {
                        brand = "unknown";
                    }
                    String manufacturer = "unknown";
                    try {
                        String value = Build.MANUFACTURER;
                        if (!TextUtils.isEmpty(value)) {
                            manufacturer = value.toLowerCase();
                        }
                    } catch (Throwable ignored) {
                    }
                    if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.EMUI_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.EMUI_BRANDS[0];
                        // When the property contains '_', only the part after the first '_' is
                        // kept as the version.
                        String emuiVersion = RomInfoProvider.getSystemProperty("ro.build.version.emui");
                        String[] parts = emuiVersion.split("_");
                        if (parts.length > 1) {
                            RomInfoProvider.romInfo.version = parts[1];
                        } else {
                            RomInfoProvider.romInfo.version = emuiVersion;
                        }
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.VIVO_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.VIVO_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.vivo.os.build.display.id");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.INCREMENTAL_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.INCREMENTAL_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.build.version.incremental");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OPPO_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.OPPO_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.build.version.opporom");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.LETV_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.LETV_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.letv.release.version");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.UIVERSION_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.UIVERSION_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.build.uiversion");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.MIFAVOR_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.MIFAVOR_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.build.MiFavor_version");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.ROM_VERSION_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.ROM_VERSION_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.rom.version");
                    } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.ROM_ID_BRANDS)) {
                        RomInfoProvider.romInfo.name = RomInfoProvider.ROM_ID_BRANDS[0];
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("ro.build.rom.id");
                    } else {
                        if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_1)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_1[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_2)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_2[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_3)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_3[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_4)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_4[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_5)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_5[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_6)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_6[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_7)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_7[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_8)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_8[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_9)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_9[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_10)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_10[0];
                        } else if (RomInfoProvider.matches(brand, manufacturer, RomInfoProvider.OTHER_BRANDS_11)) {
                            RomInfoProvider.romInfo.name = RomInfoProvider.OTHER_BRANDS_11[0];
                        } else {
                            RomInfoProvider.romInfo.name = manufacturer;
                        }
                        RomInfoProvider.romInfo.version = RomInfoProvider.getSystemProperty("");
                    }
                    romInfo = RomInfoProvider.romInfo;
                }
                builder.append(romInfo);
                builder.append("\nDevice Manufacturer: ");
                builder.append(Build.MANUFACTURER);
                builder.append("\nDevice Model       : ");
                builder.append(Build.MODEL);
                builder.append("\nAndroid Version    : ");
                builder.append(Build.VERSION.RELEASE);
                builder.append("\nAndroid SDK        : ");
                builder.append(Build.VERSION.SDK_INT);
                builder.append("\nApp VersionName    : ");
                // If the package lookup fails, the version name stays empty and the version code
                // stays 0.
                Context context = TopGoApplication.context;
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                builder.append(versionName);
                builder.append("\nApp VersionCode    : ");
                Context appContext = TopGoApplication.context;
                int versionCode = 0;
                try {
                    versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                builder.append(versionCode);
                builder.append("\n");
                StringBuilder values = new StringBuilder();
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.tertiary).entrySet()) {
                    values.append((String) entry.getKey());
                    values.append(": ");
                    values.append((String) entry.getValue());
                    values.append("\n");
                }
                builder.append(values.toString());
                // The header line is repeated to close the block.
                builder.append(header);
                builder.append("\n");
                return builder.toString();
            }
            case 9:
                // Pending bytes are flushed first so the text includes them. Before any decoded
                // text exists, the result is the empty versionName.
                flushBytes();
                return ((StringBuilder) this.secondary) != null ? ((StringBuilder) this.secondary).toString() : versionName;
            default:
                return super.toString();
        }
    }

    public ViewBindingHolder(int kind, Object primary, Object secondary, Object tertiary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Kind 26 builds one shape animation and one opacity animation per mask. Entry i of primary
     * and of secondary belongs to mask i of tertiary.
     */
    public ViewBindingHolder(List masks) {
        this.kind = 26;
        this.tertiary = masks;
        this.primary = new ArrayList<>(masks.size());
        this.secondary = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            ArrayList shapeAnimations = (ArrayList) this.primary;
            ShapeValue shape = ((MaskEntry) masks.get(i)).shape;
            shapeAnimations.add(new ShapeAnimation((List) shape.keyframes));
            OpacityValue opacity = ((MaskEntry) masks.get(i)).opacity;
            ((ArrayList) this.secondary).add(opacity.createAnimation());
        }
    }

    /**
     * Kind 9 starts as an empty byte decoder in ISO-8859-1. Every other kind becomes a listener
     * registry, and its MessageHandler thread is started here.
     */
    public ViewBindingHolder(byte marker, int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.tertiary = StandardCharsets.ISO_8859_1;
                this.primary = new StringBuilder();
                return;
            default:
                this.secondary = new PostTask(this, 2);
                this.tertiary = new CopyOnWriteArraySet<>();
                MessageHandler messageHandler = new MessageHandler();
                this.primary = messageHandler;
                messageHandler.thread.start();
                return;
        }
    }

    /**
     * A trailing '/' is added so image names can be appended to the folder, while null or empty
     * folders are kept as they are. Without a View callback there is no Context, and an empty
     * asset map is used.
     */
    public ViewBindingHolder(Drawable.Callback callback, String str, HashMap<String, LottieImageAsset> hashMap) {
        this.kind = 0;
        if (!TextUtils.isEmpty(str) && str.charAt(str.length() - 1) != '/') {
            this.secondary = str.concat("/");
        } else {
            this.secondary = str;
        }
        if (callback instanceof View) {
            this.primary = ((View) callback).getContext();
            this.tertiary = hashMap;
            return;
        }
        LottieLog.warning("LottieDrawable must be inside of a view for images to work.");
        this.tertiary = new HashMap<>();
        this.primary = null;
    }

    /**
     * Builds the kind 3 Data Matrix reader. The height must be even and in 8..144, and the width
     * must be even. The exact row and column count must match one of the 48 versions, or a
     * FormatException is thrown.
     */
    public ViewBindingHolder(BitMatrix bitMatrix) throws FormatException {
        this.kind = 3;
        int height = bitMatrix.height;
        if (height < 8 || height > 144 || (height & 1) != 0) {
            throw FormatException.getFormatInstance();
        }
        int width = bitMatrix.width;
        if ((height & 1) != 0 || (width & 1) != 0) {
            throw FormatException.getFormatInstance();
        }
        Version[] versions = Version.VERSIONS;
        for (int index = 0; index < 48; index++) {
            Version version = versions[index];
            int symbolRows = version.symbolRows;
            if (symbolRows == height) {
                int symbolColumns = version.symbolColumns;
                if (symbolColumns == width) {
                    this.tertiary = version;
                    if (bitMatrix.height != symbolRows) {
                        throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
                    }
                    int regionRows = version.regionRows;
                    int regionsDown = symbolRows / regionRows;
                    int regionColumns = version.regionColumns;
                    int regionsAcross = symbolColumns / regionColumns;
                    // strips the alignment patterns between data regions
                    BitMatrix mappingMatrix = new BitMatrix(regionsAcross * regionColumns, regionsDown * regionRows);
                    for (int regionRow = 0; regionRow < regionsDown; regionRow++) {
                        int regionRowOffset = regionRow * regionRows;
                        for (int regionColumn = 0; regionColumn < regionsAcross; regionColumn++) {
                            int regionColumnOffset = regionColumn * regionColumns;
                            for (int row = 0; row < regionRows; row++) {
                                // Each data region sits inside a one-module border, so the source
                                // advances by regionRows + 2 per region and skips one row. For
                                // example, with 12-row regions the first region reads rows 1..12
                                // and the next one starts at row 15.
                                int readRow = (regionRows + 2) * regionRow + 1 + row;
                                int writeRow = regionRowOffset + row;
                                for (int column = 0; column < regionColumns; column++) {
                                    if (bitMatrix.get((regionColumns + 2) * regionColumn + 1 + column, readRow)) {
                                        mappingMatrix.set(regionColumnOffset + column, writeRow);
                                    }
                                }
                            }
                        }
                    }
                    this.primary = mappingMatrix;
                    // secondary has the same size as the mapping matrix and records which modules
                    // getModuleBit has read.
                    this.secondary = new BitMatrix(mappingMatrix.width, mappingMatrix.height);
                    return;
                }
            }
        }
        throw FormatException.getFormatInstance();
    }

    public ViewBindingHolder(int capacity) {
        this.kind = 9;
        this.tertiary = StandardCharsets.ISO_8859_1;
        this.primary = new StringBuilder(capacity);
    }

    /**
     * The timeout task runs 300 seconds after creation on a single-thread scheduler. tertiary
     * holds its pending future.
     */
    public ViewBindingHolder(ScannerNativeActivity scannerNativeActivity) {
        this.kind = 18;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory2(1));
        this.primary = executor;
        this.tertiary = null;
        this.secondary = scannerNativeActivity;
        this.tertiary = executor.schedule(new ScanTimeoutTask(scannerNativeActivity), 300L, TimeUnit.SECONDS);
    }

    public ViewBindingHolder(ArrayPool arrayPool, InputStream stream, ArrayList parsers) {
        this.kind = 16;
        Checks.requireNonNull(arrayPool, "Argument must not be null");
        this.secondary = arrayPool;
        Checks.requireNonNull(parsers, "Argument must not be null");
        this.tertiary = parsers;
        this.primary = new Asn1OutputStream(stream, arrayPool);
    }

    /**
     * Field decoding always starts at bit 0 in numeric mode.
     */
    public ViewBindingHolder(BitSource bitSource) {
        this.kind = 15;
        Decoder decoder = new Decoder();
        decoder.number = 0;
        decoder.value = Mode.NUMERIC;
        this.secondary = decoder;
        this.tertiary = new StringBuilder();
        this.primary = bitSource;
    }

    /**
     * Only the root, the second view and the check box are kept. The remaining views are not
     * stored.
     */
    public ViewBindingHolder(LinearLayout linearLayout, View view, Button button, Button button2, CheckBox checkBox, ImageView imageView, TextView textView, TextView textView2) {
        this.kind = 7;
        this.primary = linearLayout;
        this.secondary = view;
        this.tertiary = checkBox;
    }

    public ViewBindingHolder(ParcelFileDescriptor descriptor, ArrayList parsers, ArrayPool arrayPool) {
        this.kind = 17;
        Checks.requireNonNull(arrayPool, "Argument must not be null");
        this.primary = arrayPool;
        Checks.requireNonNull(parsers, "Argument must not be null");
        this.secondary = parsers;
        this.tertiary = new FileDescriptorHolder(descriptor);
    }

    /**
     * The 30-second window is pre-seeded because it is the fallback period in getOtpCode.
     */
    public ViewBindingHolder(OtpDatabase otpDatabase, TimeCorrectionStore store) {
        this.kind = 27;
        HashMap hashMap = new HashMap<>();
        this.tertiary = hashMap;
        this.primary = otpDatabase;
        TotpWindow totpWindow = new TotpWindow(30L);
        hashMap.put(30, totpWindow);
        this.secondary = store;
    }

    public ViewBindingHolder(ResourceDecoder resourceDecoder, ResourceEncoder resourceEncoder, BitmapPool bitmapPool) {
        this.kind = 10;
        this.tertiary = resourceDecoder;
        this.secondary = resourceEncoder;
        this.primary = bitmapPool;
    }

    /**
     * Type erasure turns the cast into a no-op, and T is inferred as an unchecked type at the call
     * site. Checked exceptions therefore escape undeclared. The method never returns, and its
     * return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
