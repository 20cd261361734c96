/*
 * Holds the inflated diagnose-entry root and its start button for the screen to use.
 */
package com.byteplus.sealsuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_diagnose_entry.
 */
public final class ActivityDiagnoseEntryBinding implements ViewBinding {
    public final View rootView;
    public final Button btnDiagnoseStart;

    private ActivityDiagnoseEntryBinding(View rootView) {
        this.rootView = rootView;
        // Not null-checked: if the layout lacks btn_diagnose_start, this field is null and
        // inflation still succeeds.
        this.btnDiagnoseStart = rootView.findViewById(R.id.btn_diagnose_start);
    }

    public static ActivityDiagnoseEntryBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so layout_ attributes on the root are not applied.
        return new ActivityDiagnoseEntryBinding(inflater.inflate(R.layout.activity_diagnose_entry, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
