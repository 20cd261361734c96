/*
 * Shows, trimmed, a scanned text that no scan handler recognized, under the common scan toolbar.
 */
package com.bytedance.topgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.topgo.base.BaseActivity;

import unnamed.BaseViewModel;

/**
 * 未定义的扫描结果展示
 */
public class ScannerUnknowActivity extends BaseActivity {

    /**
     * The same key that routeScanResult uses for the unrecognized text.
     */
    public static final String DATA_CODE = "code";

    private TextView tv_unknown_code;

    /**
     * 设置结果
     */
    private void setUnknownCode(Intent intent) {
        if (intent != null) {
            String code = intent.getStringExtra(DATA_CODE);
            // A null intent or a missing code extra leaves the text view unchanged.
            if (code == null) {
                return;
            }
            tv_unknown_code.setText(code.trim());
        }
    }

    @Override
    public BaseViewModel initViewModel() {
        // This screen has no view model.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.byteplus.sealsuite.R.layout.activity_scanner_unknow);
        initWindow(false, true, false, false);
        setToolbar(getString(com.byteplus.sealsuite.R.string.function_common_scan), false);
        // The view has to be found before setUnknownCode runs, because that method writes to it.
        tv_unknown_code = (TextView) findViewById(com.byteplus.sealsuite.R.id.tv_unknown_code);
        setUnknownCode(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
