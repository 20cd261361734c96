/*
 * Inflates activity_diagnose_advanced and keeps the views of the advanced diagnosis screen. These
 * are the URL input, the diagnose trigger text, the result label and list, and the feedback and
 * retry buttons, all looked up once from the inflated root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_diagnose_advanced.
 */
public final class ActivityDiagnoseAdvancedBinding implements ViewBinding {
    public final View rootView;
    public final EditText etUrl;
    public final TextView tvDiagnose;
    public final TextView tvResultLabel;
    public final RecyclerView rvResult;
    public final Button btnFeedback;
    public final Button btnRetry;

    /**
     * The lookups happen once here, so views added later by code are not reflected in these
     * fields.
     */
    private ActivityDiagnoseAdvancedBinding(View rootView) {
        this.rootView = rootView;
        this.etUrl = rootView.findViewById(R.id.et_url);
        this.tvDiagnose = rootView.findViewById(R.id.tv_diagnose);
        this.tvResultLabel = rootView.findViewById(R.id.tv_result_label);
        this.rvResult = rootView.findViewById(R.id.rv_result);
        this.btnFeedback = rootView.findViewById(R.id.btn_feedback);
        this.btnRetry = rootView.findViewById(R.id.btn_retry);
    }

    public static ActivityDiagnoseAdvancedBinding inflate(LayoutInflater inflater) {
        // Inflates detached, without a parent, and lets the constructor resolve every id.
        return new ActivityDiagnoseAdvancedBinding(inflater.inflate(R.layout.activity_diagnose_advanced, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
