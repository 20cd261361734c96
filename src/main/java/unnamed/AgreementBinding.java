/*
 * Holds the agreement screen's root, a divider line and the WebView that shows the agreement, all
 * passed in already looked up. getRoot returns the ConstraintLayout for display.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_agreement: the line under the title bar and the web view showing the
 * agreement.
 */
public final class AgreementBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View vLine;
    public final WebView webview;

    public AgreementBinding(ConstraintLayout rootView, View vLine, WebView webview) {
        this.rootView = rootView;
        this.vLine = vLine;
        this.webview = webview;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
