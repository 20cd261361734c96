/*
 * Forwards a tap on one agreement link to the layout's protocolClickListener as an int. The
 * listener is read at tap time, so one set after the span was created still receives the tap.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.view.PrivacyCheckBoxLayout;

/**
 * A link of the PrivacyCheckBoxLayout agreement text: kind 0 the user agreement, 1 the privacy
 * policy. The tap goes to the layout's protocol listener with the kind; without one it is ignored.
 */
public final class SpanClickListener implements View.OnClickListener {
    public final PrivacyCheckBoxLayout layout;
    public final int kind;

    public SpanClickListener(PrivacyCheckBoxLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ResultCallback listener = layout.protocolClickListener;
        if (listener != null) {
            listener.onResult(kind);
        }
    }
}
