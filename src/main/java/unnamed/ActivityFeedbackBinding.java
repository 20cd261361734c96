/*
 * Wraps an activity_feedback view that the caller has already inflated. It keeps the scroll
 * container, the problem list, the content input and the submit button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    public final View rootView;
    public final ScrollView layoutScroll;
    public final RecyclerView layoutProblem;
    public final EditText feedbackContent;
    public final Button submitButton;

    /**
     * The constructor does no inflation; it only searches the given view, so it must be the root
     * of activity_feedback.
     */
    private ActivityFeedbackBinding(View rootView) {
        this.rootView = rootView;
        this.layoutScroll = rootView.findViewById(R.id.layout_scroll);
        this.layoutProblem = rootView.findViewById(R.id.layout_problem);
        this.feedbackContent = rootView.findViewById(R.id.feedback_content);
        this.submitButton = rootView.findViewById(R.id.submit_button);
    }

    /**
     * bind is the only way to get an instance. The caller stays responsible for inflating and
     * showing rootView.
     */
    public static ActivityFeedbackBinding bind(View rootView) {
        return new ActivityFeedbackBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
