/*
 * Shows a help screen for OTP migration that includes a QR code of a URL passed in through the
 * intent. onCreate checks that every required child view is present and wraps the root and the QR
 * ImageView in a binding. After setting up the window and toolbar, it reads the
 * "otp_migration_url" extra, with null becoming an empty string, and stores it in
 * mOTPMigrationUrl. It then calls initView, which encodes that string into a QR BitMatrix, paints
 * it into an ARGB bitmap and sets it on the ImageView. initView reads both binding and
 * mOTPMigrationUrl, so it must run only after onCreate has assigned them.
 */
package com.bytedance.topgo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.BaseActivity;
import com.byteplus.sealsuite.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.EncodeHintType;

import java.util.Hashtable;

import unnamed.ActivityHelper;
import unnamed.DisplayUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.OtpMigrationHelpBinding;
import unnamed.ToolbarBinding;

public final class OTPMigrationHelpActivity extends BaseActivity {
    private final String TAG = "OTPMigrationHelpActivity";
    private OtpMigrationHelpBinding binding;
    /**
     * Filled in by onCreate from the intent before initView reads it, and never null at that
     * point.
     */
    private String mOTPMigrationUrl = "";

    /**
     * Turns mOTPMigrationUrl into a square QR bitmap about 200 dp on a side, converted to pixels
     * for the current screen.
     */
    private final void initView() {
        int size = DisplayUtils.dp2px(TopGoApplication.instance, 200.0F);
        Hashtable<EncodeHintType, String> qrcodeHints = new Hashtable();
        String mString = "utf-8";
        qrcodeHints.put(EncodeHintType.CHARACTER_SET, mString);
        BitMatrix qrCodeMatrix;
        try {
            // A WriterException is rethrown as IllegalStateException, so an encoding failure
            // aborts the activity instead of showing a blank image.
            qrCodeMatrix = new QRCodeWriter().encode(mOTPMigrationUrl, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        int matrixWidth = qrCodeMatrix.getWidth();
        int matrixHeight = qrCodeMatrix.getHeight();
        // Java zero-fills the array, and ARGB 0 is fully transparent, so unset modules stay
        // transparent and show whatever lies behind the ImageView.
        int[] pixels = new int[matrixWidth * matrixHeight];
        Bitmap mBitmap = null;
        // Set modules of the QR matrix become opaque black pixels
        for (int y = 0; y < matrixHeight; ++y) {
            for (int x = 0; x < matrixWidth; ++x) {
                if (qrCodeMatrix.get(x, y)) {
                    // The array is row-major: for a 200-wide matrix, module (3, 2) lands at index
                    // 2 * 200 + 3 = 403. That layout matches the stride of matrixWidth passed to
                    // setPixels below.
                    pixels[y * matrixWidth + x] = -16777216;
                }
            }
        }

        mBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        OtpMigrationHelpBinding currentBinding = this.binding;
        // binding is set in onCreate before initView is called, so this branch is hit only if
        // initView runs earlier. The helper call always throws, which means the throw null after
        // it is never reached.
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            currentBinding.ivQrcode.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.activity_otp_migration_help, null, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.iv_bg;
        // Each lookup sets missingId to the view it is about to check, so the exception at the end
        // names the first absent view. Most of these views are only checked for presence; only the
        // root and the QR ImageView are kept in the binding.
        if ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_bg) != null) {
            missingId = R.id.iv_bg_mask;
            if ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_bg_mask) != null) {
                missingId = R.id.iv_help;
                if ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_help) != null) {
                    missingId = R.id.iv_qrcode;
                    ImageView qrcodeImageView = ViewBindings.findChildViewById(rootView, R.id.iv_qrcode);
                    if (qrcodeImageView != null) {
                        missingId = R.id.layout_content;
                        if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_content) != null) {
                            missingId = R.id.layout_highlight;
                            if ((LinearLayout) ViewBindings.findChildViewById(rootView,
                                    R.id.layout_highlight) != null) {
                                missingId = R.id.toolbar;
                                View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if (toolbar != null) {
                                    // The toolbar is a nested layout, so its own children are
                                    // bound through ToolbarBinding once the toolbar view is found.
                                    ToolbarBinding.bindBackLayout(toolbar);
                                    missingId = R.id.tv_desc;
                                    if ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_desc) != null) {
                                        missingId = R.id.tv_help_desc1;
                                        if ((TextView) ViewBindings.findChildViewById(rootView,
                                                R.id.tv_help_desc1) != null) {
                                            missingId = R.id.tv_help_desc2;
                                            if ((TextView) ViewBindings.findChildViewById(rootView,
                                                    R.id.tv_help_desc2) != null) {
                                                missingId = R.id.tv_help_title1;
                                                if ((TextView) ViewBindings.findChildViewById(rootView,
                                                        R.id.tv_help_title1) != null) {
                                                    missingId = R.id.tv_help_title2;
                                                    if ((TextView) ViewBindings.findChildViewById(rootView,
                                                            R.id.tv_help_title2) != null) {
                                                        missingId = R.id.tv_title;
                                                        if ((TextView) ViewBindings.findChildViewById(rootView,
                                                                R.id.tv_title) != null) {
                                                            this.binding = new OtpMigrationHelpBinding(
                                                                    (ConstraintLayout) rootView, qrcodeImageView);
                                                            // These window steps run before setContentView, and
                                                            // the binding is read back through the same null
                                                            // check that initView uses.
                                                            ActivityHelper.prepareWindow(this);
                                                            ActivityHelper.applyWindowFlags(this, 112);
                                                            ActivityHelper.applyWindowStyle(this);
                                                            OtpMigrationHelpBinding currentBinding = this.binding;
                                                            if (currentBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            } else {
                                                                ConstraintLayout root = currentBinding.root;
                                                                setContentView(root);
                                                                // The toolbar title comes from the
                                                                // otp_action_migration string resource.
                                                                setToolbar(this.getString(R.string.otp_action_migration), false);
                                                                String migrationUrl = this.getIntent().getStringExtra("otp_migration_url");
                                                                // A missing extra becomes an empty string, so
                                                                // mOTPMigrationUrl never holds null when initView
                                                                // encodes it.
                                                                if (migrationUrl == null) {
                                                                    migrationUrl = "";
                                                                }

                                                                this.mOTPMigrationUrl = migrationUrl;
                                                                // Runs last, because it needs both the binding and
                                                                // the URL stored just above.
                                                                this.initView();
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups above returned null.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
