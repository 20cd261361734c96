/*
 * Acts as an OnReceiveContentViewBehavior that hands received content to ViewCompat.a and returns
 * that call's result unchanged.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior
{
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat compat)
    {
        return ViewCompat.a(compat);
    }
}
