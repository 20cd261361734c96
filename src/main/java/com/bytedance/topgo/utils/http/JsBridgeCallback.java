/*
 * Carries out actions that bridge methods request through a JSONObject, where the "action" value
 * selects either finishing the activity or the mi_login flow. The activity is held weakly, so once
 * it has been collected apply does nothing. ACTION, FINISH and MI_LOGIN are assigned in the static
 * block and shared with the bridge utility classes that write them.
 */
package com.bytedance.topgo.utils.http;

import android.app.Activity;
import android.webkit.WebView;

import com.bytedance.topgo.xiaomi.MiLoginActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FinishRunnable;
import unnamed.JsBridgeExport;
import unnamed.Logger2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UserProfileCallback;

@JsBridgeExport
public final class JsBridgeCallback {
    private final String logTag;
    private final WeakReference<Activity> mActivityReference;

    public static final JsBridgeCallback.Companion Companion;
    public static String ACTION;
    /**
     * Not final; assigned in the static block below.
     */
    public static String FINISH;
    public static String MI_LOGIN;

    @JsBridgeExport
    public final void apply(String callback, JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        Activity activity = mActivityReference.get();
        if (activity != null) {
            try {
                String action = jsonObject.getString(ACTION);
                Logger2.i(logTag);
                if (Intrinsics.areEqual(FINISH, action)) {
                    // runOnUiThread runs the task at once when already on the UI thread and posts
                    // it otherwise.
                    activity.runOnUiThread(new FinishRunnable(activity, 1));
                } else if (Intrinsics.areEqual(MI_LOGIN, action)) {
                    // optString returns an empty string when the ticket is absent, so the null
                    // check below passes.
                    String ticket = jsonObject.optString("ticket");
                    // Only a MiLoginActivity handles this action; other activities ignore it.
                    if (activity instanceof MiLoginActivity) {
                        MiLoginActivity miLoginActivity = (MiLoginActivity) activity;
                        Intrinsics.checkNotNull(ticket);
                        miLoginActivity.saveCookies("");
                        miLoginActivity.getMViewModel().getUserProfile(ticket, new UserProfileCallback(miLoginActivity, 1));
                    }
                }
            } catch (Exception ex) {
                Logger2.s(logTag, "[-] failed to apply", ex);
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Finishes the given activity directly, without the weak reference or a thread switch.
     */
    public static  void finishActivity(Activity activity){
            finishNow(activity);
    }

    private static final void finishNow(Activity activity){
        activity.finish();
    }

    /**
     * webView is not kept, and activity must be non-null.
     */
    public JsBridgeCallback(Activity activity, WebView webView) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.logTag = "JsBridgeCallback";
        this.mActivityReference = new WeakReference<Activity>(activity);
    }

    static {
        Companion = new JsBridgeCallback.Companion((DefaultConstructorMarker) null);
        JsBridgeCallback.ACTION = "action";
        JsBridgeCallback.FINISH = "finish";
        JsBridgeCallback.MI_LOGIN = "mi_login";
    }
}
