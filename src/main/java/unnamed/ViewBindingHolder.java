/*
 * Holds one of several unrelated roles, chosen by the integer kind: a view binding for a few
 * layouts, a Glide drawable-to-bytes transcoder, a one-time-password provider, a device and app
 * report formatter, and a scanner inactivity timer. Each constructor or factory sets kind and
 * fills three untyped Object slots, and the meaning of each slot depends on the kind. Every method
 * casts those slots back to the types its role expects, so calling a method meant for another kind
 * fails with ClassCastException. The OTP path reads the stored account row, turns its period into
 * a cached TimeStep, and builds a counter from the clock plus two offsets. It then hands the
 * counter to an HMAC-based generator. Only kind 4 overrides toString; every other kind uses the
 * Object form.
 */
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

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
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

public final class ViewBindingHolder implements ViewBinding, Transformer {
    // selects which role this instance plays; the three slots below hold different objects per kind
    public final int kind;
    /**
     * Second slot. It holds the button (kind 2), description view (24), child view (7), bitmap
     * transcoder (Glide role), scanner activity (18), TimeCorrectionStore (27), or report title
     * string (4).
     */
    public Object secondary;
    /**
     * Third slot. It holds the diagnose text (kind 2), title view (24), checkbox (7), GIF
     * transcoder (Glide role), pending inactivity future (18), TimeStep cache keyed by period
     * (27), or trailing report entries (4).
     */
    public Object tertiary;
    /**
     * First slot. It holds the root layout for the binding kinds, the BitmapPool for the Glide
     * role, the executor for kind 18, the AccountDb for kind 27, and the header entries map for
     * kind 4.
     */
    public Object primary;

    /**
     * Sets only kind; all three slots stay null until a caller assigns them, and the marker
     * argument is not stored.
     */
    public ViewBindingHolder(char marker, int kind) {
        this.kind = kind;
    }

    /**
     * Binds an already inflated retry layout as kind 2, with the root in primary, the retry button
     * in secondary and the diagnose text in tertiary.
     */
    public static ViewBindingHolder bindRetryLayout(View view) {
        // id always names the view being looked up next, so a failed lookup reports that exact
        // resource. For example, a layout that has btn_retry but lacks tv_diagnose2 produces a
        // message naming tv_diagnose2.
        int id = R.id.btn_retry;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btn_retry);
        if (button != null) {
            id = R.id.tv_diagnose2;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_diagnose2);
            if (textView != null) {
                // The root is cast to LinearLayout, which getRoot relies on for kind 2; a root of
                // another type throws ClassCastException here instead of returning.
                return new ViewBindingHolder(2, (LinearLayout) view, button, textView);
            }
        }
        // Reached only when a required child is missing; getResourceName turns the id into its
        // full resource name for the exception text.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    public static ViewBindingHolder inflatePermissionTips(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the caller decides where the returned
        // root goes.
        View view = inflater.inflate(R.layout.layout_permission_tips, null, false);
        int id = R.id.tv_desc;
        TextView descView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_desc);
        if (descView != null) {
            id = R.id.tv_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (titleView != null) {
                // Kind 24 keeps the description view in secondary and the title in tertiary, in
                // the opposite order to the lookups' names.
                return new ViewBindingHolder(24, (LinearLayout) view, descView, titleView);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }







    /**
     * The Transformer interface's Glide role (DrawableBytesTranscoder, kind 10; built by the
     * library copy ViewBindingHolderCopy.java): a bitmap drawable is wrapped in a pooled
     * BitmapResource for the bitmap transcoder, a GIF goes to the GIF transcoder, anything else
     * yields null. The OTP provider role of the interface is getOtpCode.
     */
    @SuppressWarnings("unchecked")
    public Resource transform(Resource resource, Options options) {
        // resource.get() must yield a Drawable; a resource of any other type throws
        // ClassCastException before any branch is chosen.
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // primary must be the BitmapPool. Wrapping the drawable's bitmap as a pooled resource
            // lets the bitmap transcoder in secondary accept it as a Resource of Bitmap.
            BitmapResource bitmapResource = BitmapResource.obtain(bitmap, (BitmapPool) this.primary);
            return ((ResourceTranscoder) this.secondary).transcode(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            // GIFs are passed through unchanged as the original resource, since the GIF transcoder
            // in tertiary takes the drawable resource itself.
            return ((ResourceTranscoder) this.tertiary).transcode(resource, options);
        }
        return null;
    }

    @Override
    public View getRoot() {
        // Kinds 11 to 14 and 19 to 23 have ConstraintLayout roots. Kinds 2, 7, 24 and every other
        // kind fall back to LinearLayout, so a kind whose primary is not a LinearLayout throws
        // ClassCastException here.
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
     * Requires kind 27. It returns the code as a string, or "" when no row exists for id, and
     * rethrows any failure unchanged through sneakyThrow.
     */
    public String getOtpCode(int id) {
        try {
            // The first query only reads the type column. The second query builds the bean, and
            // each cursor is closed in its own finally even if reading throws.
            Cursor cursor = ((AccountDb) this.primary).queryById(id);
            OTPBean bean = null;
            AccountDb.OtpType type = null;
            try {
                if (!AccountDb.isEmpty(cursor)) {
                    cursor.moveToFirst();
                    // type stays null when the cursor is empty, and a null type later leaves the
                    // counter at 0.
                    type = AccountDb.OtpType.getEnum(cursor.getInt(cursor.getColumnIndex("type")));
                }
            } finally {
                AccountDb.closeCursor(cursor);
            }
            Cursor beanCursor = ((AccountDb) this.primary).queryById(id);
            try {
                if (!AccountDb.isEmpty(beanCursor)) {
                    beanCursor.moveToFirst();
                    bean = ((AccountDb) this.primary).toOtpBean(beanCursor);
                }
            } finally {
                AccountDb.closeCursor(beanCursor);
            }
            // A missing row is logged and answered with an empty string rather than an exception.
            if (bean == null) {
                CommonUtils.logWithInt(id, "otp iem is null id = ", "OtpProvider");
                return "";
            }
            int period = bean.getPeriod();
            // A period of zero or less falls back to 30 seconds. TimeStep instances are cached
            // per period in tertiary and created on first use.
            if (period <= 0) {
                period = 30;
            }
            // The map is keyed by boxed Integer, so the int period autoboxes to match the entries
            // put here and in the kind 27 constructor.
            TimeStep totpWindow = (TimeStep) ((HashMap) this.tertiary).get(period);
            if (totpWindow == null) {
                totpWindow = new TimeStep(period);
                ((HashMap) this.tertiary).put(period, totpWindow);
            }
            // The counter stays 0 for any type other than TOTP, so those codes do not depend on
            // the clock.
            long counter = 0L;
            if (type == AccountDb.OtpType.TOTP) {
                TimeCorrectionStore store = (TimeCorrectionStore) this.secondary;
                long currentTimeMillis = System.currentTimeMillis();
                int correctionMinutes;
                // The stored correction is loaded lazily under the store's lock and cached in
                // store.minutes. Later calls therefore skip preferences and all threads see one
                // value.
                synchronized (store.lock) {
                    if (store.minutes == null) {
                        try {
                            store.minutes = store.prefs.getInt("timeCorrectionMinutes", 0);
                        } catch (ClassCastException e) {
                            // This path handles a value saved as a string. A non-numeric string
                            // throws NumberFormatException, which escapes through sneakyThrow.
                            store.minutes = Integer.valueOf(store.prefs.getString("timeCorrectionMinutes", "0"));
                        }
                    }
                    correctionMinutes = store.minutes;
                }
                // Adds the correction in milliseconds, the clock, and HomeViewModel.timeDiff, then
                // truncates to whole seconds. For example, a correction of 2 minutes, a clock of
                // 1,000,000,000 ms and a timeDiff of 0 give (120000 + 1000000000) / 1000 = 1000120
                // seconds.
                long seconds = (correctionMinutes * 60000L + currentTimeMillis + HomeViewModel.timeDiff) / 1000L;
                if (seconds < 0L) {
                    throw new IllegalArgumentException(TextBuilders.concatLongSuffix(seconds, "Negative notifyTime: "));
                }
                long step = totpWindow.step;
                // Splits the seconds into whole steps. With the 1000120 seconds above and a
                // 30-second step, 1000120 / 30 gives counter 33337.
                counter = seconds >= 0L ? seconds / step : (seconds - (step - 1L)) / step;
            }
            String secret = bean.getSecret();
            String algorithm = bean.getAlgorithm();
            String digits = bean.getDigits();
            // A null or empty secret is rejected before any HMAC setup is attempted.
            if (secret == null || secret.length() == 0) {
                throw new OtpSourceException("Null or empty secret");
            }
            try {
                // createHmacOracle can throw GeneralSecurityException without declaring it
                if (false) {
                    throw (GeneralSecurityException) null;
                }
                // Builds the signer from the stored secret and algorithm; a bad key or unsupported
                // algorithm surfaces as GeneralSecurityException.
                SigningOracle.Signer signer = AccountDb.createHmacOracle(secret, algorithm);
                int codeLength = 6;
                int parsedDigits;
                // digits is a string. If it is empty or not numeric, the length is 6, and a parsed
                // value of 0 or less also keeps 6. For example, "8" gives 8, while "12" parses to
                // 12 and is rejected by the range check below.
                if (!TextUtils.isEmpty(digits)) {
                    try {
                        parsedDigits = Integer.parseInt(digits);
                    } catch (NumberFormatException e) {
                        Logger2.error("OtpProvider", "format otp digits fail", e);
                        parsedDigits = 6;
                    }
                } else {
                    parsedDigits = 6;
                }
                if (parsedDigits > 0) {
                    codeLength = parsedDigits;
                }
                OtpBitmapTransform generator = new OtpBitmapTransform();
                // Any length above 9 throws IllegalArgumentException, which escapes through
                // sneakyThrow.
                if (codeLength < 0 || codeLength > 9) {
                    throw new IllegalArgumentException("PassCodeLength must be between 1 and 9 digits.");
                }
                generator.config = signer;
                generator.digits = codeLength;
                return generator.generateCode(counter);
            } catch (GeneralSecurityException e) {
                // Crypto errors are wrapped so callers see OtpSourceException with the cause
                // attached.
                throw new OtpSourceException("Crypto failure", e);
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable as is, so a checked exception from the block still
            // reaches the caller without being declared.
            throw sneakyThrow(thrown);
        }
    }






    @Override
    public String toString() {
        // Starts as the empty string so a NameNotFoundException below prints an empty version
        // name.
        String versionName = "";
        switch (this.kind) {
            case 4: {
                StringBuilder builder = new StringBuilder();
                // The same banner opens and closes the report, so secondary must be the report
                // title string.
                String header = "************* " + ((String) this.secondary) + " Head ****************\n";
                builder.append(header);
                // primary must be a LinkedHashMap of strings, and it prints its entries in
                // insertion order.
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.primary).entrySet()) {
                    builder.append((String) entry.getKey());
                    builder.append(": ");
                    builder.append((String) entry.getValue());
                    builder.append("\n");
                }
                builder.append("Rom Info           : ");
                // Device ROM details are computed once and cached in DomainHelperKt.getRomInfo(). The
                // first matching brand list wins, and its first entry becomes the name. Any other
                // device is named after its lowercased manufacturer.
                RomInfo romInfo = DomainHelperKt.getRomInfo();
                if (romInfo == null) {
                    // The empty RomInfo is stored first, so each branch fills the shared instance
                    // through the getter: primary for the name, secondary for the version.
                    DomainHelperKt.setRomInfo(new RomInfo(11, false));
                    String brand;
                    try {
                        String value = Build.BRAND;
                        // A missing brand or any error reading it becomes "unknown", which matches
                        // none of the brand lists.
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
                    if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomHuawei())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomHuawei()[0];
                        String emuiVersion = DomainHelperKt.getSystemProperty("ro.build.version.emui");
                        // Keeps the text after the first underscore when one is present. For
                        // example, "X_10.0" becomes "10.0", and a value with no underscore is kept
                        // whole.
                        String[] parts = emuiVersion.split("_");
                        if (parts.length > 1) {
                            DomainHelperKt.getRomInfo().secondary = parts[1];
                        } else {
                            DomainHelperKt.getRomInfo().secondary = emuiVersion;
                        }
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomVivo())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomVivo()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.vivo.os.build.display.id");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomXiaomi())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomXiaomi()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.build.version.incremental");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomOppo())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomOppo()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.build.version.opporom");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomLeeco())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomLeeco()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.letv.release.version");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRom360())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRom360()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.build.uiversion");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomZte())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomZte()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.build.MiFavor_version");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomOneplus())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomOneplus()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.rom.version");
                    } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomNubia())) {
                        DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomNubia()[0];
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("ro.build.rom.id");
                    } else {
                        // Devices in these remaining lists, and devices matching no list, get a
                        // name but all read the same system property for the version.
                        if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomCoolpad())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomCoolpad()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomLg())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomLg()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomGoogle())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomGoogle()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomSamsung())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomSamsung()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomMeizu())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomMeizu()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomLenovo())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomLenovo()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomSmartisan())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomSmartisan()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomHtc())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomHtc()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomSony())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomSony()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomGionee())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomGionee()[0];
                        } else if (DomainHelperKt.containsAnyOf(brand, manufacturer, DomainHelperKt.getRomMotorola())) {
                            DomainHelperKt.getRomInfo().primary = DomainHelperKt.getRomMotorola()[0];
                        } else {
                            // With no list matched, the lowercased manufacturer, or "unknown",
                            // becomes the name.
                            DomainHelperKt.getRomInfo().primary = manufacturer;
                        }
                        DomainHelperKt.getRomInfo().secondary = DomainHelperKt.getSystemProperty("");
                    }
                    romInfo = DomainHelperKt.getRomInfo();
                }
                // Appended through RomInfo's own string form.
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
                Context context = TopGoApplication.context;
                try {
                    // Reads the application's own package info. A lookup failure is printed and
                    // leaves the empty version name.
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                builder.append(versionName);
                builder.append("\nApp VersionCode    : ");
                Context appContext = TopGoApplication.context;
                int versionCode = 0;
                try {
                    // Mirrors the name lookup; a failure leaves the version code at 0.
                    versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                builder.append(versionCode);
                builder.append("\n");
                StringBuilder values = new StringBuilder();
                // tertiary must be a LinkedHashMap of strings. Its entries follow the device lines
                // in insertion order, before the closing banner.
                for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.tertiary).entrySet()) {
                    values.append((String) entry.getKey());
                    values.append(": ");
                    values.append((String) entry.getValue());
                    values.append("\n");
                }
                builder.append(values.toString());
                builder.append(header);
                builder.append("\n");
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * General constructor. The caller must pass slot objects that match the role chosen by kind,
     * since nothing here checks them.
     */
    public ViewBindingHolder(int kind, Object primary, Object secondary, Object tertiary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }






    /**
     * Kind 18 builds a single-thread scheduler with a named thread factory. After 300 seconds it
     * runs FinishRunnable against the scanner activity.
     */
    public ViewBindingHolder(ScannerNativeActivity scannerNativeActivity) {
        this.kind = 18;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory2("InactivityTimer", true));
        this.primary = executor;
        this.tertiary = null;
        this.secondary = scannerNativeActivity;
        // The returned future is kept in tertiary, so the pending task can be reached after
        // construction.
        this.tertiary = executor.schedule(new FinishRunnable(scannerNativeActivity, 0), 300L, TimeUnit.SECONDS);
    }



    /**
     * Kind 7 stores only the root, the first view and the checkbox; the two buttons, the image and
     * both text views are not kept.
     */
    public ViewBindingHolder(LinearLayout linearLayout, View view, Button button, Button button2, CheckBox checkBox, ImageView imageView, TextView textView, TextView textView2) {
        this.kind = 7;
        this.primary = linearLayout;
        this.secondary = view;
        this.tertiary = checkBox;
    }


    /**
     * Kind 27 takes the account database and the time correction store used by getOtpCode.
     */
    public ViewBindingHolder(AccountDb otpDatabase, TimeCorrectionStore store) {
        this.kind = 27;
        HashMap hashMap = new HashMap<>();
        this.tertiary = hashMap;
        this.primary = otpDatabase;
        TimeStep totpWindow = new TimeStep(30L);
        // The default 30-second TimeStep is pre-seeded under an Integer key, so the common period
        // skips creation on first use.
        hashMap.put(30, totpWindow);
        this.secondary = store;
    }


    /**
     * The unchecked cast to T is erased, so any throwable, checked or not, is thrown unchanged.
     * The RuntimeException return type only lets callers write throw, and the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
