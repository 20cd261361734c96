/*
 * A Runnable that does one of two jobs, chosen by kind, which each constructor fixes. Kind 0 wraps
 * a tag, message and throwable in an ApmSDKInternalException and sends a JSON error report built
 * from its stack traces through ErrorReporter. Kind 1 advances a fling: it scrolls the child to
 * the OverScroller's current position and reposts itself every animation frame until the scroller
 * stops, then runs the behavior's finishing calls. Both kinds share the three Object fields, so
 * run casts them according to kind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.bytedance.framwork.core.sdklib.apm6.safety.ApmSDKInternalException;
import com.google.android.material.appbar.AppBarLayout;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedTask2 implements Runnable {
    /**
     * 0 from the error-report constructor, 1 from the fling constructor; run treats every value
     * other than 0 as a fling.
     */
    public final int kind;
    public final Object tagOrParent;
    public final Object messageOrView;
    public final Object payload;

    public DelayedTask2(String tagOrParent, String messageOrView, Throwable payload) {
        this.kind = 0;
        this.tagOrParent = tagOrParent;
        this.messageOrView = messageOrView;
        this.payload = payload;
    }

    public DelayedTask2(AppBarDragBehavior payload, CoordinatorLayout tagOrParent, View messageOrView) {
        this.kind = 1;
        this.payload = payload;
        this.tagOrParent = tagOrParent;
        this.messageOrView = messageOrView;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // Reports an internal SDK error
                String tag = (String)this.tagOrParent;
                String message = (String)this.messageOrView;
                Throwable exception = new ApmSDKInternalException("tag=" + tag + " message=" + message, ((Throwable)this.payload));
                try {
                    JSONObject event = new JSONObject();
                    event.put("event_type", "exception");
                    event.put("timestamp", System.currentTimeMillis());
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    exception.printStackTrace(printWriter);
                    // The cause and the cause's own cause are each printed again after the
                    // wrapper's trace, two levels deep and no further.
                    Throwable cause = exception.getCause();
                    if(cause != null) {
                        cause.printStackTrace(printWriter);
                        Throwable innerCause = cause.getCause();
                        if(innerCause != null) {
                            innerCause.printStackTrace(printWriter);
                        }
                    }

                    String stack = stringWriter.toString();
                    printWriter.close();
                    event.put("stack", stack);
                    event.put("exception_type", 1);
                    event.put("message", tag + "_" + message);
                    JSONObject filters = new JSONObject();
                    filters.put("apm_sdk", "apm6_error");
                    event.put("filters", filters);
                    // The request body has the shape {data: [event], header: ...}, with one event
                    // per report.
                    JSONObject body = new JSONObject();
                    JSONArray data = new JSONArray();
                    data.put(event);
                    body.put("data", data);
                    JSONObject header = DomainHelper.buildHeader(EventReporter.getCommonParams());
                    header.put("aid", "APP_ID");
                    body.put("header", header);
                    // getBytes uses the platform default charset. Any failure while building or
                    // sending the report is caught below and dropped.
                    ErrorReporter.sendPayload(ErrorReporter.reportToken, body.toString().getBytes());
                }
                catch(Throwable ignored) {
                    Context context = EventReporter.appContext;
                }
                return;
            }
            default: {
                // One step of the fling animation
                View view = (View)this.messageOrView;
                if(view != null) {
                    AppBarDragBehavior behavior = (AppBarDragBehavior)this.payload;
                    OverScroller scroller = behavior.scroller;
                    if(scroller != null) {
                        // computeScrollOffset advances the scroller and returns true while the
                        // fling is still running.
                        boolean scrolling = scroller.computeScrollOffset();
                        CoordinatorLayout parent = (CoordinatorLayout)this.tagOrParent;
                        if(scrolling) {
                            // Integer.MIN_VALUE and MAX_VALUE mean this call puts no range of its
                            // own on the scroller's Y value.
                            behavior.scrollChild(parent, view, behavior.scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                            // Reposting this same object runs the next step on the next animation
                            // frame. The loop ends once the scroller finishes, or when the view or
                            // scroller is null.
                            ViewCompat.postOnAnimation(view, this);
                        }
                        else {
                            // The finishing step needs the behavior to be an
                            // AppBarLayout.BaseBehavior and the view to be an AppBarLayout, or
                            // these casts throw ClassCastException.
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior)behavior;
                            AppBarLayout layout = (AppBarLayout)view;
                            baseBehavior.h(parent, layout);
                            if(layout.k) {
                                layout.e(layout.f(AppBarLayout.BaseBehavior.f(parent)));
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
