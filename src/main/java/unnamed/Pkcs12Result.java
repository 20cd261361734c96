/*
 * Serves several roles picked by an integer type code: a view binding whose root is the primary
 * object, an OkHttp callback that settles a WebView SSL error handler kept in primary, a spinner
 * listener that flags a list adapter in secondary as open or closed, and a crash report (type 11)
 * that prints a header holder followed by a throwable's cause chain. Constructors fill type,
 * primary and secondary in different orders, and each role casts those fields, so an instance must
 * be built with the constructor that matches how it will be used.
 */
package unnamed;

import android.content.Context;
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

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.adapter.GuestDialogSpinnerAdapter;
import com.bytedance.topgo.base.BaseWebViewActivity;
import com.bytedance.topgo.utils.http.PersistentCookieStore;
import com.bytedance.topgo.view.CustomSpinner;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Response;

/**
 * Multi-purpose holder whose behaviour depends on {@link #type}.
 */
public class Pkcs12Result implements
        ViewBinding,
        Callback,
        SpinnerListener
{

    /**
     * Fixed at construction; only getRoot and toString branch on it, while the callback and
     * spinner methods cast the fields without checking it.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public Pkcs12Result(int type, Object obj, Object obj2)
    {
        this.type = type;
        this.primary = obj;
        this.secondary = obj2;
    }
    /**
     * Leaves both fields null, so getRoot returns null and the callback or spinner methods would
     * fail on their first call through the null reference.
     */
    public Pkcs12Result(int type, boolean flag)
    {
        this.type = type;
    }
    public Pkcs12Result(Object obj, int type)
    {
        this.type = type;
        this.primary = obj;
    }
    /**
     * Arguments are stored crosswise here: the first goes to secondary and the second to primary.
     */
    public Pkcs12Result(Object obj, Object obj2, int type, boolean flag)
    {
        this.type = type;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * The second TextView is not kept.
     */
    public Pkcs12Result(LinearLayout root, TextView textView, TextView view)
    {
        this.type = 17;
        this.primary = root;
        this.secondary = textView;
    }

    /**
     * The button is dropped; type 29 has no case in getRoot and falls to the default
     * ConstraintLayout cast of primary.
     */
    public Pkcs12Result(ConstraintLayout root, Button button, RecyclerView recyclerView)
    {
        this.type = 29;
        this.primary = root;
        this.secondary = recyclerView;
    }

    /**
     * Only the root and the image view are kept.
     */
    public Pkcs12Result(ConstraintLayout root, Button button, ConstraintLayout layout, AppCompatImageView imageView, TextView view)
    {
        this.type = 16;
        this.primary = root;
        this.secondary = imageView;
    }

    /**
     * The holder's primary map receives the report's key/value entries, tertiary gets a second
     * empty map, and secondary carries the "Crash" title; toString later prints the holder before
     * the stack traces.
     */
    public Pkcs12Result(String timeOfCrash, Throwable throwable)
    {
        this.type = 11;
        this.secondary = throwable;
        ViewBindingHolder holder = new ViewBindingHolder('\0', 4);
        Map map = new LinkedHashMap<>();
        holder.primary = map;
        holder.tertiary = new LinkedHashMap<>();
        holder.secondary = "Crash";
        this.primary = holder;
        // The literal label is never empty, so the entry is added only when timeOfCrash is
        // non-empty.
        if (!TextUtils.isEmpty("Time Of Crash") && !TextUtils.isEmpty(timeOfCrash)) {
            map.put("Time Of Crash      ", timeOfCrash);
        }
    }

    /**
     * Unlisted codes take the ConstraintLayout cast, which throws ClassCastException if primary
     * holds another view type.
     */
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
    public void onFailure(Call call, IOException iOException) {
        // A failed request cancels the SSL error, so the WebView does not load the page.
        Logger2.logInfo(BaseWebViewActivity.logTag, "ssl error onFailure = " + iOException);
        SslErrorHandler sslErrorHandler = (SslErrorHandler)this.primary;
        sslErrorHandler.cancel();
    }


    @Override
    public void onResponse(Call call, Response response) {
        // Any response, whatever its status, lets the WebView proceed before the redirect check
        // runs.
        SslErrorHandler sslErrorHandler = (SslErrorHandler)this.primary;
        sslErrorHandler.proceed();
        if (response.code() == 302 || response.code() == 301) {
            String header = response.header("Location");
            if (header == null) {
                header = response.header("location");
            }
            if (!TextUtils.isEmpty(header)) {
                // OkHttp delivers callbacks off the main thread, so the redirect target is posted
                // to the main thread rather than handled here.
                MainThreadExecutor.post(new DispatchRunnable(3, this, header));
            }
        }
    }


    @Override
    public void onSpinnerClosed() {
        // Notifying the adapter makes its rows rebind with the new closed state.
        GuestDialogSpinnerAdapter adapter = (GuestDialogSpinnerAdapter)this.secondary;
        adapter.setListOpen(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSpinnerOpened() {
        // Hides the keyboard tied to the spinner in primary before the list shows.
        BigNumber.hideSoftInput((CustomSpinner)this.primary);
        GuestDialogSpinnerAdapter adapter = (GuestDialogSpinnerAdapter)this.secondary;
        adapter.setListOpen(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 11:
                String lineSeparator = StackTraceUtils.LINE_SEPARATOR;
                StringBuilder sb = new StringBuilder();
                sb.append(((ViewBindingHolder)this.primary).toString());
                ArrayList causes = new ArrayList();
                // Collects the chain outermost first; the contains check ends the loop if a cause
                // points back to an earlier throwable.
                for (Throwable th = (Throwable) this.secondary; th != null && !causes.contains(th); th = th.getCause()) {
                    causes.add(th);
                }
                int size = causes.size();
                ArrayList lines = new ArrayList();
                // With a null throwable in secondary the list is empty and get(size - 1) throws.
                ArrayList stackTraceLines = StackTraceUtils.getStackTraceLines((Throwable) causes.get(size - 1));
                int previous = size;
                ArrayList nextLines = stackTraceLines;
                // from the innermost cause outwards, dropping frames shared with the enclosing exception
                for (int index = size - 1; index >= 0; index--) {
                    if (index != 0) {
                        // previous - 2 is always index - 1, the enclosing exception. Frames are
                        // matched by distance from the bottom: inner [a, b, main] against outer
                        // [x, b, main] removes main and b and keeps [a].
                        nextLines = StackTraceUtils.getStackTraceLines((Throwable) causes.get(previous - 2));
                        int nextIndex = nextLines.size() - 1;
                        for (int lineIndex = stackTraceLines.size() - 1; nextIndex >= 0 && lineIndex >= 0; lineIndex--) {
                            if (((String) stackTraceLines.get(lineIndex)).equals((String) nextLines.get(nextIndex))) {
                                stackTraceLines.remove(lineIndex);
                            }
                            nextIndex--;
                        }
                    }
                    // The innermost cause is printed first with no prefix and each enclosing one
                    // after it with " Caused by: ", the reverse of the usual JVM order.
                    if (index == causes.size() - 1) {
                        lines.add(((Throwable) causes.get(index)).toString());
                    } else {
                        lines.add(" Caused by: " + ((Throwable) causes.get(index)).toString());
                    }
                    lines.addAll(stackTraceLines);
                    previous = index;
                    // The enclosing trace becomes the current one; index 0 does no trimming, so
                    // the outermost trace prints in full.
                    stackTraceLines = nextLines;
                }
                // Every line, including the last, is followed by the separator.
                StringBuilder sb2 = new StringBuilder();
                Iterator it = lines.iterator();
                while (it.hasNext()) {
                    sb2.append((String) it.next());
                    sb2.append(lineSeparator);
                }
                sb.append(sb2.toString());
                return sb.toString();
            default:
                return super.toString();
        }
    }


}
