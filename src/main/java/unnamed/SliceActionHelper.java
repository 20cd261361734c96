/*
 * Static wrappers over android.app.slice: tests of a SliceItem against androidx.credentials
 * provider hint strings, plus builder helpers that start a slice with Uri.EMPTY, start a sub-slice
 * builder, and add text or a PendingIntent action with a null subtype. The Void variants make the
 * same adds but drop the returned builder.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.net.Uri;

import java.util.List;

public abstract class SliceActionHelper {
    public static boolean hasActionPendingIntent(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.SLICE_HINT_PENDING_INTENT");
    }

    public static boolean hasAuthPendingIntent(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT");
    }

    public static boolean hasAuthTitle(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
    }

    /**
     * The platform constructor starts a builder for a sub-slice of the slice that builder is
     * making, not a copy of it.
     */
    public static Slice.Builder copyBuilder(Slice.Builder builder) {
        return new Slice.Builder(builder);
    }

    public static Slice.Builder addActionToBuilder(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        // The null third argument is the subtype, so the action carries none.
        return builder.addAction(pendingIntent, slice, null);
    }

    public static Slice.Builder addTextToBuilder(Slice.Builder builder, CharSequence charSequence, List list) {
        return builder.addText(charSequence, null, list);
    }

    public static Slice.Builder newSliceBuilder(SliceSpec sliceSpec) {
        return new Slice.Builder(Uri.EMPTY, sliceSpec);
    }

    public static SliceSpec createActionSpec() {
        // Spec named "Action" at revision 0, suited to newSliceBuilder.
        return new SliceSpec("Action", 0);
    }

    public static void noOp() {
    }

    /**
     * Same add as addActionToBuilder, for callers that ignore the returned builder; addTextVoid
     * mirrors addTextToBuilder likewise.
     */
    public static void addActionVoid(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        builder.addAction(pendingIntent, slice, null);
    }

    public static void addTextVoid(Slice.Builder builder, CharSequence charSequence, List list) {
        builder.addText(charSequence, null, list);
    }

    public static boolean hasActionTitle(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.HINT_ACTION_TITLE");
    }

    public static boolean hasActionSubtext(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.HINT_ACTION_SUBTEXT");
    }
}
