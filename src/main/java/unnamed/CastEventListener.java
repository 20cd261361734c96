/*
 * Reacts to the cast SDK's mirror start, stop and error callbacks. Each one updates CastSession's
 * mirroring flag and start time, and writes or reports the stored cast record through
 * CastSourceManager. Each callback then posts to the main thread and forwards to whatever listener
 * the session holds when the post runs. The screen can therefore change or clear that listener
 * between the SDK call and delivery.
 */
package unnamed;

import com.bytedance.topgo.base.cast.CastSourceManager;
import com.zaltatro.cast.common.Dispatcher;
import com.zaltatro.cast.common.source.IMirrorListener;
import com.zaltatro.cast.common.source.ServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mirror events of the cast SDK for the app; kind is the R8 kind of the callers (15: the session's
 * mirror state, passed on to CastSession.mirrorStateListener on the main thread).
 */
public final class CastEventListener implements IMirrorListener {
    public final int kind;

    public CastEventListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStart(int type) {
        CastSession session = CastSession.INSTANCE;
        // The start time is set before the record is built because the record reads it back from
        // the session.
        session.setMirroring(true);
        session.setMirrorStartTime(System.currentTimeMillis());
        // The cast record CastSourceManager reports when mirroring ends: the code and the start time.
        try {
            JSONObject record = new JSONObject();
            record.put("screen_code", String.valueOf(session.getCastCode()));
            record.put("start_time", String.valueOf(session.getMirrorStartTime()));
            // The record is stored as one JSON string under cast_event. A JSONException is only
            // logged; the state change and the listener call still go on.
            CastSourceManager.INSTANCE.getPrefs().getStore().putString("cast_event", record.toString());
        } catch (JSONException e) {
            Logger2.e("CastEventListener", "cast record", e);
        }
        Dispatcher.getInstance().runOnMainThread(() -> {
            MirrorStateListener listener = session.getMirrorStateListener();
            if (listener != null) {
                listener.onStart(type);
            }
        });
    }

    @Override
    public void onStop(int type) {
        CastSession session = CastSession.INSTANCE;
        session.setMirroring(false);
        // Zero marks that no mirror is in progress; stop and error leave the session in the same
        // state.
        session.setMirrorStartTime(0);
        // Passes the current time as the end of the mirror, before the listener runs.
        CastSourceManager.INSTANCE.checkAndReportEvent(System.currentTimeMillis());
        Dispatcher.getInstance().runOnMainThread(() -> {
            MirrorStateListener listener = session.getMirrorStateListener();
            if (listener != null) {
                listener.onStop(type);
            }
        });
    }

    @Override
    public void onError(ServiceInfo serviceInfo, int what, String msg) {
        CastSession session = CastSession.INSTANCE;
        session.setMirroring(false);
        session.setMirrorStartTime(0);
        CastSourceManager.INSTANCE.checkAndReportEvent(System.currentTimeMillis());
        Dispatcher.getInstance().runOnMainThread(() -> {
            MirrorStateListener listener = session.getMirrorStateListener();
            if (listener != null) {
                listener.onError(serviceInfo, what, msg);
            }
        });
    }
}
