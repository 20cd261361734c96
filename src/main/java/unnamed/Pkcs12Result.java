package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.load.EncodeStrategy;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.IConnectListener;
import com.zaltatro.cast.common.async.ConcurrentSubject;
import com.zaltatro.cast.common.config.IConfigListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.adapter.GuestDialogSpinnerAdapter;
import com.bytedance.topgo.base.BaseWebViewActivity;
import com.bytedance.topgo.utils.http.PersistentCookieStore;
import com.bytedance.topgo.view.CustomSpinner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Response;

import okio.ByteString;

/**
 * Multi-purpose holder whose behaviour depends on {@link #type}.
 */
public class Pkcs12Result implements
        ViewBinding,
        Callback,
        EncodeStrategyProvider,
        IConfigListener,
        IConnectListener,
        ValueSupplier,
        SpinnerListener
{

    public static final int[] guardPattern = {1, 1, 2};

    public final int type;
    public Object primary;
    public Object secondary;

    public Pkcs12Result(int type, Object obj, Object obj2)
    {
        this.type = type;
        this.primary = obj;
        this.secondary = obj2;
    }
    public Pkcs12Result(int type, boolean flag)
    {
        this.type = type;
    }
    public Pkcs12Result(Object obj, int type)
    {
        this.type = type;
        this.primary = obj;
    }
    public Pkcs12Result(Object obj, Object obj2, int type, boolean flag)
    {
        this.type = type;
        this.secondary = obj;
        this.primary = obj2;
    }

    public Pkcs12Result(int type)
    {
        this.type = type;
        switch (type) {
            case 18:
                this.primary = new HashMap<>();
                this.secondary = new ObjectPool(1);
                return;
            case 19:
                this.primary = new ArrayList<>();
                this.secondary = new ArrayList<>();
                return;
            case 24:
                this.primary = new LinkedEntry(null);
                this.secondary = new HashMap<>();
                return;
            default:
                this.primary = new UpcEanExtension5Reader(1);
                this.secondary = new UpcEanExtension5Reader(0);
                return;
        }
    }

    public Pkcs12Result(LinearLayout root, TextView textView, TextView view)
    {
        this.type = 17;
        this.primary = root;
        this.secondary = textView;
    }

    public Pkcs12Result(ValueRange range)
    {
        this.type = 13;
        this.primary = new ValueRange(range);
        this.secondary = new PatternCell[range.max - range.min + 1];
    }

    public Pkcs12Result(ConstraintLayout root, Button button, RecyclerView recyclerView)
    {
        this.type = 29;
        this.primary = root;
        this.secondary = recyclerView;
    }

    public Pkcs12Result(BitMatrix bitMatrix) throws NotFoundException
    {
        this.type = 14;
        this.primary = bitMatrix;
        this.secondary = new BitMatrixDetector(bitMatrix);
    }

    public Pkcs12Result(ConstraintLayout root, Button button, ConstraintLayout layout, AppCompatImageView imageView, TextView view)
    {
        this.type = 16;
        this.primary = root;
        this.secondary = imageView;
    }

    public Pkcs12Result(String timeOfCrash, Throwable throwable)
    {
        this.type = 11;
        this.secondary = throwable;
        ViewBindingHolder holder = new ViewBindingHolder('\0', 4);
        Map map = new LinkedHashMap<>();
        holder.entries = map;
        holder.subSections = new LinkedHashMap<>();
        holder.title = "Crash";
        this.primary = holder;
        if (!TextUtils.isEmpty("Time Of Crash") && !TextUtils.isEmpty(timeOfCrash)) {
            map.put("Time Of Crash      ", timeOfCrash);
        }
    }

    public Pkcs12Result(Class clazz)
    {
        this.type = 10;
        this.secondary = clazz;
        BigNumber allocator;
        // tries Unsafe first, then the two serialization-based instantiation paths
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field declaredField = unsafeClass.getDeclaredField("theUnsafe");
            declaredField.setAccessible(true);
            Object unsafe = declaredField.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new UnsafeBackedAllocator(unsafe, allocateInstance);
        } catch (Exception unsafeError) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstance = ObjectStreamClass.class
                        .getDeclaredMethod("newInstance", Class.class, int.class);
                newInstance.setAccessible(true);
                allocator = new StreamClassAllocator(newInstance, constructorId);
            } catch (Exception streamClassError) {
                try {
                    Method newInstance = ObjectInputStream.class
                            .getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new ObjectStreamAllocator(newInstance);
                } catch (Exception inputStreamError) {
                    allocator = new FallbackAllocator(17);
                }
            }
        }
        this.primary = allocator;
    }

    public Pkcs12Result(CastSourceContext castSourceContext, String protocol)
    {
        this.type = 8;
        int protocolIndex = 0;
        this.secondary = castSourceContext;
        this.primary = protocol;
        switch (protocol) {
            case "ByteLink":
                break;
            case "BDCloud":
                protocolIndex = 1;
                break;
            case "ChromeCast":
                protocolIndex = 2;
                break;
            case "BDLink":
                protocolIndex = 3;
                break;
            default:
                protocolIndex = -1;
                break;
        }
        switch (protocolIndex) {
            default:
                return;
        }
    }

    public static Cookie loadCookieByKey(String s, String s1)
    {
        if (TextUtils.isEmpty(s1))
        {
            return null;
        }
        try
        {
            Cookie cookie = PersistentCookieStore.decodeCookie(s1);
            return cookie;
        }
        catch (Exception exception) {
            Logger2.logError("LoginPreferenceHelper", (new StringBuilder()).append("loadCookieByKey decode cookie error key = ").append(s).toString(), exception);
        }
        return null;
    }

    public static Pkcs12Result keyStoreHolder;

    /**
     * Returns the hex hash of the public key stored under the "CorpLink" alias,
     * generating the key pair first if it does not exist yet.
     */
    public static String getDbPassword(Context context) {
        if (cachedKeyHash == null) {
            Pkcs12Result keyStoreUtil = keyStoreHolder;
            if (keyStoreUtil == null) {
                synchronized (keyStoreLock) {
                    if (keyStoreHolder == null) {
                        keyStoreUtil = new Pkcs12Result(1, false);

                        try {
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStoreUtil.primary = keyStore;
                            keyStore.load(null);
                            keyStoreUtil.secondary = new X500Principal("CN=CorpLink, OU=Examplecorp, O=Examplecorp Security, C=CN");
                        } catch (KeyStoreException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (CertificateException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (Exception exception) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", exception);
                        }
                        keyStoreHolder = keyStoreUtil;
                    }
                }
            }

            keyStoreUtil = keyStoreHolder;
            String str2 = "CorpLink";
            boolean z = false;
            if (keyStoreUtil.primary != null && !TextUtils.isEmpty(str2)) {
                z = false;
                try {
                    z = ((KeyStore) keyStoreUtil.primary).containsAlias(str2);
                } catch (Exception keyStoreEx) {
                    keyStoreEx.printStackTrace();
                }
            }// 當keyStore成功開啟且存在『CorpLink』 即z=true

            if (!z) {// 不存在『CorpLink』
                boolean z2 = false;

                if (keyStoreUtil.primary != null && !TextUtils.isEmpty(str2)) {
                    z2 = false;
                    try {
                        z2 = ((KeyStore) keyStoreUtil.primary).containsAlias(str2);
                    } catch (Exception containsAliasEx) {
                        containsAliasEx.printStackTrace();
                    }
                }
                if (!z2) {
                    KeyPairGeneratorSpec spec;// keyPair設定
                    try {
                        Calendar dateTime = Calendar.getInstance();
                        dateTime.add(Calendar.YEAR, 10);
                        spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                                .setAlias(str2)
                                .setSubject((X500Principal) keyStoreUtil.secondary)
                                .setSerialNumber(BigInteger.ONE)
                                .setStartDate(Calendar.getInstance().getTime())
                                .setEndDate(dateTime.getTime())
                                .build();
                        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                        generator.initialize(spec);
                        generator.generateKeyPair();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (NoSuchProviderException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (Exception generateKeyEx) {
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", generateKeyEx);
                    }
                }
            }
            String keyHash = null;
            try {
                keyHash = Integer.toHexString(((KeyStore.PrivateKeyEntry) ((KeyStore) keyStoreUtil.primary).getEntry("CorpLink", null))
                        .getCertificate().getPublicKey().hashCode());
            } catch (KeyStoreException getEntryEx) {
                getEntryEx.printStackTrace();
                Logger2.logError("KeyStoreUtil", "getDBPassword err", getEntryEx);
            } catch (UnrecoverableEntryException erEntryEx) {
                erEntryEx.printStackTrace();
                Logger2.logError("KeyStoreUtil", "getDBPassword err", erEntryEx);
            } catch (NoSuchAlgorithmException nosuchAlgEx) {
                nosuchAlgEx.printStackTrace();
                Logger2.logError("KeyStoreUtil", "getDBPassword err", nosuchAlgEx);
            } catch (Exception getEntryError) {
                Logger2.logError("KeyStoreUtil", "getDBPassword err", getEntryError);
            }

            cachedKeyHash = keyHash;
        }

        Logger2.formatTag("KeyStoreUtil");
        return cachedKeyHash;
    }

    public static final Object keyStoreLock = new Object();
    public static String cachedKeyHash;

    public static Pkcs12Result instance;

    public static Pkcs12Result getUserStore() {
        if (instance == null) {
            synchronized (Pkcs12Result.class) {
                if (instance == null) {
                    Pkcs12Result userKeyValueStore = new Pkcs12Result(0, false);
                    String dbPassword = getDbPassword(TopGoApplication.instance);
                    if (TextUtils.isEmpty(dbPassword)) {
                        dbPassword = DeviceUtils.getDeviceKey(TopGoApplication.instance);
                    }
                    userKeyValueStore.primary = MMKV.t(2, "usrlgn", dbPassword);
                    userKeyValueStore.secondary = MMKV.t(2, "usrcookie", dbPassword);
                    instance = userKeyValueStore;
                }
            }
        }
        return instance;
    }

    public static ResultPoint nudgePoint(ResultPoint resultPoint, float centerX, float centerY) {
        float x = resultPoint.x;
        float nudgedX = x < centerX ? x - 1.0f : x + 1.0f;
        float y = resultPoint.y;
        return new ResultPoint(nudgedX, y < centerY ? y - 1.0f : y + 1.0f);
    }

    public static Pkcs12Result quoteStrings(String... strArr) {
        ByteString[] byteStringArr = new ByteString[strArr.length];
        Buffer2 buffer2 = new Buffer2();
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            String[] escapeTable = MirrorReaderInput.escapeTable;
            // writes the string as a quoted, escaped JSON string
            buffer2.writeByte(34);
            int length = str.length();
            int last = 0;
            for (int index = 0; index < length; index++) {
                char charAt = str.charAt(index);
                String replacement = charAt < 128 ? escapeTable[charAt] : charAt == 8232 ? "\\u2028" : charAt == 8233 ? "\\u2029" : null;
                if (replacement != null) {
                    if (last < index) {
                        buffer2.writeSubstring(last, index, str);
                    }
                    buffer2.writeString(replacement);
                    last = index + 1;
                }
            }
            if (last < length) {
                buffer2.writeSubstring(last, length, str);
            }
            buffer2.writeByte(34);
            buffer2.reset();
            byteStringArr[i] = buffer2.readByteString();
        }
        return new Pkcs12Result(28, strArr.clone(), ByteStringUtil.joinAll(byteStringArr));
    }

    public static ResultPoint interpolatePoint(ResultPoint from, ResultPoint to, int divisions) {
        float toX = to.x;
        float fromX = from.x;
        float steps = divisions + 1;
        float stepX = (toX - fromX) / steps;
        float toY = to.y;
        float fromY = from.y;
        return new ResultPoint(fromX + stepX, fromY + ((toY - fromY) / steps));
    }

    public void addEntry(int[] iArr, String str) {
        ((ArrayList)this.primary).add(iArr);
        ((ArrayList)this.secondary).add(str);
    }

    public float calcAverageWidth(Point point, Point point2) {
        float computeTwoSidedSize = computeTwoSidedSize((int) point.x, (int) point.y, (int) point2.x, (int) point2.y);
        float computeTwoSidedSize2 = computeTwoSidedSize((int) point2.x, (int) point2.y, (int) point.x, (int) point.y);
        if (Float.isNaN(computeTwoSidedSize)) {
            return computeTwoSidedSize2 / 7.0f;
        }
        if (Float.isNaN(computeTwoSidedSize2)) {
            return computeTwoSidedSize / 7.0f;
        }
        return (computeTwoSidedSize + computeTwoSidedSize2) / 14.0f;
    }

    public BarcodeResult decodeExtensionRow(int rowNumber, int rowOffset, BitArray bitArray) throws NotFoundException {
        int[] extensionStartRange = EanEncoding.findGuardPattern(bitArray, rowOffset, false, guardPattern, new int[3]);
        try {
            return ((UpcEanExtension5Reader)this.secondary).decodeRow(rowNumber, bitArray, extensionStartRange);
        } catch (ReaderException e) {
            // falls back to decoding a two-digit extension
            UpcEanExtension5Reader twoDigitReader = (UpcEanExtension5Reader)this.primary;
            StringBuilder sb = twoDigitReader.result;
            sb.setLength(0);
            int[] counters = twoDigitReader.counters;
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            counters[3] = 0;
            int end = bitArray.size;
            int position = extensionStartRange[1];
            int checkParity = 0;
            for (int digit = 0; digit < 2 && position < end; digit++) {
                int decodeDigit = EanEncoding.decodeDigit(bitArray, counters, position, EanEncoding.PARITY_PATTERNS);
                sb.append((char) ((decodeDigit % 10) + 48));
                for (int counter : counters) {
                    position += counter;
                }
                if (decodeDigit >= 10) {
                    checkParity |= 1 << (1 - digit);
                }
                if (digit != 1) {
                    position = bitArray.getNextUnset(bitArray.getNextSet(position));
                }
            }
            if (sb.length() == 2 && Integer.parseInt(sb.toString()) % 4 == checkParity) {
                String sb2 = sb.toString();
                EnumMap enumMap = null;
                if (sb2.length() == 2) {
                    enumMap = new EnumMap(ResultMetadataType.class);
                    ResultMetadataType resultMetadataType = ResultMetadataType.ISSUE_NUMBER;
                    Integer num = Integer.valueOf(sb2);
                    ((AbstractMap) enumMap).put((Object) resultMetadataType, (Object) num);
                }
                float rowY = rowNumber;
                BarcodeResult barcodeResult = new BarcodeResult(sb2, null,
                        new ResultPoint[]{
                                new ResultPoint((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowY),
                                new ResultPoint(position, rowY)
                        }, BarcodeFormat.UPC_EAN_EXTENSION);
                if (enumMap != null) {
                    barcodeResult.addMetadata(enumMap);
                }
                return barcodeResult;
            }
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public FloatPair findFinderPattern(float moduleSize, float allowanceFactor, int estimatedX, int estimatedY) throws NotFoundException {
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, estimatedX - allowance);
        BitMatrix bitMatrix = (BitMatrix)this.primary;
        int searchWidth = Math.min(bitMatrix.width - 1, estimatedX + allowance) - left;
        if (searchWidth >= moduleSize * 3.0f) {
            int top = Math.max(0, estimatedY - allowance);
            int searchHeight = Math.min(bitMatrix.height - 1, estimatedY + allowance) - top;
            if (searchHeight >= moduleSize * 3.0f) {
                PatternFinder patternFinder = new PatternFinder((BitMatrix)this.primary, left, top, searchWidth, searchHeight, moduleSize, (PatternCallback)this.secondary);
                int startX = patternFinder.left;
                int maxJ = patternFinder.width + startX;
                int height = patternFinder.height;
                int middleI = (height / 2) + patternFinder.top;
                int[] stateCount = new int[3];
                // scans rows alternating above and below the middle
                for (int iGen = 0; iGen < height; iGen++) {
                    int row = ((iGen & 1) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2)) + middleI;
                    stateCount[0] = 0;
                    stateCount[1] = 0;
                    stateCount[2] = 0;
                    int j = startX;
                    BitMatrix image = patternFinder.image;
                    while (j < maxJ && !image.get(j, row)) {
                        j++;
                    }
                    int currentState = 0;
                    while (j < maxJ) {
                        if (image.get(j, row)) {
                            if (currentState == 1) {
                                stateCount[1] = stateCount[1] + 1;
                            } else if (currentState == 2) {
                                if (patternFinder.matchesModuleSize(stateCount)) {
                                    FloatPair confirmed = patternFinder.crossCheckVertical(row, j, stateCount);
                                    if (confirmed != null) {
                                        return confirmed;
                                    }
                                }
                                stateCount[0] = stateCount[2];
                                stateCount[1] = 1;
                                stateCount[2] = 0;
                                currentState = 1;
                            } else {
                                currentState++;
                                stateCount[currentState] = stateCount[currentState] + 1;
                            }
                        } else {
                            if (currentState == 1) {
                                currentState++;
                            }
                            stateCount[currentState] = stateCount[currentState] + 1;
                        }
                        j++;
                    }
                    if (patternFinder.matchesModuleSize(stateCount)) {
                        FloatPair confirmed = patternFinder.crossCheckVertical(row, maxJ, stateCount);
                        if (confirmed != null) {
                            return confirmed;
                        }
                    }
                }
                ArrayList arrayList = patternFinder.possibleCenters;
                if (!arrayList.isEmpty()) {
                    return (FloatPair)arrayList.get(0);
                }
                throw NotFoundException.getNotFoundInstance();
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    public Object pollEntry(EntryKey entryKey) {
        HashMap hashMap = (HashMap)this.secondary;
        LinkedEntry linkedEntry = (LinkedEntry) hashMap.get(entryKey);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(entryKey);
            hashMap.put(entryKey, linkedEntry);
        } else {
            entryKey.recycle();
        }
        LinkedEntry linkedEntry2 = linkedEntry.prev;
        linkedEntry2.next = linkedEntry.next;
        linkedEntry.next.prev = linkedEntry2;
        LinkedEntry linkedEntry3 = (LinkedEntry)this.primary;
        linkedEntry.prev = linkedEntry3;
        linkedEntry.next = linkedEntry3.next;
        linkedEntry.prev.next = linkedEntry;
        linkedEntry.next.prev = linkedEntry;
        ArrayList arrayList = linkedEntry.values;
        int size = arrayList != null ? arrayList.size() : 0;
        if (size > 0) {
            return arrayList.remove(size - 1);
        }
        return null;
    }

    /**
     * Binarizes the luminance source once and caches the result. Small images use a single
     * histogram threshold; larger ones use local thresholds computed per 8x8 block.
     */
    public BitMatrix getBinaryMatrix() throws NotFoundException {
        if ((BitMatrix) this.secondary == null) {
            final BinarizerState binarizer = (BinarizerState)this.primary;
            BitMatrix bitMatrix = (BitMatrix)binarizer.cachedMatrix;
            if (bitMatrix == null) {
                LuminanceSource source = (LuminanceSource)binarizer.source;
                int width = source.width;
                int height = source.height;
                if (width < 40 || height < 40) {
                    BitMatrix bitMatrix2 = new BitMatrix(width, height);
                    if (((byte[])binarizer.byteBuffer).length < width) {
                        binarizer.byteBuffer = new byte[width];
                    }
                    int[] histogram = (int[]) binarizer.histogram;
                    for (int i = 0; i < 32; ++i) {
                        histogram[i] = 0;
                    }
                    for (int j = 1; j < 5; ++j) {
                        byte[] row = source.getRow(height * j / 5, (byte[])binarizer.byteBuffer);
                        int right = width * 4 / 5;
                        for (int x = width / 5; x < right; ++x) {
                            histogram[(row[x] & 0xFF) >> 3]++;
                        }
                    }
                    int estimateBlackPoint = BinarizerState.estimateBlackPoint(histogram);
                    final byte[] matrix = source.getMatrix();
                    for (int y = 0; y < height; ++y) {
                        final int offset = y * width;
                        for (int x = 0; x < width; ++x) {
                            if ((matrix[offset + x] & 0xFF) < estimateBlackPoint) {
                                bitMatrix2.set(x, y);
                            }
                        }
                    }
                    binarizer.cachedMatrix = bitMatrix2;
                }
                else {
                    final byte[] matrix = source.getMatrix();
                    int subWidth = width >> 3;
                    if ((width & 0x7) != 0x0) {
                        ++subWidth;
                    }
                    int subHeight = height >> 3;
                    if ((height & 0x7) != 0x0) {
                        ++subHeight;
                    }
                    final int maxYOffset = height - 8;
                    final int maxXOffset = width - 8;
                    final int[][] blackPoints = new int[subHeight][subWidth];
                    for (int blockY = 0; blockY < subHeight; ++blockY) {
                        final int yOffset = Math.min(blockY << 3, maxYOffset);
                        for (int blockX = 0; blockX < subWidth; ++blockX) {
                            final int xOffset = Math.min(blockX << 3, maxXOffset);
                            int sum = 0;
                            int max = 0;
                            int min = 255;
                            int offset = yOffset * width + xOffset;
                            for (int yy = 0; yy < 8; ++yy, offset += width) {
                                for (int xx = 0; xx < 8; ++xx) {
                                    final int pixel = matrix[offset + xx] & 0xFF;
                                    sum += pixel;
                                    if (pixel < min) {
                                        min = pixel;
                                    }
                                    if (pixel > max) {
                                        max = pixel;
                                    }
                                }
                                if (max - min > 24) {
                                    // enough contrast found; only the sum of the remaining rows is needed
                                    ++yy;
                                    offset += width;
                                    while (yy < 8) {
                                        for (int xx = 0; xx < 8; ++xx) {
                                            sum += (matrix[offset + xx] & 0xFF);
                                        }
                                        ++yy;
                                        offset += width;
                                    }
                                    break;
                                }
                            }
                            int average;
                            if (max - min <= 24) {
                                average = min / 2;
                                if (blockY > 0 && blockX > 0) {
                                    final int[] previousRow = blackPoints[blockY - 1];
                                    final int[] currentRow = blackPoints[blockY];
                                    final int previousX = blockX - 1;
                                    final int neighborAverage = (previousRow[blockX] + 2 * currentRow[previousX] + previousRow[previousX]) / 4;
                                    if (min < neighborAverage) {
                                        average = neighborAverage;
                                    }
                                }
                            }
                            else {
                                average = sum >> 6;
                            }
                            blackPoints[blockY][blockX] = average;
                        }
                    }
                    final BitMatrix bitMatrix3 = new BitMatrix(width, height);
                    for (int blockY = 0; blockY < subHeight; ++blockY) {
                        final int yOffset = Math.min(blockY << 3, maxYOffset);
                        int top;
                        if (blockY < 2) {
                            top = 2;
                        }
                        else {
                            top = Math.min(blockY, subHeight - 3);
                        }
                        for (int blockX = 0; blockX < subWidth; ++blockX) {
                            final int xOffset = Math.min(blockX << 3, maxXOffset);
                            int left;
                            if (blockX < 2) {
                                left = 2;
                            }
                            else {
                                left = Math.min(blockX, subWidth - 3);
                            }
                            int z = -2;
                            int sum = 0;
                            while (z <= 2) {
                                final int[] blackRow = blackPoints[top + z];
                                sum = sum + blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                                ++z;
                            }
                            final int threshold = sum / 25;
                            int offset = yOffset * width + xOffset;
                            for (int yy = 0; yy < 8; ++yy, offset += width) {
                                for (int xx = 0; xx < 8; ++xx) {
                                    if ((matrix[offset + xx] & 0xFF) <= threshold) {
                                        bitMatrix3.set(xOffset + xx, yOffset + yy);
                                    }
                                }
                            }
                        }
                    }
                    binarizer.cachedMatrix = bitMatrix3;
                }
                bitMatrix = (BitMatrix)binarizer.cachedMatrix;
            }
            this.secondary = bitMatrix;
        }
        return (BitMatrix)this.secondary;
    }

    @Override
    public View getRoot() {
        switch (this.type) {
            case 3:
                return (ConstraintLayout) this.primary;
            case 16:
                return (ConstraintLayout) this.primary;
            case 17:
                return (LinearLayout) this.primary;
            case 22:
                return (ConstraintLayout) this.primary;
            case 27:
                return (ImageView) this.primary;
        }
        return (ConstraintLayout) this.primary;
    }

    @Override
    public boolean process(Object obj, File file, Options options) {
        Bitmap bitmap = ((BitmapDrawable) ((BitmapResource) obj).get()).getBitmap();
        BitmapPool bitmapPool = (BitmapPool)this.primary;
        BitmapResource2 bitmapResource = new BitmapResource2(bitmapPool, bitmap);
        return ((BitmapFileEncoder) this.secondary).process(bitmapResource, file, options);
    }

    public BitArray getBlackRow(BitArray bitArray, int y) throws NotFoundException {
        BitArray bitArray2;
        BinarizerState binarizerState = (BinarizerState)this.primary;
        LuminanceSource luminanceSource = (LuminanceSource)binarizerState.source;
        int size = bitArray.size;
        int width = luminanceSource.width;
        if (size < width) {
            bitArray2 = new BitArray(width);
        } else {
            int[] bits = bitArray.bits;
            int length = bits.length;
            for (int i = 0; i < length; i++) {
                bits[i] = 0;
            }
            bitArray2 = bitArray;
        }
        if (((byte[])binarizerState.byteBuffer).length < width) {
            binarizerState.byteBuffer = new byte[width];
        }
        int[] histogram = (int[]) binarizerState.histogram;
        for (int i = 0; i < 32; i++) {
            histogram[i] = 0;
        }
        byte[] row = luminanceSource.getRow(y, (byte[])binarizerState.byteBuffer);
        for (int x = 0; x < width; x++) {
            histogram[(row[x] & 255) >> 3]++;
        }
        int estimateBlackPoint = BinarizerState.estimateBlackPoint(histogram);
        if (width < 3) {
            for (int x = 0; x < width; x++) {
                if ((row[x] & 255) < estimateBlackPoint) {
                    bitArray2.set(x);
                }
            }
        } else {
            // sharpening filter over each pixel and its two neighbours
            int left = row[0] & 255;
            int center = row[1] & 255;
            for (int x = 1; x < width - 1; x++) {
                int right = row[x + 1] & 255;
                if (((center * 4) - left - right) / 2 < estimateBlackPoint) {
                    bitArray2.set(x);
                }
                left = center;
                center = right;
            }
        }
        return bitArray2;
    }


    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.TRANSFORMED;
    }

    public PatternCell findNearestEntry(int value) {
        PatternCell[] patternCellArr = (PatternCell[])this.secondary;
        PatternCell patternCell = patternCellArr[indexOffset(value)];
        if (patternCell != null) {
            return patternCell;
        }
        for (int distance = 1; distance < 5; distance++) {
            int indexOffset = indexOffset(value) - distance;
            if (indexOffset >= 0 && patternCellArr[indexOffset] != null) {
                return patternCellArr[indexOffset];
            }
            int indexOffset2 = indexOffset(value) + distance;
            if (indexOffset2 < patternCellArr.length && patternCellArr[indexOffset2] != null) {
                return patternCellArr[indexOffset2];
            }
        }
        return null;
    }

    public int indexOffset(int value) {
        return value - ((ValueRange)this.primary).min;
    }

    @Override
    public Object construct() {
        Class clazz = (Class) this.secondary;
        try {
            return ((BigNumber)this.primary).instantiate(clazz);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to create instance of ");
            sb.append(clazz);
            sb.append(". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.");
            throw new RuntimeException(sb.toString(), e);
        }
    }

    @Override // com.zaltatro.cast.common.api.IConnectListener
    public void onConnect(final ServiceInfo serviceInfo, final int extra) {
        final String str = (String)this.primary;
        StringBuilder sb = new StringBuilder();
        sb.append("in onConnect, protocol: ");
        sb.append(str);
        sb.append(", serviceInfo:");
        sb.append(serviceInfo);
        sb.append(", extra:");
        sb.append(extra);
        final String string = sb.toString();
        final CastSourceContext sourceCtx = (CastSourceContext)this.secondary;
        sourceCtx.logger.debug("ByteCastSourceImpl", string);
        if (TextUtils.equals(str, "ByteLink")) {
            sourceCtx.eventSender.sendByteCastSourceEvent("bytecast_mirror_on_connect_success", "", null, "");
        }
        sourceCtx.eventSender.sendByteCastSourceEvent("bytecast_on_connect_success_protocol_v2", string, null, "");
        final CastReport report = sourceCtx.reporter;
        final Long connectTime = sourceCtx.connectTime;
        String castId = "";
        if (serviceInfo != null) {
            castId = serviceInfo.castId;
        }
        final HashMap<String, String> hashMap = new HashMap<>();
        final Locale root = Locale.ROOT;
        hashMap.put("protocol", str.toLowerCase(root));
        hashMap.put("content", "");
        hashMap.put("cast_id", castId);
        hashMap.put("state", "success");
        final String lowerCase = str.toLowerCase(root);
        final TeaEventTrack tracker = report.tracker;
        tracker.castProtocol = lowerCase;
        hashMap.put("cast_protocol", str.toLowerCase(root));
        tracker.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CONNECT_PROTOCOL, hashMap);
        if (connectTime != null) {
            tracker.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CONNECT_TIME, new CastReportParams(report, connectTime, str));
        }
        final ConcurrentSubject connectSubject = sourceCtx.connectSubject;
        if (connectSubject != null) {
            connectSubject.notifyObserver(new CastEvent(1, serviceInfo, -1, extra, ""));
        } else {
            sourceCtx.logger.debug("ByteCastSourceImpl", "mConnectSubject is null");
        }
        if (TextUtils.equals(str, "BDLink")) {
            final BdLinkSession bdLinkSession = sourceCtx.bdLinkSession;
            if (bdLinkSession != null) {
                bdLinkSession.serviceInfo = serviceInfo;
            }
        }
    }

    @Override
    public void onDisconnect(final ServiceInfo serviceInfo, final int what, final int extra) {
        final String str = (String)this.primary;
        final StringBuilder sb = new StringBuilder();
        sb.append("onDisconnect, protocol: ");
        sb.append(str);
        sb.append(", serviceInfo:");
        sb.append(serviceInfo);
        sb.append(",,what:");
        sb.append(what);
        sb.append(",extra:");
        sb.append(extra);
        final String string = sb.toString();
        final CastSourceContext castSourceContext = (CastSourceContext)this.secondary;
        castSourceContext.logger.debug("ByteCastSourceImpl", string);
        if (TextUtils.equals((CharSequence)str, (CharSequence)"ByteLink")) {
            castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_mirror_on_disconnect", "", null, "");
            CastMonitor.WifiP2PType = "";
        }
        castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_on_disconnect_protocol_v2", string, null, "");
        final CastReport reporter = castSourceContext.reporter;
        String castId;
        if (serviceInfo != null) {
            castId = serviceInfo.castId;
        }
        else {
            castId = "";
        }
        reporter.reportConnectEvent((String)this.primary, "failure", what, castId, String.valueOf(extra));
        final ConcurrentSubject disconnectSubject = castSourceContext.disconnectSubject;
        if (disconnectSubject != null) {
            disconnectSubject.notifyObserver(new CastEvent(2, serviceInfo, what, -1, String.valueOf(extra)));
            return;
        }
        castSourceContext.logger.debug("ByteCastSourceImpl", "onDisconnect mDisconnectSubject is null");
    }

    @Override
    public void onError(final ServiceInfo serviceInfo, final int errCode, final String errMsg) {
        final String str = (String)this.primary;
        final StringBuilder sb = new StringBuilder();
        sb.append("onDisconnect, protocol: ");
        sb.append(str);
        sb.append(", serviceInfo:");
        sb.append(serviceInfo);
        sb.append(", errCode:");
        sb.append(errCode);
        sb.append(", errMsg:");
        sb.append(errMsg);
        final String string = sb.toString();
        final CastSourceContext castSourceContext = (CastSourceContext)this.secondary;
        castSourceContext.logger.debug("ByteCastSourceImpl", string);
        if (TextUtils.equals((CharSequence)str, (CharSequence)"ByteLink")) {
            castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_mirror_on_disconnect", "", null, "");
            CastMonitor.WifiP2PType = "";
        }
        castSourceContext.eventSender.sendByteCastSourceEvent("bytecast_on_disconnect_protocol_v2", string, null, "");
        final CastReport reporter = castSourceContext.reporter;
        String castId;
        if (serviceInfo != null) {
            castId = serviceInfo.castId;
        }
        else {
            castId = "";
        }
        reporter.reportConnectEvent((String)this.primary, "failure", errCode, castId, errMsg);
        final ConcurrentSubject connectErrorSubject = castSourceContext.connectErrorSubject;
        if (connectErrorSubject != null) {
            connectErrorSubject.notifyObserver(new CastEvent(3, serviceInfo, errCode, -1, errMsg));
            return;
        }
        castSourceContext.logger.debug("ByteCastSourceImpl", "mConnectErrorSubject is null");
    }


    @Override
    public void onFailure(Call call, IOException iOException) {
        Logger2.logInfo(BaseWebViewActivity.logTag, "ssl error onFailure = " + iOException);
        SslErrorHandler sslErrorHandler = (SslErrorHandler)this.primary;
        sslErrorHandler.cancel();
    }


    @Override
    public void onFetchResult() {
        CastSourceContext castSourceContext = (CastSourceContext)this.secondary;
        castSourceContext.executor.execute(new DelayedTask(this, 5));
    }


    @Override
    public void onResponse(Call call, Response response) {
        SslErrorHandler sslErrorHandler = (SslErrorHandler)this.primary;
        sslErrorHandler.proceed();
        if (response.code() == 302 || response.code() == 301) {
            String header = response.header("Location");
            if (header == null) {
                header = response.header("location");
            }
            if (!TextUtils.isEmpty(header)) {
                MainThreadExecutor.post(new DispatchRunnable(3, this, header));
            }
        }
    }


    @Override
    public void onSpinnerClosed() {
        GuestDialogSpinnerAdapter adapter = (GuestDialogSpinnerAdapter)this.secondary;
        adapter.setListOpen(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSpinnerOpened() {
        BigNumber.setSpinnerOpen((CustomSpinner)this.primary);
        GuestDialogSpinnerAdapter adapter = (GuestDialogSpinnerAdapter)this.secondary;
        adapter.setListOpen(true);
        adapter.notifyDataSetChanged();
    }

    public boolean isInBounds(ResultPoint resultPoint) {
        float x = resultPoint.x;
        if (x >= 0.0f) {
            BitMatrix bitMatrix = (BitMatrix)this.primary;
            if (x <= bitMatrix.width - 1) {
                float y = resultPoint.y;
                if (y > 0.0f && y <= bitMatrix.height - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void putEntry(EntryKey entryKey, Object obj) {
        HashMap hashMap = (HashMap)this.secondary;
        LinkedEntry linkedEntry = (LinkedEntry) hashMap.get(entryKey);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(entryKey);
            linkedEntry.prev = linkedEntry;
            LinkedEntry head = (LinkedEntry)this.primary;
            linkedEntry.prev = head.prev;
            linkedEntry.next = head;
            linkedEntry.prev.next = linkedEntry;
            linkedEntry.next.prev = linkedEntry;
            hashMap.put(entryKey, linkedEntry);
        } else {
            entryKey.recycle();
        }
        if (linkedEntry.values == null) {
            linkedEntry.values = new ArrayList();
        }
        linkedEntry.values.add(obj);
    }

    public void releaseLock(String str) {
        LockEntry lockEntry;
        synchronized (this) {
            Object obj = ((HashMap)this.primary).get(str);
            Preconditions2.checkNotNull(obj, "Argument must not be null");
            lockEntry = (LockEntry) obj;
            int interested = lockEntry.interestedThreads;
            if (interested >= 1) {
                int remaining = interested - 1;
                lockEntry.interestedThreads = remaining;
                if (remaining == 0) {
                    LockEntry lockEntry2 = (LockEntry)((HashMap)this.primary).remove(str);
                    if (lockEntry2.equals(lockEntry)) {
                        ((ObjectPool)this.secondary).release(lockEntry2);
                    } else {
                        throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + lockEntry2 + ", safeKey: " + str);
                    }
                }
            } else {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + lockEntry.interestedThreads);
            }
        }

        lockEntry.lock.unlock();

    }

    @Override
    public String toString() {
        switch (this.type) {
            case 5:
                try {
                    return getBinaryMatrix().toString();
                } catch (NotFoundException e) {
                    return "";
                }
            case 11:
                String lineSeparator = StackTraceUtils.LINE_SEPARATOR;
                StringBuilder sb = new StringBuilder();
                sb.append(((ViewBindingHolder)this.primary).toString());
                ArrayList causes = new ArrayList();
                for (Throwable th = (Throwable) this.secondary; th != null && !causes.contains(th); th = th.getCause()) {
                    causes.add(th);
                }
                int size = causes.size();
                ArrayList lines = new ArrayList();
                ArrayList stackTraceLines = StackTraceUtils.getStackTraceLines((Throwable) causes.get(size - 1));
                int previous = size;
                ArrayList nextLines = stackTraceLines;
                // from the innermost cause outwards, dropping frames shared with the enclosing exception
                for (int index = size - 1; index >= 0; index--) {
                    if (index != 0) {
                        nextLines = StackTraceUtils.getStackTraceLines((Throwable) causes.get(previous - 2));
                        int nextIndex = nextLines.size() - 1;
                        for (int lineIndex = stackTraceLines.size() - 1; nextIndex >= 0 && lineIndex >= 0; lineIndex--) {
                            if (((String) stackTraceLines.get(lineIndex)).equals((String) nextLines.get(nextIndex))) {
                                stackTraceLines.remove(lineIndex);
                            }
                            nextIndex--;
                        }
                    }
                    if (index == causes.size() - 1) {
                        lines.add(((Throwable) causes.get(index)).toString());
                    } else {
                        lines.add(" Caused by: " + ((Throwable) causes.get(index)).toString());
                    }
                    lines.addAll(stackTraceLines);
                    previous = index;
                    stackTraceLines = nextLines;
                }
                StringBuilder sb2 = new StringBuilder();
                Iterator it = lines.iterator();
                while (it.hasNext()) {
                    sb2.append((String) it.next());
                    sb2.append(lineSeparator);
                }
                sb.append(sb2.toString());
                return sb.toString();
            case 13:
                Formatter formatter = new Formatter();
                String formatter2;
                try {
                    int rowIndex = 0;
                    for (PatternCell patternCell : (PatternCell[])this.secondary) {
                        if (patternCell == null) {
                            formatter.format("%3d:    |   %n", new Object[]{Integer.valueOf(rowIndex)});
                        } else {
                            formatter.format("%3d: %3d|%3d%n", new Object[]{Integer.valueOf(rowIndex), Integer.valueOf(patternCell.first), Integer.valueOf(patternCell.second)});
                        }
                        rowIndex++;
                    }
                    formatter2 = formatter.toString();
                } catch (Throwable th2) {
                    try {
                        throw th2;
                    } catch (Throwable th3) {
                        try {
                            formatter.close();
                        } catch (Throwable th4) {
                            th2.addSuppressed(th4);
                        }
                        throw th3;
                    }
                }
                formatter.close();
                return formatter2;

            case 24:
                StringBuilder sb3 = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry linkedEntry = (LinkedEntry)this.primary;
                boolean z = false;
                for (LinkedEntry linkedEntry2 = linkedEntry.next; !linkedEntry2.equals(linkedEntry); linkedEntry2 = linkedEntry2.next) {
                    z = true;
                    sb3.append('{');
                    sb3.append(linkedEntry2.key);
                    sb3.append(':');
                    ArrayList values = linkedEntry2.values;
                    sb3.append(values != null ? values.size() : 0);
                    sb3.append("}, ");
                }
                if (z) {
                    sb3.delete(sb3.length() - 2, sb3.length());
                }
                sb3.append(" )");
                return sb3.toString();

            default:
                return super.toString();
        }
    }


    public Object evictOldest() {
        LinkedEntry linkedEntry = (LinkedEntry)this.primary;
        for (LinkedEntry linkedEntry2 = linkedEntry.prev; !linkedEntry2.equals(linkedEntry); linkedEntry2 = linkedEntry2.prev) {
            Object obj = null;
            ArrayList arrayList = linkedEntry2.values;
            int count = arrayList != null ? arrayList.size() : 0;
            if (count > 0) {
                obj = arrayList.remove(count - 1);
            }
            if (obj != null) {
                return obj;
            }
            LinkedEntry linkedEntry3 = linkedEntry2.prev;
            linkedEntry3.next = linkedEntry2.next;
            linkedEntry2.next.prev = linkedEntry3;
            HashMap hashMap = (HashMap)this.secondary;
            EntryKey entryKey = linkedEntry2.key;
            hashMap.remove(entryKey);
            entryKey.recycle();
        }
        return null;
    }

    /**
     * Walks from the start point towards the end point and returns the distance covered
     * until the second colour transition, or NaN if fewer transitions are found.
     */
    public float computeOneSidedSize(int startX, int startY, int endX, int endY) {
        boolean steep = Math.abs(endY - startY) > Math.abs(endX - startX);
        if (steep) {
            int temp = startX;
            startX = startY;
            startY = temp;

            int temp2 = endX;
            endX = endY;
            endY = temp2;
        }

        int dX = Math.abs(endX - startX);
        int dY = Math.abs(endY - startY);
        int error = -dX / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;

        int currentPixel = 0;

        int x2 = endX + xStep;
        for (int x = startX, y = startY; x != x2; x += xStep) {
            boolean isMiddlePixel = (!steep) ? ((BitMatrix)primary).get(x, y) : ((BitMatrix)primary).get(y, x);
            if ((currentPixel == 1) == isMiddlePixel) {
                if (currentPixel == 2) {
                    return Md5Util.distance(x, y, startX, startY);
                }
                currentPixel++;
            }

            error += dY;
            if (error > 0) {
                if (y == endY) {
                    break;
                }
                y += yStep;
                error -= dX;
            }
        }
        if (currentPixel == 2) {
            return Md5Util.distance(x2, endY, startX, startY);
        }
        return Float.NaN;
    }

    /**
     * Measures from the start point towards the end point and in the opposite direction,
     * clipped to the image, and returns the combined size.
     */
    public float computeTwoSidedSize(int fromX, int fromY, int toX, int toY) {
        float result = computeOneSidedSize(fromX, fromY, toX, toY);

        // Now count other way -- don't run off image though of course
        float scale = 1.0f;
        int otherToX = fromX - (toX - fromX);
        if (otherToX < 0) {
            scale = fromX / (float) (fromX - otherToX);
            otherToX = 0;
        } else {
            int midWidth = ((BitMatrix)primary).width;
            if (otherToX >= midWidth) {
                scale = (midWidth - 1 - fromX) / (float) (otherToX - fromX);
                otherToX = midWidth - 1;
            }
        }

        int otherToY = (int) (fromY - (toY - fromY) * scale);

        scale = 1.0f;
        if (otherToY < 0) {
            scale = fromY / (float) (fromY - otherToY);
            otherToY = 0;
        } else {
            int midHeight = ((BitMatrix)primary).height;
            if (otherToY >= midHeight) {
                scale = (midHeight - 1 - fromY) / (float) (otherToY - fromY);
                otherToY = midHeight - 1;
            }
        }
        otherToX = (int) (fromX + scale * (otherToX - fromX));

        result += computeOneSidedSize(fromX, fromY, otherToX, otherToY);

        // Middle pixel is double-counted this way; subtract 1
        return result - 1.0f;
    }

    /**
     * Counts number of black/white transitions between given points/cells
     */
    public int countTransitions(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.x;
        int fromY = (int) from.y;
        int toX = (int) to.x;
        BitMatrix image = ((BitMatrix)primary);
        int toY = Math.min(image.height - 1, (int) to.y);
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dX = Math.abs(toX - fromX);
        int dY = Math.abs(toY - fromY);
        int error = -dX / 2;
        int yStep = fromY < toY ? 1 : -1;
        int xStep = fromX < toX ? 1 : -1;

        int transitions = 0;
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        for (int x = fromX, y = fromY; x != toX; x += xStep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }

            error += dY;
            if (error > 0) {
                if (y == toY) {
                    break;
                }
                y += yStep;
                error -= dX;
            }
        }

        return transitions;
    }
}
