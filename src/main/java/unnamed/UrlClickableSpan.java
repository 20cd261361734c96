/*
 * Keeps the URLSpan it replaces only to read its URL. A tap finds a Context through the owner and
 * hands the URL to DeepLinkRouter.
 */
package unnamed;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Takes the place of an HTML link's URLSpan: a tap opens the link's URL through DeepLinkRouter
 * (web pages in the app's web view). Kind 2: owner is the dialog's Context (AlertDialogs.setHtmlText);
 * kind 3: owner is the PrivacyCheckboxGroupLayout showing the agreement.
 */
public final class UrlClickableSpan extends ClickableSpan {
    public final Object owner;
    public final URLSpan span;
    public final int kind;

    public UrlClickableSpan(Object owner, URLSpan span, int kind) {
        this.owner = owner;
        this.span = span;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        // Any kind other than 2 casts owner to View, so a kind and owner that do not match throw
        // ClassCastException on the tap, not when the span is built.
        Context context = kind == 2 ? (Context) owner : ((View) owner).getContext();
        DeepLinkRouter.INSTANCE.routeLink(context, span.getURL());
    }
}
