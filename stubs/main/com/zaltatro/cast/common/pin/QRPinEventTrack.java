// Stands in for the cast SDK's cast-code event tracker (com.zaltatro.cast.common.pin.QRPinEventTrack): events go to the context's SDK log.
package com.zaltatro.cast.common.pin;

import com.zaltatro.cast.common.ContextManager;

public final class QRPinEventTrack {
    private QRPinEventTrack() {
    }

    public static void trackParseLinkInfo(ContextManager.CastContext context, String content, String type, String result) {
        ContextManager.getLogger(context).i("QRPinEventTrack", "parseLinkInfo " + content + " type=" + type + " result=" + result);
    }
}
