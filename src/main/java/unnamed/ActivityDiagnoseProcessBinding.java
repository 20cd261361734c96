/*
 * Inflates activity_diagnose_process and keeps the views of the running-diagnosis screen. These
 * are a pull-to-refresh container with its hint text, the progress circle and tips, the result row
 * with its icon and text, the list of step results, and the stop, feedback and exit buttons. Every
 * field is looked up once from the inflated root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of activity_diagnose_process.
 */
public final class ActivityDiagnoseProcessBinding implements ViewBinding {
    public final View rootView;
    /**
     * The container is a SmartRefreshLayout from the scwang refresh library, so the layout must
     * declare swipe_layout as that type or the assignment fails.
     */
    public final SmartRefreshLayout swipeLayout;
    public final TextView refreshText;
    public final ImageView diagnoseCircle;
    public final TextView tvDiagnoseTips;
    public final LinearLayout llDiagnoseResult;
    public final ImageView diagnoseResultIcon;
    public final TextView tvDiagnoseResult;
    public final RecyclerView recycleView;
    public final TextView stopButton;
    public final TextView feedbackButton;
    public final TextView exitButton;

    private ActivityDiagnoseProcessBinding(View rootView) {
        this.rootView = rootView;
        this.swipeLayout = rootView.findViewById(R.id.swipe_layout);
        this.refreshText = rootView.findViewById(R.id.refresh_text);
        this.diagnoseCircle = rootView.findViewById(R.id.diagnose_circle);
        this.tvDiagnoseTips = rootView.findViewById(R.id.tv_diagnose_tips);
        this.llDiagnoseResult = rootView.findViewById(R.id.ll_diagnose_result);
        this.diagnoseResultIcon = rootView.findViewById(R.id.diagnose_result_icon);
        this.tvDiagnoseResult = rootView.findViewById(R.id.tv_diagnose_result);
        this.recycleView = rootView.findViewById(R.id.recycle_view);
        // These three field names differ from their ids: stopButton reads btn_stop, feedbackButton
        // reads btn_diagnose_feedback, and exitButton reads btn_diagnose_exit. A search by field
        // name will not find them in the layout.
        this.stopButton = rootView.findViewById(R.id.btn_stop);
        this.feedbackButton = rootView.findViewById(R.id.btn_diagnose_feedback);
        this.exitButton = rootView.findViewById(R.id.btn_diagnose_exit);
    }

    public static ActivityDiagnoseProcessBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and passes the root on for the lookups.
        return new ActivityDiagnoseProcessBinding(inflater.inflate(R.layout.activity_diagnose_process, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
