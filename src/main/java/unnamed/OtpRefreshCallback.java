/*
 * Receives the login result fetched for the home-screen widget and uses it to refresh the OTP
 * shown there. The fields carry everything updateOtpWidget needs to redraw the same RemoteViews,
 * so the callback can run later without reaching back into the provider. The offset is stored
 * before the redraw because the code that gets drawn depends on it.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.bytedance.topgo.bean.LoginResult;
import com.bytedance.topgo.viewmodel.HomeViewModel;
import com.bytedance.topgo.widget.CorpLinkAppWidgetProvider;
import com.tencent.mmkv.MMKV;

/**
 * The widget's answer to getLatestOtp: the server time gives the OTP clock offset (kept in
 * HomeViewModel.timeDiff and in the multi-process store, as the app does after a login), then the
 * OTP row is drawn again with the corrected code and pushed to the widget. A failure keeps the
 * code already drawn.
 */
public final class OtpRefreshCallback implements DataSource2<LoginResult> {
    public final CorpLinkAppWidgetProvider provider;
    public final Context context;
    public final RemoteViews views;
    public final Transformer transformer;
    public final String email;
    public final String userName;
    public final int otpId;

    public OtpRefreshCallback(CorpLinkAppWidgetProvider provider, Context context, RemoteViews views,
                              Transformer transformer, String email, String userName, int otpId) {
        this.provider = provider;
        this.context = context;
        this.views = views;
        this.transformer = transformer;
        this.email = email;
        this.userName = userName;
        this.otpId = otpId;
    }

    @Override
    public void loadSuccess(LoginResult result) {
        // A null result leaves both the stored offset and the widget untouched.
        if (result == null) {
            return;
        }
        // 服务端时间与本地时间之差，单位毫秒
        long timeDiff = result.timestamp * 1000L - System.currentTimeMillis();
        HomeViewModel.timeDiff = timeDiff;
        // The offset is also written to the persistent key-value store, so it survives after this
        // process ends.
        MMKV.mmkvWithID("multi_process_kv").encode("otp_time_diff", timeDiff);
        CorpLinkAppWidgetProvider.updateOtpWidget(context, views, transformer, email, userName, otpId);
        // The redrawn views are pushed to every instance of this provider's widget, found through
        // its component name.
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, CorpLinkAppWidgetProvider.class), views);
    }

    @Override
    public void loadFail(Throwable e) {
        Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to get latest otp", e);
    }
}
