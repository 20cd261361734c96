/*
 * Runs a camera QR scanner and routes whatever text it decodes to the matching screen. onCreate
 * builds a ZxingPreviewCallback around the content view and asks for camera permission. onResume
 * opens the camera once the preview surface exists, and onPause and onDestroy release it. Images
 * picked from the album take a second path: onActivityResult resolves the file path, decodes a
 * bitmap and hands it to the same decode thread. Both paths finish in ZxingCallback, which filters
 * the text by the from_page mode and then dispatches it by scheme, host and path, closing the
 * scanner.
 */
package com.bytedance.topgo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.common.CommonWebviewActivity;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.base.zxing.view.ViewfinderView;
import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.loginv2.activity.LoginV2ScanPCResultActivity;
import com.bytedance.topgo.view.AlertDialogs;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import unnamed.ActivityHelper;
import unnamed.BaseCaptureCallback;
import unnamed.ConfirmClickListener;
import unnamed.DecodeHandler;
import unnamed.DecodeResult;
import unnamed.DecodeThread;
import unnamed.DeviceUtils;
import unnamed.DisplayUtils;
import unnamed.DomainHelper;
import unnamed.FlagStore;
import unnamed.InactivityTimer;
import unnamed.PermissionHelper;
import unnamed.LazyInitializer;
import unnamed.Logger2;
import unnamed.Md5Util;
import unnamed.OtpEvent;
import unnamed.PermissionCallback;
import unnamed.PermissionPrefs;
import unnamed.PreviewLayoutListener;
import unnamed.ScanResultTask;
import unnamed.ScanCameraManager;
import unnamed.ViewBindingHolder;
import unnamed.SimpleClickListener;
import unnamed.ToastUtils;
import unnamed.ZxingPreviewCallback;
import org.greenrobot.eventbus.EventBus;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class ScannerNativeActivity extends BaseActivity {
    /**
     * Set from the from_page extra; "login_by_scan_pc" hides the album button and changes the
     * viewfinder label, and "add_otp" makes onSuccess reject non-OTP text.
     */
    private String from;
    /**
     * Read from the guest_info extra and passed on only by the guest Wi-Fi token branch of
     * routeScanResult; it stays null if the extra is missing or unreadable.
     */
    private GuestWifiRecordBean guestInfo;
    /**
     * Replaced on every showPermissionTips call, so the permission callbacks only ever dismiss the
     * most recently shown tips dialog.
     */
    private Dialog mPermissionTipsDialog;
    /**
     * Created in onCreate; the lifecycle methods and onActivityResult all check it for null before
     * use.
     */
    private ZxingPreviewCallback zxing;
    /**
     * Fixed at 100 in the constructor; onActivityResult uses it to tell the album picker result
     * apart from other results.
     */
    private final int REQUEST_CODE_OPEN_ALBUM;
    /**
     * Not resolved until getMPermissionSp first needs it, which happens only when camera
     * permission is missing.
     */
    private final Lazy mPermissionSpLazy;

    public ScannerNativeActivity() {
        REQUEST_CODE_OPEN_ALBUM = 100;
        mPermissionSpLazy = LazyKt.lazy(new LazyInitializer(4));
    }

    /**
     * Public static entry point that forwards to openSettingsOnConfirm; the dialog and which
     * arguments are ignored.
     */
    public static void onPermissionSettingsClick(ScannerNativeActivity activity, DialogInterface dialog, int which) {
        openSettingsOnConfirm(activity, dialog, which);
    }

    private final PermissionPrefs getMPermissionSp() {
        return (PermissionPrefs) mPermissionSpLazy.getValue();
    }

    public static PermissionPrefs createPermissionSp() {
        return newPermissionSp();
    }

    public static void onAlbumClick(ScannerNativeActivity activity, View view) {
        openAlbumOnClick(activity, view);
    }

    private static final PermissionPrefs newPermissionSp() {
        return new PermissionPrefs();
    }

    private static final void openAlbumOnClick(ScannerNativeActivity activity, View view) {
        activity.openAlbum();
    }

    /**
     * If storage permission is already granted, the picker opens right away. Otherwise the
     * activity may show a tips dialog, then asks for permission with request code 1103. The
     * callback that handles the answer opens the same picker when access is granted.
     */
    private final void openAlbum() {
        if (PermissionHelper.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            int requestCode = REQUEST_CODE_OPEN_ALBUM;
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
            return;
        }
        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after a permanent denial, so the tips dialog appears in both of those cases.
        if (!shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
            String string = getString(com.byteplus.sealsuite.R.string.scan_permission_read_storage_title);
            String string2 = getString(com.byteplus.sealsuite.R.string.scan_permission_read_storage_desc);
            showPermissionTips(string, string2);
        }
        // The callback is stored in PermissionHelper.storageListener and also passed to the
        // request, so the helper can reach it when the answer arrives.
        PermissionHelper.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 1103,
                PermissionHelper.storageListener = new PermissionCallback() {
            @Override
            public void onPermissionAllowed() {
                // The tips dialog is dismissed before the picker opens so it does not stay over
                // the next screen.
                Dialog dialog = ScannerNativeActivity.this.mPermissionTipsDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ScannerNativeActivity activity = ScannerNativeActivity.this;
                int requestCode = activity.getREQUEST_CODE_OPEN_ALBUM();
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onPermissionDenied() {
                Dialog dialog = ScannerNativeActivity.this.mPermissionTipsDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ScannerNativeActivity activity = ScannerNativeActivity.this;
                // The description comes before the title here, matching the parameter order of
                // showPermissionDeniedDialog.
                String string = activity.getString(com.byteplus.sealsuite.R.string.scan_permission_read_storage_desc);
                String string2 = ScannerNativeActivity.this.getString(com.byteplus.sealsuite.R.string.scan_permission_read_storage_title);
                activity.showPermissionDeniedDialog(string, string2);
            }
        });
    }

    private final void showPermissionDeniedDialog(String desc, String title) {
        // The positive button is labelled with the open-permission string;
        // ConfirmClickListener(this, 5) handles the click.
        AlertDialogs.showConfirmDialog(this, desc, title, getString(com.byteplus.sealsuite.R.string.mfa_push_permission_open),
                true, new ConfirmClickListener(this, 5));
    }

    private static final void openSettingsOnConfirm(ScannerNativeActivity activity, DialogInterface dialog,
            int which) {
        // Sends the user to the app settings screen, where a permanently denied permission can
        // still be granted.
        PermissionHelper.openAppSettings(activity);
    }

    /**
     * Builds a new dialog on each call from the inflated permission-tips binding: tertiary holds
     * the title, secondary the description and primary is the root layout.
     */
    private final void showPermissionTips(String title, String desc) {
        mPermissionTipsDialog = new Dialog(this, com.byteplus.sealsuite.R.style.AlertDialog);
        ViewBindingHolder binding = ViewBindingHolder.inflatePermissionTips(LayoutInflater.from(this));
        ((TextView) binding.tertiary).setText(title);
        ((TextView) binding.secondary).setText(desc);
        Dialog dialog = mPermissionTipsDialog;
        if (dialog != null) {
            dialog.setContentView((LinearLayout) binding.primary, new ViewGroup.LayoutParams(-1, -2));
        }
        Dialog tipsDialog = mPermissionTipsDialog;
        if (tipsDialog != null) {
            Window window = tipsDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(48);
                // The dialog is 32 dp narrower than the screen. For example, if dp2px turns 32
                // into 96, a screen 1080 pixels wide gives a dialog 984 pixels wide.
                params.width = Md5Util.getScreenWidth(TopGoApplication.instance) - DisplayUtils.dp2px(TopGoApplication.instance, 32);
                // Shifts the dialog 28 dp along the gravity edge set just above.
                params.y = DisplayUtils.dp2px(TopGoApplication.instance, 28);
                window.setAttributes(params);
            }
        }
        Dialog shownDialog = mPermissionTipsDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }
    }

    /**
     * If the camera is already allowed, the callback runs at once on the calling thread. Otherwise
     * the tips dialog may show, and the callback is stored in PermissionHelper.cameraListener and
     * run later, when the answer to request 1100 arrives.
     */
    public final void checkPermission(PermissionCallback callback) {
        if (!PermissionHelper.hasPermission(this, "android.permission.CAMERA")) {
            boolean shouldShow = shouldShowRequestPermissionRationale("android.permission.CAMERA");
            Logger2.debug("Permission", "shouldShowRequestPermissionRationale = " + shouldShow);
            // The camera_tips_showed key limits the tips dialog to a single showing. Once the key
            // is stored, later denials without a rationale skip the tips and go straight to the
            // request.
            if (!shouldShow && !getMPermissionSp().prefs.contains("camera_tips_showed")) {
                // The flag is written before the dialog is shown, so even an interrupted first
                // showing counts as shown.
                getMPermissionSp().prefs.putBoolean("camera_tips_showed", true);
                String string = getString(com.byteplus.sealsuite.R.string.permission_camera_title);
                String string2 = getString(com.byteplus.sealsuite.R.string.permission_camera_desc);
                showPermissionTips(string, string2);
            }
            PermissionHelper.cameraListener = callback;
            PermissionHelper.requestPermission(this, "android.permission.CAMERA", 1100, callback);
            return;
        }
        callback.onPermissionAllowed();
    }

    public final int getREQUEST_CODE_OPEN_ALBUM() {
        return this.REQUEST_CODE_OPEN_ALBUM;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -1 for the album request is handled; any other result, or a result for
        // another request code, is ignored apart from the super call.
        if (resultCode == -1 && this.REQUEST_CODE_OPEN_ALBUM == requestCode) {
            Bitmap bitmap = null;
            Uri uri = null;
            String photoPath;
            // The labelled blocks control how photoPath is set. Leaving resolvePath means a path
            // was found. Leaving parseFailed logs the error and sets photoPath to null.
            resolvePath: {
                Exception error;
                parseFailed: {
                    try {
                        // First attempt: a URI with the file scheme gives its path directly. If
                        // data is null, the exception is logged and the code moves on to the
                        // second attempt.
                        uri = data.getData();
                        if ("file".equalsIgnoreCase(uri.getScheme())) {
                            photoPath = uri.getPath();
                            break resolvePath;
                        }
                    } catch (Exception e) {
                        // Only a failure in the logging call itself jumps to parseFailed; a normal
                        // parse failure falls through to the stream-extra fallback.
                        try {
                            Logger2.error("sr", "[-] failed to parse path from intent 1", e);
                        } catch (Exception logError) {
                            error = logError;
                            break parseFailed;
                        }
                    }
                    // Second attempt: a null URI falls back to the EXTRA_STREAM parcelable, and
                    // DomainHelper.getPathFromUri resolves whichever URI was found, including a
                    // non-file URI from the first attempt.
                    try {
                        if (uri == null) {
                            try {
                                uri = (Uri) data.getParcelableExtra("android.intent.extra.STREAM");
                            } catch (Exception e) {
                                Logger2.error("sr", "[-] failed to parse path from intent 2", e);
                            }
                        }
                        photoPath = DomainHelper.getPathFromUri(this, uri);
                        break resolvePath;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                Logger2.error("sr", "[-] failed to parse path from intent 10", error);
                photoPath = null;
            }
            // A null or empty path shows the cannot-find-file toast, and no decoding is attempted.
            if (TextUtils.isEmpty(photoPath)) {
                showToast(getString(com.byteplus.sealsuite.R.string.scan_cannot_find_file));
            } else {
                if (!TextUtils.isEmpty(photoPath)) {
                    // BitmapFactory.decodeFile returns null for a file it cannot read or decode,
                    // and the DeviceUtils.isEmpty checks below guard against that.
                    bitmap = BitmapFactory.decodeFile(photoPath);
                }
                ZxingPreviewCallback zxingEntry = this.zxing;
                if (zxingEntry != null && !DeviceUtils.isEmpty(bitmap)) {
                    // The decode handler is created here on demand if the camera has not created
                    // one yet, so the album path does not rely on the camera having started.
                    if (zxingEntry.handler == null) {
                        zxingEntry.handler = new DecodeHandler(zxingEntry.resultCallback);
                    }
                    DecodeHandler handler = zxingEntry.handler;
                    Objects.toString(bitmap);
                    Logger2.info("AlbumActivityHandler");
                    if (!DeviceUtils.isEmpty(bitmap)) {
                        try {
                            // The bitmap goes to the decode thread as a decode_bitmap message, so
                            // this method returns before decoding is done. A failure while posting
                            // the message is only logged.
                            Message message = Message.obtain(((DecodeThread) handler.decodeThread).getHandler(),
                                    com.byteplus.sealsuite.R.id.decode_bitmap);
                            message.obj = bitmap;
                            message.sendToTarget();
                        } catch (Exception e) {
                            Logger2.error("AlbumActivityHandler", "album decode image error", e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.byteplus.sealsuite.R.layout.activity_scanner);
        try {
            // The extras are read inside try, so an unreadable guest_info extra is logged and
            // leaves both fields at their defaults instead of crashing the screen.
            this.from = getIntent().getStringExtra("from_page");
            this.guestInfo = (GuestWifiRecordBean) getIntent().getSerializableExtra("guest_info");
        } catch (Exception exception) {
            Logger2.error("ScannerNativeActivity", "get extra err", exception);
        }
        ActivityHelper.prepareWindow(this);
        ActivityHelper.applyWindowFlags(this, 112);
        ActivityHelper.applyWindowStyle(this);
        this.setToolbar(this.getString(com.byteplus.sealsuite.R.string.function_common_scan), false);
        // ZxingCallback holds the activity through a WeakReference, and its result methods do
        // nothing once the activity is gone or no longer alive.
        ZxingCallback callback = new ZxingCallback(this);
        this.zxing = new ZxingPreviewCallback(this, getWindow().getDecorView().findViewById(android.R.id.content),
                callback);
        ZxingPreviewCallback zxing = this.zxing;
        if (zxing != null) {
            ScannerNativeActivity activity = zxing.activity;
            Context applicationContext = activity.getApplicationContext();
            // ScanCameraManager is a process-wide singleton built on the application context. It
            // is created on first use only and outlives this activity.
            if (ScanCameraManager.instance == null) {
                ScanCameraManager.instance = new ScanCameraManager(applicationContext);
            }
            View root = zxing.rootView;
            (zxing.flashButton = (ImageButton) root.findViewById(com.byteplus.sealsuite.R.id.btn_flash))
                    .setOnClickListener(zxing.focusRunnable);
            zxing.flashOn = false;
            zxing.viewfinderView = (ViewfinderView) root.findViewById(com.byteplus.sealsuite.R.id.viewfinder_content);
            Logger2.info("ZxingEntry");
            zxing.hasSurface = false;
            // activityTimer is a ViewBindingHolder; onDestroy reads its tertiary field as a
            // ScheduledFuture and its primary field as a ScheduledExecutorService.
            zxing.activityTimer = new ViewBindingHolder(activity);
        }
        // The camera permission request starts here, apart from opening the camera, which happens
        // in onResume.
        this.requestPermission();
        ImageView view = (ImageView) this.findViewById(com.byteplus.sealsuite.R.id.iv_album);
        view.setOnClickListener(new SimpleClickListener(this, 4));
        // In PC-login mode the viewfinder label names the app, and the album button is hidden so
        // that only camera scans are possible.
        if ("login_by_scan_pc".equals(this.from)) {
            ((ViewfinderView) this.findViewById(com.byteplus.sealsuite.R.id.viewfinder_content))
                    .setLabelText(this.getString(com.byteplus.sealsuite.R.string.login_v2_scan_pc_tips,
                    this.getString(com.byteplus.sealsuite.R.string.app_name)));
            ((ImageView) this.findViewById(com.byteplus.sealsuite.R.id.iv_album)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: cancel the inactivity timer, stop the decode thread, release the beep
        // player, release the camera, then cancel the scheduled future and shut down its executor.
        ZxingPreviewCallback zxing = this.zxing;
        if (zxing != null) {
            InactivityTimer timer = zxing.inactivityTimer;
            if (timer != null) {
                timer.cancel();
                zxing.inactivityTimer = null;
            }

            DecodeHandler handler = zxing.handler;
            if (handler != null) {
                DecodeThread thread = (DecodeThread) handler.decodeThread;
                // The quit message is sent first and join then blocks the UI thread until the
                // decode thread ends; an interrupt just stops the wait.
                Message.obtain(thread.getHandler(), com.byteplus.sealsuite.R.id.quit).sendToTarget();
                try {
                    thread.join();
                } catch (InterruptedException unused) {
                }
                // Success or failure messages that were already queued are removed, so they are
                // not delivered after the activity is destroyed.
                handler.removeMessages(com.byteplus.sealsuite.R.id.decode_succeeded);
                handler.removeMessages(com.byteplus.sealsuite.R.id.decode_failed);
                zxing.handler = null;
            }
            if (zxing.mediaPlayer != null) {
                zxing.mediaPlayer.release();
                zxing.mediaPlayer = null;
            }
            ScanCameraManager cameraHelper = ScanCameraManager.instance;
            // ScanCameraManager.instance is used without a null check; onCreate has already
            // created it in every path where zxing is non-null.
            if (cameraHelper.camera != null) {
                // The torch is turned off before the camera is released.
                cameraHelper.setTorch(false);
                cameraHelper.camera.release();
                cameraHelper.camera = null;
            }
            ViewBindingHolder holder = zxing.activityTimer;
            Future future = (ScheduledFuture) holder.tertiary;
            if (future != null) {
                future.cancel(true);
                holder.tertiary = null;
            }
            ((ScheduledExecutorService) holder.primary).shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing only frees the camera and the inactivity timer. The decode thread and beep
        // player stay alive for the next onResume and are released in onDestroy.
        super.onPause();
        ZxingPreviewCallback zxing = this.zxing;
        if (zxing != null) {
            InactivityTimer timer = zxing.inactivityTimer;
            if (timer != null) {
                timer.cancel();
                zxing.inactivityTimer = null;
            }

            ScanCameraManager cameraHelper = ScanCameraManager.instance;
            if (cameraHelper.camera != null) {
                cameraHelper.setTorch(false);
                cameraHelper.camera.release();
                cameraHelper.camera = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZxingPreviewCallback zxing = this.zxing;
        if (zxing != null) {
            (zxing.surfaceView = (SurfaceView) zxing.rootView.findViewById(com.byteplus.sealsuite.R.id.scanner_view))
                    .getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(zxing, 1));
            SurfaceHolder holder = zxing.surfaceView.getHolder();
            // If the surface already exists, the camera opens at once. Otherwise zxing is
            // registered as the SurfaceHolder callback and the camera waits for the surface
            // events.
            if (zxing.hasSurface) {
                zxing.initCamera(holder);
            } else {
                holder.addCallback(zxing);
                holder.setType(3);
            }

            // playBeep is reset on every resume and then turned off unless the ringer mode is
            // RINGER_MODE_NORMAL.
            zxing.playBeep = true;

            ScannerNativeActivity activity = zxing.activity;
            AudioManager audioManager = (AudioManager) activity.getSystemService("audio" /* Context.AUDIO_SERVICE */);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                zxing.playBeep = false;
            }

            // The beep player is built once and kept across pauses. If preparing it fails with
            // IOException, mediaPlayer is set back to null, so the next resume tries again.
            if (zxing.playBeep && zxing.mediaPlayer == null) {
                activity.setVolumeControlStream(3);
                (zxing.mediaPlayer = new MediaPlayer()).setAudioStreamType(3);
                zxing.mediaPlayer.setOnCompletionListener(zxing.beepCompletionListener);
                // The raw beep descriptor is closed once setDataSource has taken the file
                // descriptor and its range; the volume is then set to 0.1 on both channels.
                AssetFileDescriptor fd = activity.getResources().openRawResourceFd(com.byteplus.sealsuite.R.raw.beep);
                try {
                    zxing.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    zxing.mediaPlayer.setVolume(0.1F, 0.1F);
                    zxing.mediaPlayer.prepare();
                } catch (IOException e) {
                    zxing.mediaPlayer = null;
                }
            }

            zxing.active = true;

        }
    }

    /**
     * When access is granted, only the tips dialog is dismissed, because the camera is started by
     * the surface and lifecycle path. When access is denied, the denied dialog offers to open
     * settings.
     */
    public final void requestPermission() {
        this.checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionAllowed() {
                Dialog dialog = ScannerNativeActivity.this.mPermissionTipsDialog;
                if (dialog != null) {
                    dialog.dismiss();

                }
            }

            @Override
            public void onPermissionDenied() {
                Dialog dialog = ScannerNativeActivity.this.mPermissionTipsDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ScannerNativeActivity activity = ScannerNativeActivity.this;
                String string = activity.getString(com.byteplus.sealsuite.R.string.scan_permission_camera_desc);
                String string2 = ScannerNativeActivity.this.getString(com.byteplus.sealsuite.R.string.scan_permission_camera_title);
                activity.showPermissionDeniedDialog(string, string2);
            }
        });
    }

    /**
     * Receives decode results from the scanner and turns them into navigation.
     */
    public static final class ZxingCallback extends BaseCaptureCallback {
        private final ScannerNativeActivity ctx;
        /**
         * onSuccess and onFailed reach the activity through this reference.
         */
        private final WeakReference<ScannerNativeActivity> mActivityReference;
        private final String TAG;

        public ZxingCallback(ScannerNativeActivity ctx) {
            super();
            this.ctx = ctx;
            this.mActivityReference = new WeakReference<>(ctx);
            this.TAG = "ScannerNativeActivity";
        }

        /**
         * Public static entry point for routeScanResult.
         */
        public static void runScanResult(String text, ScannerNativeActivity activity, ZxingCallback callback) {
            routeScanResult(text, activity, callback);
        }

        // Routes the decoded text to the matching screen by its scheme, host and path
        private static final void routeScanResult(String text, ScannerNativeActivity activity, ZxingCallback callback) {
            Intrinsics.checkNotNull(text);
            if (!StringsKt.startsWith(text, "https://", false) && !StringsKt.startsWith(text, "http://", false)) {
                if (StringsKt.startsWith(text, "otpauth://", false)) {
                    // OTP scans are posted on the default EventBus as OtpEvent objects, and the
                    // scanner closes instead of opening another screen.
                    OtpEvent event = new OtpEvent(text, "otp_add");
                    EventBus.getDefault().post(event);
                    activity.finish();
                } else if (StringsKt.startsWith(text, "otpauth-migration://", false)) {
                    OtpEvent event = new OtpEvent(text, "otp_migration");
                    EventBus.getDefault().post(event);
                    activity.finish();
                } else if (StringsKt.startsWith(text, "corplink://activate", false)) {
                    // An activation link goes back to the caller as result -1 with the full text
                    // in the activate_url extra.
                    Intent intent = new Intent();
                    intent.putExtra("activate_url", text);
                    activity.setResult(-1, intent);
                    activity.finish();
                } else if (StringsKt.startsWith(text, "corplink://cast_activate", false)) {
                    Intent intent = new Intent(activity, CastActivateActivity.class);
                    Uri uri = Uri.parse(text);
                    // Query parameters that are missing come back as null and are passed on as
                    // null extras.
                    String sn = uri.getQueryParameter("sn");
                    String mac = uri.getQueryParameter("mac");
                    String name = uri.getQueryParameter("name");
                    intent.putExtra("device_sn", sn);
                    intent.putExtra("device_mac", mac);
                    intent.putExtra("device_name", name);
                    activity.startActivity(intent);
                } else if (StringsKt.startsWith(text, "corplink://mobile_auth", false)) {
                    FlagStore.getInstance().getClass();
                    // If the lgn flag is set, only a repeat-scan toast is shown and no login
                    // screen opens; the scanner still finishes below.
                    if (FlagStore.hasFlag("lgn")) {
                        ToastUtils.showShort(com.byteplus.sealsuite.R.string.login_v2_scan_pc_failed_repeat);
                    } else {
                        try {
                            Uri uri = Uri.parse(text);
                            String token = uri.getQueryParameter("token");
                            String corpCode = uri.getQueryParameter("corp_code");
                            Intent intent = new Intent(activity, LoginV2ScanPCResultActivity.class);
                            intent.putExtra("token", token);
                            intent.putExtra("corp_code", corpCode);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Logger2.error(callback.TAG, "parse mobile auth url error", e);
                        }
                    }
                } else {
                    // Text with no known scheme is shown as is on ScannerUnknowActivity under the
                    // code key.
                    Intent intent = new Intent(activity, ScannerUnknowActivity.class);
                    intent.putExtra("code", text);
                    activity.startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse(text);
                // The host must equal DomainHelper.getDomain() and the path must match exactly, so
                // a trailing slash or different case falls through to the web view.
                if (Intrinsics.areEqual(DomainHelper.getDomain(), uri.getHost())
                        && "/api/token/verify/view".equals(uri.getPath())) {
                    String token = uri.getQueryParameter("token");
                    Intent intent = new Intent(activity, LoginScanResultActivity.class);
                    intent.putExtra("token", token);
                    activity.startActivity(intent);
                } else if (Intrinsics.areEqual(DomainHelper.getDomain(), uri.getHost())
                        && "/api/v1/wifi/guest/token/verify".equals(uri.getPath())) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // The guest token is forwarded, and guest_info is added only if the launching
                    // intent supplied one.
                    intent.putExtra("guest_token", uri.getQueryParameter("token"));
                    GuestWifiRecordBean bean = activity.guestInfo;
                    if (bean != null) {
                        intent.putExtra("guest_info", bean);
                    }
                    activity.startActivity(intent);
                } else if (Intrinsics.areEqual(Uri.parse("").getHost(), uri.getHost())
                        && "/API/VertifyImgQR".equals(uri.getPath())) {
                    String qr = uri.getQueryParameter("qr");
                    Logger2.info(callback.TAG);
                    try {
                        // This target is addressed by class name through a ComponentName, and a
                        // failure to start it is only logged.
                        ComponentName name = new ComponentName(TopGoApplication.instance.getPackageName(),
                                "com.bytedance.topgo.activity.MiScanLoginConfirmActivity");
                        Intent intent = new Intent();
                        intent.setComponent(name);
                        intent.putExtra("token", qr);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Logger2.error(callback.TAG, "jump mi scan login page error", e);
                    }
                } else {
                    // Any other http or https URL opens in CommonWebviewActivity with the full
                    // scanned text as the url.
                    Intent intent = new Intent(activity, CommonWebviewActivity.class);
                    intent.putExtra("title", "scan");
                    intent.putExtra("url", text);
                    intent.putExtra("from_splash", false);
                    activity.startActivity(intent);
                }
            }
            // Every branch reaches this finish, so after routing the scanner always closes, even
            // when only a toast was shown.
            activity.finish();
        }

        public final String getTAG() {
            return TAG;
        }

        @Override
        public void onFailed() {
            Activity activity = (ScannerNativeActivity) this.mActivityReference.get();
            if (activity != null && ActivityHelper.isAlive(activity)) {
                ToastUtils.showShort(com.byteplus.sealsuite.R.string.scan_cannot_decode);
                activity.finish();
            }
        }

        @Override
        public void onSuccess(DecodeResult result) {
            Logger2.info(TAG);
            ScannerNativeActivity activity = this.mActivityReference.get();
            if (activity != null && ActivityHelper.isAlive(activity)) {
                // In add_otp mode, non-OTP text shows a toast and returns without finishing, so
                // the user can scan again.
                boolean addOtp = "add_otp".equals(activity.from);
                String text = result.text;
                if (addOtp) {
                    Intrinsics.checkNotNull(text);
                    if (!StringsKt.startsWith(text, "otpauth://", false)
                            && !StringsKt.startsWith(text, "otpauth-migration://", false)) {
                        ToastUtils.showShort(com.byteplus.sealsuite.R.string.otp_not_support);
                        return;
                    }
                }
                // Routing is handed to ScanResultTask and run with runOnUiThread, so it always
                // happens on the UI thread.
                activity.runOnUiThread(new ScanResultTask(text, activity, this));
            }
        }
    }

}
