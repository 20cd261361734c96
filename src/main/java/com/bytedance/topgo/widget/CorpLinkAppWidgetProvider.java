/*
 * A home-screen widget that shows the date, a one-time password card and a VPN switch, rebuilt in
 * full by updateWidget whenever the widget updates, gets a broadcast or hears of a VPN status
 * change. State is held in static fields shared by every instance and by VpnStatusReceiver. The
 * receiver writes vpnOn and vpnAuthActionId. onReceive writes otpOn from its own toggle and alarm
 * intents. updateOtpWidget owns otpAlarmIntent, the 15-second alarm that hides the code again.
 * Each rebuilt RemoteViews is pushed to every instance of this provider at once.
 */
package com.bytedance.topgo.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.activity.SplashActivity;
import com.bytedance.topgo.base.otp.AccountDb;
import com.bytedance.topgo.base.vpn.WgaVpnService;
import com.bytedance.topgo.base.vpn.mfa.WidgetVpnAuthPrompt;
import com.bytedance.topgo.viewmodel.HomeViewModel;
import com.byteplus.sealsuite.R;

import net.sqlcipher.Cursor;

import unnamed.ApiCompatHelper;
import unnamed.AppPrefs;
import unnamed.CommonUtils;
import unnamed.CoroutineBuilders;
import unnamed.DomainHelperKt;
import unnamed.Logger2;
import unnamed.OtpRefreshCallback;
import unnamed.ResultSubscriber;
import unnamed.SchedulerRunnable;
import unnamed.SchedulerTransformer;
import unnamed.SourceHolder;
import unnamed.Transformer;
import unnamed.ViewBindingHolder;
import unnamed.VpnServiceConnection;

public class CorpLinkAppWidgetProvider extends AppWidgetProvider {
    /**
     * Written only by VpnStatusReceiver; decides which power icon is shown and whether the
     * verify-screen branch can be taken.
     */
    public static boolean vpnOn = false;
    /**
     * Stays null when the status broadcast carries no action id; a non-empty value while vpnOn is
     * false switches the VPN card to the verify screen.
     */
    public static String vpnAuthActionId = null;
    public static boolean otpOn = false;
    /**
     * Kept so the hide-OTP alarm can be cancelled later; it is null once cancelled.
     */
    public static PendingIntent otpAlarmIntent = null;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Binds the service after the views are pushed, so the widget shows at once even if
        // binding fails.
        updateWidget(context);

        bindVpnService(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Any intent without "key_is_otp_on" sets otpOn to false and redraws, including the
        // framework update broadcast that super.onReceive has just passed to onUpdate.
        if (intent != null) {
            // 处理启停OTP
            otpOn = intent.getBooleanExtra("key_is_otp_on", false);
            updateWidget(context);
        }
    }

    public final void updateWidget(Context context) {
        // A new RemoteViews is built on every call and replaces the whole widget, so every branch
        // below must set all of its views and click targets again.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_app_widget_provider);
        bindActivityClick(context, remoteViews, ScannerNativeActivity.class, R.id.ll_scan_label);
        remoteViews.setTextViewText(R.id.tv_date, CommonUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd"));

        // 处理OTP登录态
        if (!AppPrefs.getUserBoolean("lgn")) {
            // OTP未登录
            remoteViews.setTextViewText(R.id.tv_otp_email, "");
            remoteViews.setViewVisibility(R.id.iv_otp_value, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_otp_value, View.GONE);
            remoteViews.setViewVisibility(R.id.v_otp_line, View.GONE);
            remoteViews.setTextViewText(R.id.tv_otp_name, "");
        } else {
            // OTP已登录
            AccountDb accountDbHelper = CoroutineBuilders.otpDatabase();
            // The transformer is passed both to the refresh callback and to updateOtpWidget, which
            // casts it to ViewBindingHolder to read the code.
            Transformer transformer = CoroutineBuilders.getOtpProvider();

            // The user's own OTP is the pulled one (ispull 1).
            String email = accountDbHelper.getEmailByPullState(1);
            int id = accountDbHelper.getIdByPullState(1);
            if (!TextUtils.isEmpty(email)) {
                String userName = null;
                // The display name is looked up by the same pulled-account id; the cursor is
                // closed even if reading the column throws.
                Cursor queryAccount = accountDbHelper.queryById(id);
                try {
                    if (!AccountDb.isEmpty(queryAccount)) {
                        queryAccount.moveToFirst();
                        userName = queryAccount.getString(queryAccount.getColumnIndex("name"));
                    }
                } finally {
                    AccountDb.closeCursor(queryAccount);
                }
                // 尝试调用更新
                if (HomeViewModel.timeDiff == 0L) {
                    // A server fetch starts only while HomeViewModel.timeDiff is still 0. Its
                    // callback gets the same views and account fields, and the local render below
                    // runs without waiting for it.
                    SourceHolder.source.api.getLatestOtp().compose(new SchedulerTransformer(1)).subscribe(new ResultSubscriber(new OtpRefreshCallback(this, context, remoteViews, transformer, email, userName, id), 0));
                }
                // 更新当前界面
                updateOtpWidget(context, remoteViews, transformer, email, userName, id);
            }
        }

        // 处理OTP开关
        if (AppPrefs.getUserBoolean("lgn")) {
            // 已登录
            Intent intent = new Intent(context, CorpLinkAppWidgetProvider.class);
            // The extra is the opposite of the current otpOn, so each tap toggles the code's
            // visibility. FLAG_UPDATE_CURRENT swaps the extra inside the existing PendingIntent.
            intent.putExtra("key_is_otp_on", !otpOn);
            // Intent equality ignores extras, so this request code keeps the toggle apart from the
            // alarm broadcast with request code 0, which targets the same receiver.
            int requestCode = 1013;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_otp_status, pendingIntent);
        } else {
            // 未登录
            bindActivityClick(context, remoteViews, SplashActivity.class, R.id.iv_otp_status);
        }

        // 处理VPN开关
        boolean isVpnOpen = true;
        int vpnSwitch = DomainHelperKt.getVpnStatus();
        // Status -1 falls back to isVpnEnabled(). Status 0 shows the VPN card, and any other value
        // hides it. For example, 2 sets isVpnOpen to false.
        if (vpnSwitch != -1) {
            if (vpnSwitch != 0) {
                isVpnOpen = false;
            }
        } else {
            isVpnOpen = DomainHelperKt.isVpnEnabled();
        }
        if (isVpnOpen) {
            remoteViews.setViewVisibility(R.id.layout_vpn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.v_vpn_line, View.VISIBLE);

            if (vpnOn) {
                remoteViews.setViewVisibility(R.id.iv_vpn_off, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_vpn_on, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.iv_vpn_off, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.iv_vpn_on, View.GONE);
            }

            boolean isLoggedIn = AppPrefs.getUserBoolean("lgn");
            if (!isLoggedIn) {
                // Not logged in — show title
                remoteViews.setTextViewText(R.id.tv_vpn_title, context.getString(R.string.home_fp_vpn_title));
                // Click anywhere → open app
                bindActivityClick(context, remoteViews, SplashActivity.class, R.id.layout_vpn);
                // Power button click → open app
                bindActivityClick(context, remoteViews, SplashActivity.class, R.id.iv_vpn_on);
                bindActivityClick(context, remoteViews, SplashActivity.class, R.id.iv_vpn_off);
            } else {
                remoteViews.setTextViewText(R.id.tv_vpn_title, context.getString(R.string.home_fp_vpn_title));
                // Only a stopped VPN with a non-empty challenge id takes the verify branch. A
                // running VPN always uses the start/stop buttons.
                if (vpnOn || TextUtils.isEmpty(vpnAuthActionId)) {
                    // VPN running, or no pre-generated challenge: normal flow
                    bindActivityClick(context, remoteViews, SplashActivity.class, R.id.layout_vpn);

                    Intent startIntent = new Intent(context, WgaVpnService.class);
                    // Command 0x0101 is sent from the "on" icon and 0x0100 from the "off" icon,
                    // each read by WgaVpnService through "key_set_vpn_cmd".
                    startIntent.putExtra("key_set_vpn_cmd", 0x0101);
                    // Before API 26 the two service PendingIntents differ only by extras, so the
                    // separate request codes 1015 and 1016 stop one from overwriting the other.
                    int startRequestCode = 1015;
                    PendingIntent startPendingIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            ? ApiCompatHelper.createServicePendingIntent(context, startIntent)
                            : PendingIntent.getService(context, startRequestCode, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setOnClickPendingIntent(R.id.iv_vpn_on, startPendingIntent);

                    Intent stopIntent = new Intent(context, WgaVpnService.class);
                    stopIntent.putExtra("key_set_vpn_cmd", 0x0100);
                    int stopRequestCode = 1016;
                    PendingIntent stopPendingIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            ? ApiCompatHelper.createSecondServicePendingIntent(context, stopIntent)
                            : PendingIntent.getService(context, stopRequestCode, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setOnClickPendingIntent(R.id.iv_vpn_off, stopPendingIntent);
                } else {
                    // VPN stopped + pre-generated challenge — tapping opens the verify screen
                    PendingIntent mfaPending = WidgetVpnAuthPrompt.pendingIntent(context, vpnAuthActionId);
                    remoteViews.setTextViewText(R.id.tv_vpn_title, context.getString(R.string.vpn_mfa_go_verify));
                    // Only the card and the "off" icon get the verify intent. The "on" icon is
                    // hidden here because vpnOn is false.
                    remoteViews.setOnClickPendingIntent(R.id.layout_vpn, mfaPending);
                    remoteViews.setOnClickPendingIntent(R.id.iv_vpn_off, mfaPending);
                }
            }
        } else {
            remoteViews.setViewVisibility(R.id.layout_vpn, View.GONE);
            remoteViews.setViewVisibility(R.id.v_vpn_line, View.GONE);
        }

        ComponentName componentName = new ComponentName(context, CorpLinkAppWidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    /**
     * Every activity intent uses request code 0. Targets with different classes still get separate
     * PendingIntents, and views that share a class share one.
     */
    public static void bindActivityClick(Context context, RemoteViews remoteViews, Class<?> activityClass, int viewId) {
        Intent splashIntent = new Intent(context, activityClass);
        splashIntent.addCategory("android.intent.category.DEFAULT");

        PendingIntent nextPendingIntent = PendingIntent.getActivity(
                context, 0, splashIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(viewId, nextPendingIntent);
    }

    public static void updateOtpWidget(Context context, RemoteViews views, Transformer transformer, String email, String userName, int otpId) {
        String otpNow = null;
        try {
            // If reading the code throws, otpNow stays null, and the value view is cleared when
            // the code is shown.
            otpNow = ((ViewBindingHolder) transformer).getOtpCode(otpId);
            Logger2.logInfo("CorpLinkAppWidgetProvider");
        } catch (Exception e) {
            Logger2.logError("CorpLinkAppWidgetProvider", "failed to get next otp", e);
        }
        // Puts a space after the third character, so "123456" becomes "123 456". Codes shorter
        // than 4 characters are left as they are.
        if (otpNow != null && otpNow.length() >= 4)
            otpNow = otpNow.substring(0, 3) + " " + otpNow.substring(3);
        // Concatenating with "" turns a null userName into the text "null".
        views.setTextViewText(R.id.tv_otp_name, userName + "");
        if (otpOn) {
            if (!TextUtils.isEmpty(otpNow)) {
                views.setTextViewText(R.id.tv_otp_value, otpNow);
            } else {
                views.setTextViewText(R.id.tv_otp_value, "");
            }
            views.setViewVisibility(R.id.iv_otp_value, View.GONE);
            views.setViewVisibility(R.id.tv_otp_value, View.VISIBLE);

            views.setImageViewResource(R.id.iv_otp_status, R.drawable.ic_widget_otp_show);

            Intent intent = new Intent(context, CorpLinkAppWidgetProvider.class);
            intent.putExtra("key_is_otp_on", false);
            int requestCode = 0;
            // This one-shot broadcast sets otpOn to false, so the shown code hides itself 15
            // seconds after each render that displays it.
            otpAlarmIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                // The alarm is set again on each render while otpOn is true. The PendingIntent is
                // the same each time, so a new set replaces the earlier alarm.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 15000, otpAlarmIntent);
            } catch (Exception e) {
                Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to start alarm1", e);
            }
        } else {
            views.setViewVisibility(R.id.iv_otp_value, View.VISIBLE);
            views.setViewVisibility(R.id.tv_otp_value, View.INVISIBLE);

            views.setImageViewResource(R.id.iv_otp_status, R.drawable.ic_widget_otp_hide);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (otpAlarmIntent != null) {
                try {
                    alarmManager.cancel(otpAlarmIntent);
                    otpAlarmIntent = null;
                } catch (Exception e) {
                    Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to stop alarm1", e);
                }
            }
        }
        // When email is empty, the email view is not set on this RemoteViews.
        if (!TextUtils.isEmpty(email)) {
            views.setTextViewText(R.id.tv_otp_email, email + "");
        }
    }

    public static void bindVpnService(Context context) {
        // The context a BroadcastReceiver is handed may not bind services, so the binding goes
        // through the application context.
        Context appContext = context.getApplicationContext();
        Intent bindIntent = new Intent(appContext, WgaVpnService.class);
        VpnServiceConnection connection = new VpnServiceConnection(appContext);
        try {
            boolean ret = appContext.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
            if (ret) {
                // When binding succeeds, a task built with code 10 is posted on the connection's
                // handler to run 5000 ms later.
                connection.handler.postDelayed(new SchedulerRunnable(connection, 10), 5000L);
            } else {
                Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to bind vpn service for widget", null);
            }
        } catch (Exception e) {
            Logger2.logError("CorpLinkAppWidgetProvider", "[-] failed to bind vpn service for widget", e);
        }
    }

    public static final class VpnStatusReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts without "key_is_vpn_on" are ignored. Otherwise both shared fields are
            // replaced together, so a missing action id clears any earlier challenge.
            if (intent != null) {
                boolean isVpnOnDeprecate = vpnOn;
                if (intent.hasExtra("key_is_vpn_on")) {
                    vpnOn = intent.getBooleanExtra("key_is_vpn_on", false);
                    vpnAuthActionId = intent.getStringExtra("key_vpn_auth_action_id");
                    // updateWidget is an instance method, so a throwaway provider is created to
                    // run it. All the state it reads is static.
                    new CorpLinkAppWidgetProvider().updateWidget(context);
                }
            }
        }
    }
}
