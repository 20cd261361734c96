/*
 * Lists four runtime permissions (location, camera, storage and audio) as rows, each showing
 * either a granted label or a set label. Tapping the row of a permission not yet held asks the
 * system for it with a request code specific to that permission. Tapping a granted row, or getting
 * a denial in onRequestPermissionsResult, opens a settings screen chosen by device manufacturer.
 * Labels are computed in onCreate and updated on a granted result, and the location and camera
 * rows are re-read in onRestart, which runs when the user comes back from settings.
 */
package com.bytedance.topgo.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.view.InfoLayout;

import unnamed.PermissionHelper;
import unnamed.PermissionBinding;
import unnamed.PermissionPageManager;
import unnamed.Logger2;
import unnamed.ToolbarBinding;
import unnamed.ActivityHelper;

public final class AuthPermissionActivity extends BaseActivity {

    /**
     * Row labels are loaded from string resources in onCreate; onRestart and the result handler
     * both read them.
     */
    private String textGranted;
    private String textSet;

    /**
     * Set once in onCreate through setMBinding; every row update goes through it.
     */
    public PermissionBinding mBinding;

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-checks location and camera when the activity comes back to the foreground, for
        // example after the user changed a permission in settings, and updates those two rows.
        boolean locationGranted = PermissionHelper.hasPermission(this, ACCESS_FINE_LOCATION);
        boolean cameraGranted = PermissionHelper.hasPermission(this, CAMERA);

        mBinding.locationItem.setRightText(locationGranted ? textGranted : textSet);
        mBinding.cameraItem.setRightText(cameraGranted ? textGranted : textSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.prepareWindow(this);
        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applyWindowFlags(this, 112);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_permission, null, false);
        // id of the first required child that is checked and not found
        int missingId = R.id.il_album;
        PermissionBinding inflated = null;
        // Each required child is looked up in order: the four rows, the title bar, then the four
        // caption views. The captions are only tested for presence and are not kept. If the camera
        // row is missing, missingId is R.id.il_camera and the exception names it.
        InfoLayout albumItem = ViewBindings.findChildViewById(view, R.id.il_album);
        if (albumItem != null) {
            missingId = R.id.il_audio;
            InfoLayout audioItem = ViewBindings.findChildViewById(view, R.id.il_audio);
            if (audioItem != null) {
                missingId = R.id.il_camera;
                InfoLayout cameraItem = ViewBindings.findChildViewById(view, R.id.il_camera);
                if (cameraItem != null) {
                    missingId = R.id.il_location;
                    InfoLayout locationItem = ViewBindings.findChildViewById(view, R.id.il_location);
                    if (locationItem != null) {
                        missingId = R.id.layout_titlebar;
                        View titleBar = ViewBindings.findChildViewById(view, R.id.layout_titlebar);
                        if (titleBar != null) {
                            // Binds the title bar's back layout; the returned binding is not
                            // stored.
                            ToolbarBinding.bindBackLayout(titleBar);
                            missingId = R.id.tv_auth_album;
                            if (ViewBindings.findChildViewById(view, R.id.tv_auth_album) != null) {
                                missingId = R.id.tv_auth_audio;
                                if (ViewBindings.findChildViewById(view, R.id.tv_auth_audio) != null) {
                                    missingId = R.id.tv_auth_camera;
                                    if (ViewBindings.findChildViewById(view, R.id.tv_auth_camera) != null) {
                                        missingId = R.id.tv_auth_location;
                                        if (ViewBindings.findChildViewById(view, R.id.tv_auth_location) != null) {
                                            inflated = new PermissionBinding((ConstraintLayout) view, albumItem,
                                                    audioItem, cameraItem, locationItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inflated == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        setMBinding(inflated);
        setContentView(mBinding.rootView);

        setToolbar(getString(R.string.authorize_title), false);

        // Labels must be loaded before the rows are filled below.
        textGranted = getString(R.string.authorize_permission_button_text_granted);
        textSet = getString(R.string.authorize_permission_button_text_set);

        // Initial state for all four rows: each shows the granted label when its permission is
        // already held, and the set label otherwise.
        boolean locationGranted = PermissionHelper.hasPermission(this, ACCESS_FINE_LOCATION);
        boolean cameraGranted = PermissionHelper.hasPermission(this, CAMERA);
        boolean storageGranted = PermissionHelper.hasPermission(this, READ_EXTERNAL_STORAGE);
        boolean audioGranted = PermissionHelper.hasPermission(this, RECORD_AUDIO);

        mBinding.locationItem.setRightText(locationGranted ? textGranted : textSet);
        mBinding.cameraItem.setRightText(cameraGranted ? textGranted : textSet);
        mBinding.albumItem.setRightText(storageGranted ? textGranted : textSet);
        mBinding.audioItem.setRightText(audioGranted ? textGranted : textSet);

        // Each row passes its own permission string; onPermissionItemClicked matches it against
        // the same constants.
        mBinding.locationItem.setOnClickListener(v -> {
            onPermissionItemClicked(ACCESS_FINE_LOCATION);
        });
        mBinding.cameraItem.setOnClickListener(v -> {
            onPermissionItemClicked(CAMERA);
        });
        mBinding.albumItem.setOnClickListener(v -> {
            onPermissionItemClicked(READ_EXTERNAL_STORAGE);
        });
        mBinding.audioItem.setOnClickListener(v -> {
            onPermissionItemClicked(RECORD_AUDIO);
        });
    }

    /**
     * Routes a row tap. A permission already held is not requested again; the user is sent to a
     * settings screen instead. Otherwise the permission is requested with a code that
     * onRequestPermissionsResult maps back to the same row: 1104 location, 1100 camera, 1103
     * storage, 1105 audio. Changing a code here requires the same change there.
     */
    public void onPermissionItemClicked(String permission) {
        if (PermissionHelper.hasPermission(this, permission)) {
            jumpToSetting();
            return;
        }

        switch (permission) {
            case ACCESS_FINE_LOCATION:
                // The helper's static listener for this permission is cleared and null is passed
                // as the callback; this activity handles the outcome in
                // onRequestPermissionsResult.
                PermissionHelper.locationListener = null;
                PermissionHelper.requestPermission(this, ACCESS_FINE_LOCATION, 1104, null);
                break;
            case CAMERA:
                PermissionHelper.cameraListener = null;
                PermissionHelper.requestPermission(this, CAMERA, 1100, null);
                break;
            case READ_EXTERNAL_STORAGE:
                PermissionHelper.storageListener = null;
                PermissionHelper.requestPermission(this, READ_EXTERNAL_STORAGE, 1103, null);
                break;
            case RECORD_AUDIO:
                PermissionHelper.requestPermission(this, RECORD_AUDIO, 1105, null);
                break;
        }
    }

    /**
     * 跳转到授权页面
     */
    private void jumpToSetting() {
        // All branches but one use the manager's openDefaultSettings, either as the main action or
        // as a fallback, so the manager is given this activity as context and the app's package
        // name first.
        PermissionPageManager manager = new PermissionPageManager(4, false);
        manager.packageName = "";
        manager.context = this;
        String packageName = getPackageName();
        manager.packageName = packageName;
        String manufacturer = Build.MANUFACTURER;
        Logger2.info("PermissionPageManager");
        try {
            // Build.MANUFACTURER is matched exactly, case included, so a value in another case
            // goes to the default branch. Vendor branches open a vendor screen by explicit
            // component, by launchApp or by a custom action, and fall back to openDefaultSettings
            // when that throws.
            switch (manufacturer) {
                case "HUAWEI":
                    try {
                        // The package name is used as the intent action; the explicit component
                        // decides which activity starts.
                        Intent intent = new Intent(packageName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                "com.huawei.permissionmanager.ui.MainActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                case "vivo":
                    try {
                        manager.launchApp("com.bairenkeji.icaller");
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                case "OPPO":
                    try {
                        manager.launchApp("com.coloros.safecenter");
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                case "Coolpad":
                    try {
                        manager.launchApp("com.yulong.android.security:remote");
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                case "Meizu":
                    try {
                        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // This branch addresses its target by action and default category and
                        // passes the package name as an extra.
                        intent.putExtra("packageName", packageName);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                case "Xiaomi":
                    // This branch has no inner fallback; an exception here reaches the outer
                    // catch, which only prints it.
                    manager.openXiaomiSettings();
                    break;
                case "samsung":
                    try {
                        // Default settings are the main action here, so a failure is only printed.
                        manager.openDefaultSettings();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Sony":
                    try {
                        Intent intent = new Intent(packageName);
                        intent.setComponent(new ComponentName("com.sonymobile.cta",
                                "com.sonymobile.cta.SomcCTAMainActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                case "LG":
                    try {
                        Intent intent = new Intent(packageName);
                        intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.Settings$AccessLockSummaryActivity"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.openDefaultSettings();
                    }
                    break;
                default:
                    manager.openDefaultSettings();
                    break;
            }
        } catch (Exception e) {
            // Catches failures from the branch without an inner try and from the fallbacks
            // themselves, so an Exception while opening settings does not propagate out of this
            // method.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This flag is true when the result is empty or the first result is not
        // granted. In that case settings are opened; otherwise the row shows the granted text.
        boolean permissionDenied = grantResults.length == 0 || grantResults[0] != PERMISSION_GRANTED;
        // Each request asks for a single permission, so only the first result is read. For
        // example, a camera request (1100) answered with a denial gives grantResults
        // {PERMISSION_DENIED}, so the settings screen opens, while a grant sets the camera row to
        // the granted label. Unknown codes change no row.
        switch (requestCode) {
            case 1100:
                if (permissionDenied) {
                    jumpToSetting();
                } else {
                    mBinding.cameraItem.setRightText(textGranted);
                }
                break;
            case 1104:
                if (permissionDenied) {
                    jumpToSetting();
                } else {
                    mBinding.locationItem.setRightText(textGranted);
                }
                break;
            case 1103:
                if (permissionDenied) {
                    jumpToSetting();
                } else {
                    mBinding.albumItem.setRightText(textGranted);
                }
                break;
            case 1105:
                if (permissionDenied) {
                    jumpToSetting();
                } else {
                    mBinding.audioItem.setRightText(textGranted);
                }
                break;
        }
        // The base class still receives every result after the rows are updated.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final PermissionBinding getMBinding() {
        return mBinding;
    }

    public final void setMBinding(PermissionBinding mBinding) {
        this.mBinding = mBinding;
    }

}
